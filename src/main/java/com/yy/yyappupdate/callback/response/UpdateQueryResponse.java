/*
 * Holds a query result: the download URL and whether the update is forced, both set only in the
 * constructor with no setters.
 */
package com.yy.yyappupdate.callback.response;

public class UpdateQueryResponse {
    private String downloadUrl;
    private boolean forceUpdate;

    public UpdateQueryResponse(String downloadUrl, boolean forceUpdate) {
        this.downloadUrl = downloadUrl;
        this.forceUpdate = forceUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
