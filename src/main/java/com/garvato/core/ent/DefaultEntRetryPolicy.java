/*
 * Retry policy that grows the request timeout by a fixed fraction on each retry and refuses once
 * the retry count passes a limit. The defaults are a 5000 ms timeout, one retry and a 0.5
 * multiplier.
 */
package com.garvato.core.ent;

public class DefaultEntRetryPolicy implements EntRetryPolicy {
    public static final int DEFAULT_TIMEOUT = 5000;
    public static final int DEFAULT_MAX_RETRIES = 1;
    public static final float DEFAULT_BACKOFF_MULTIPLIER = 0.5f;
    protected int currentRetryCount;
    protected int currentTimeoutMs;
    protected boolean retryOnTimeout;
    protected final float backoffMultiplier;
    protected final int maxNumRetries;

    public DefaultEntRetryPolicy() {
        this(DEFAULT_TIMEOUT, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULTIPLIER, true);
    }

    public DefaultEntRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this(initialTimeoutMs, maxNumRetries, backoffMultiplier, true);
    }

    public DefaultEntRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier, boolean retryOnTimeout) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
        this.retryOnTimeout = retryOnTimeout;
    }

    @Override
    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return currentRetryCount;
    }

    @Override
    public void retry(EntError error) throws EntError {
        currentRetryCount++;
        // The compound assignment truncates the float product to int, so 5000 ms becomes 7500 and
        // then 11250.
        currentTimeoutMs += (currentTimeoutMs * backoffMultiplier);
        // The count is checked after it is incremented, so with maxNumRetries 1 the first retry
        // passes and the second throws the given error.
        if (!hasAttemptsRemaining()) {
            throw error;
        }
    }

    @Override
    public boolean isRetryEnabled() {
        // retryOnTimeout is only reported here; retry itself does not consult it.
        return retryOnTimeout;
    }

    protected boolean hasAttemptsRemaining() {
        return currentRetryCount <= maxNumRetries;
    }
}
