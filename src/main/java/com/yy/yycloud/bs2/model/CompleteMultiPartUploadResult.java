/*
 * Plain holder for the entity tag and download URL of a stored object; UploadOnceResult extends it
 * and adds the bytes sent.
 */
package com.yy.yycloud.bs2.model;

/** The stored object of a multi-part upload. */
public class CompleteMultiPartUploadResult {

    private String eTag;
    private String downloadUrl;

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
