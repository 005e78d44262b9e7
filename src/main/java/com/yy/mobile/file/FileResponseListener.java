package com.yy.mobile.file;

/** Gets a file request's result, on the main thread. */
public interface FileResponseListener<T> {
    void onResponse(T result);
}
