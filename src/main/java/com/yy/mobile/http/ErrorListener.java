package com.yy.mobile.http;

/** Gets a request's failure, on the main thread. */
public interface ErrorListener {
    void onErrorResponse(RequestError error);
}
