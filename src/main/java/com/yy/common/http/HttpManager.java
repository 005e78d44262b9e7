package com.yy.common.http;

import okhttp3.OkHttpClient;

/**
 * The app's shared HTTP client. release, on shut-down, cancels the requests still running and
 * closes the idle connections.
 */
public class HttpManager {

    private static final HttpManager INSTANCE = new HttpManager();

    private final OkHttpClient client = new OkHttpClient();

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        client.dispatcher().cancelAll();
        client.connectionPool().evictAll();
    }
}
