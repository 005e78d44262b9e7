package com.yy.common.http.base;

/**
 * Receives the failure of a load or request.
 */
public interface ErrorCallback {
    void onError(Exception e);
}
