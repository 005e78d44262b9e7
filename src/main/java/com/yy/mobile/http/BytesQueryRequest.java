package com.yy.mobile.http;

/**
 * A GET whose answer is the body's bytes, taken from the cache when it holds the URL and kept
 * there once fetched.
 */
public class BytesQueryRequest extends Request {

    /** The body of an answer. */
    public static class Result {
        public final byte[] bytes;

        Result(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public String toString() {
            return "Result{" + bytes.length + " bytes}";
        }
    }

    private final ResponseCache cache;
    private final ResponseListener listener;

    public BytesQueryRequest(ResponseCache cache, String url, ResponseListener listener,
                             ErrorListener errorListener, ProgressListener progressListener) {
        super(url, errorListener, progressListener);
        this.cache = cache;
        this.listener = listener;
    }

    @Override
    protected byte[] cached() {
        return cache == null ? null : cache.get(url);
    }

    @Override
    protected void fetched(byte[] body) {
        if (cache != null) {
            cache.put(url, body);
        }
    }

    @Override
    protected Object parse(byte[] body) {
        return new Result(body);
    }

    @Override
    protected void deliver(Object response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
