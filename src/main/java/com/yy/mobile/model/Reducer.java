package com.yy.mobile.model;

/**
 * Applies one kind of store action to a state and returns the state to keep: the same instance
 * when nothing changes, a new one otherwise.
 *
 * @param <S> state type
 * @param <A> the store action class this reducer handles
 */
public interface Reducer<S, A extends StoreAction> {
    Object reduce(StoreAction action, Object state);

    Class<A> getActionClass();
}
