package com.yy.common.http.base;

/**
 * Receives the result of a load or request.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
