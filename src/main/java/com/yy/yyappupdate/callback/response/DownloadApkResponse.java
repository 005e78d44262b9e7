/*
 * Holds the path of a downloaded package; the value is fixed at construction and cannot change
 * afterwards.
 */
package com.yy.yyappupdate.callback.response;

/** Where the downloaded package is. */
public class DownloadApkResponse {
    private final String apkPath;

    public DownloadApkResponse(String apkPath) {
        this.apkPath = apkPath;
    }

    public String getApkPath() {
        return apkPath;
    }
}
