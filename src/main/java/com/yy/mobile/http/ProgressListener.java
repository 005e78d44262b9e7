package com.yy.mobile.http;

/** Gets a download's progress, on the main thread. */
public interface ProgressListener {
    void onProgress(DownloadProgress progress);
}
