package com.yy.common.http.base;

/** Progress of a transfer: bytes done of size; finished on the last call. */
public interface ProgressListener {
    void onProgress(long current, long size, boolean finished);
}
