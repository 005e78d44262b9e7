package com.yy.mobile.model;

import io.reactivex.Observable;

/**
 * Turns a plain action into the store actions that carry its effect; the store dispatches each
 * one it emits.
 */
public interface StoreActionReducer {
    boolean accepts(Action action);

    Observable<? extends StoreAction> reduce(Action action);
}
