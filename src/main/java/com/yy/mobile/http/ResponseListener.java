package com.yy.mobile.http;

/** Gets a request's result, on the main thread. */
public interface ResponseListener {
    void onResponse(Object response);
}
