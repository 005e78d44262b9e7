package com.yy.yyappupdate.callback.response;

/** The package handed to the installer, and why it was not when it failed. */
public class InstallApkResponse {
    private final String apkPath;
    private final String message;

    public InstallApkResponse(String apkPath, String message) {
        this.apkPath = apkPath;
        this.message = message;
    }

    public String getApkPath() {
        return apkPath;
    }

    public String getMessage() {
        return message;
    }
}
