package com.yy.mobile.http;

import android.support.v4.util.LruCache;

/** Bodies of answered GET requests by URL, in memory, up to a byte budget. */
public class ResponseCache {

    private final LruCache<String, byte[]> bodies;

    public ResponseCache(int maxBytes) {
        bodies = new LruCache<String, byte[]>(maxBytes) {
            @Override
            protected int sizeOf(String key, byte[] value) {
                return value.length;
            }
        };
    }

    public byte[] get(String url) {
        return bodies.get(url);
    }

    public void put(String url, byte[] body) {
        bodies.put(url, body);
    }
}
