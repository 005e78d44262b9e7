package com.yy.mobile.model.store;

import android.support.annotation.NonNull;

/**
 * Base of the store's immutable values. Each is made by its Builder; to change one, build a copy
 * from a Builder that starts from it.
 */
public abstract class State {

    protected State(Builder<? extends State> builder) {
    }

    public abstract static class Builder<T extends State> {
        @NonNull
        public abstract State build();
    }
}
