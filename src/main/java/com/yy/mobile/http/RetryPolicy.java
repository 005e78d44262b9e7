package com.yy.mobile.http;

/**
 * How long one try may take (ms), how many times a failed request is tried again, and by how much
 * the time grows on each new try.
 */
public class RetryPolicy {

    private final int timeoutMs;
    private final int maxRetries;
    private final float backoffMultiplier;

    public RetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    /** The time allowed for try n, from 0. */
    int timeoutFor(int attempt) {
        int timeout = timeoutMs;
        for (int i = 0; i < attempt; i++) {
            timeout += (int) (timeout * backoffMultiplier);
        }
        return timeout;
    }

    int getMaxRetries() {
        return maxRetries;
    }
}
