package com.yy.core.yyp.smart;

import com.yy.mobile.util.log.Logger2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An observer of a smart call's result (or of a smart push): only onNext must be written; an
 * error is logged unless onError is overridden.
 */
public abstract class SmartObserverResult<T> implements Observer<T> {
    private static final String TAG = "SmartObserverResult";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public abstract void onNext(T t);

    @Override
    public void onError(Throwable e) {
        Logger2.error(TAG, "smart call failed", e);
    }

    @Override
    public void onComplete() {
    }
}
