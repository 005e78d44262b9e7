package com.yy.common.http;

/**
 * The end of a request: onDownloaded with the result, then onComplete; or onError alone.
 * onComplete and onError do nothing unless overridden.
 */
public abstract class HttpCallback<T> {

    public abstract void onDownloaded(T result);

    public void onComplete() {
    }

    public void onError(Throwable e) {
    }
}
