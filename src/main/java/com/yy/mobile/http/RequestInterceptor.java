package com.yy.mobile.http;

import java.net.HttpURLConnection;

/** Adjusts a request's connection (its headers) before it is sent. */
public interface RequestInterceptor {
    void intercept(HttpURLConnection connection);
}
