/*
 * Describes and runs one HTTP GET for RequestQueue. Subclasses decide three things: where a body
 * may already come from, what is done with a freshly fetched one, and how a body becomes an
 * answer. perform first asks cached(). Failing that, it calls fetch up to maxRetries + 1 times
 * with growing timeouts and hands each fetched body to fetched. It then parses on the worker
 * thread and posts either deliver or the error listener to the main thread. compareTo orders
 * requests by priority for the queue.
 */
package com.yy.mobile.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP GET, run by RequestQueue: tried again after a failure as its RetryPolicy allows; the
 * body, the progress and the outcome go to its listeners on the main thread.
 */
public abstract class Request implements Comparable<Request> {

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    /**
     * Bound to the main looper, so every callback posted through it runs on the main thread,
     * whichever thread perform runs on.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    private final ErrorListener errorListener;
    private final ProgressListener progressListener;
    private Priority priority = Priority.NORMAL;
    /**
     * Default: 10 s for the first try and one retry. With a multiplier of 1 the second try gets
     * 10000 + 10000 = 20000 ms.
     */
    private RetryPolicy retryPolicy = new RetryPolicy(10000, 1, 1f);
    private RequestInterceptor interceptor;
    private ExtraInfo extraInfo;

    protected Request(String url, ErrorListener errorListener, ProgressListener progressListener) {
        this.url = url;
        this.errorListener = errorListener;
        this.progressListener = progressListener;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public void setInterceptor(RequestInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** The answer made of a body; called on the queue's thread. */
    protected abstract Object parse(byte[] body);

    /** A body already at hand (a cache); null to fetch. */
    protected byte[] cached() {
        return null;
    }

    /** Called with a body just fetched. */
    protected void fetched(byte[] body) {
    }

    protected abstract void deliver(Object response);

    /** Runs the request on the calling thread. */
    void perform() {
        byte[] body = cached();
        RequestError error = null;
        // The loop stops as soon as a body exists, so a cache hit never touches the network. With
        // maxRetries 1, attempts 0 and 1 run, which is at most two tries.
        for (int attempt = 0; body == null && attempt <= retryPolicy.getMaxRetries(); attempt++) {
            try {
                body = fetch(retryPolicy.timeoutFor(attempt));
                fetched(body);
            } catch (RequestError e) {
                // Only the last attempt's error is kept and reported.
                error = e;
            }
        }
        if (body == null) {
            final RequestError failure = error;
            MAIN.post(() -> {
                if (errorListener != null) {
                    errorListener.onErrorResponse(failure);
                }
            });
            return;
        }
        // Parsing happens here on the worker thread, so the main thread only receives the finished
        // answer.
        final Object response = parse(body);
        MAIN.post(() -> deliver(response));
    }

    /**
     * Returns the whole body or throws RequestError. A non-2xx status fails the try with that
     * status, and I/O and runtime failures become status 0. The RequestError thrown inside the try
     * passes through the catch, because it is neither an IOException nor a RuntimeException.
     */
    private byte[] fetch(int timeoutMs) throws RequestError {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            // The interceptor runs before getResponseCode, which is what sends the request, so
            // headers it sets still go out.
            if (interceptor != null) {
                interceptor.intercept(connection);
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new RequestError(status, "HTTP " + status + " for " + url, null);
            }
            long total = connection.getContentLengthLong();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    final DownloadProgress progress = new DownloadProgress(out.size(), total);
                    // Progress is posted only when the server gave a length; getContentLengthLong
                    // returns -1 otherwise. Each read posts one update, e.g. a 20000-byte body
                    // read in full buffers gives 8192, 16384 and 20000.
                    if (progressListener != null && total > 0) {
                        MAIN.post(() -> progressListener.onProgress(progress));
                    }
                }
            }
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            throw new RequestError(0, e.toString(), e);
        } finally {
            // Runs on success and on every failure path alike, releasing the connection before any
            // next attempt.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public int compareTo(Request other) {
        // The arguments are swapped so that higher priority compares as smaller. HIGH against LOW
        // gives LOW.compareTo(HIGH) < 0, so HIGH leaves the priority queue first.
        return other.priority.compareTo(priority);
    }
}
