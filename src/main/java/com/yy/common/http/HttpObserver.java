package com.yy.common.http;

import com.yy.mobile.util.log.Logger2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An observer of one HTTP request's answer (of type T): subclasses take the answer in onNext;
 * onError logs the failure, subclasses add their handling after calling it.
 */
public abstract class HttpObserver<T> implements Observer<Object> {

    private static final String TAG = "HttpObserver";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        Logger2.warn(TAG, "request failed: %s", e);
    }

    @Override
    public void onComplete() {
    }
}
