/*
 * Tracks a request's timeout and retry count; retry may throw EntError.
 */
package com.garvato.core.ent;

public interface EntRetryPolicy {
    int getCurrentTimeout();

    int getCurrentRetryCount();

    void retry(EntError error) throws EntError;

    boolean isRetryEnabled();
}
