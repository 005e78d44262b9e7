/*
 * Receives download failure with a code and message, byte progress, and completion with an install
 * flag and response; constants give error and state codes.
 */
package com.yy.yyappupdate.callback;

import com.yy.yyappupdate.callback.response.DownloadApkResponse;

public interface IDownloadApkCallback {
    int ERROR_DOWNLOAD = 901;
    int ERROR_VERIFY = 902;
    int ERROR_STORAGE = 903;

    int STATE_START = 1;
    int STATE_RUNNING = 2;
    int STATE_PAUSED = 3;
    int STATE_DONE = 4;

    void onDownloadFail(int result, String msg);

    void onDownloadProgress(long currentBytes, long totalBytes);
    
    void onDownloadComplete(boolean needInstall, int resultCode, DownloadApkResponse downloadApkResponse);
}
