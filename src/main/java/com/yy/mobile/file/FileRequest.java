package com.yy.mobile.file;

import android.content.Context;

/**
 * A piece of file work run by FileRequestManager off the main thread; its result or failure goes
 * to the listeners on the main thread.
 */
public abstract class FileRequest<T> {

    protected final Context context;
    private FileResponseListener<T> responseListener;
    private FileResponseErrorListener errorListener;

    protected FileRequest(Context context) {
        this.context = context;
    }

    public void setResponseListener(FileResponseListener<T> listener) {
        responseListener = listener;
    }

    public void setErrorListener(FileResponseErrorListener listener) {
        errorListener = listener;
    }

    /** Does the work; runs on the manager's worker thread. */
    protected abstract T perform() throws FileRequestException;

    void deliverResult(T result) {
        if (responseListener != null) {
            responseListener.onResponse(result);
        }
    }

    void deliverError(FileRequestException error) {
        if (errorListener != null) {
            errorListener.onError(error);
        }
    }
}
