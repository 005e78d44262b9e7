package com.garvato.core.ent;

/** One attempt with the default timeout: retry always gives up. */
public class EntNoRetryPolicy implements EntRetryPolicy {

    @Override
    public int getCurrentTimeout() {
        return DefaultEntRetryPolicy.DEFAULT_TIMEOUT;
    }

    @Override
    public int getCurrentRetryCount() {
        return 0;
    }

    @Override
    public void retry(EntError error) throws EntError {
        throw error;
    }

    @Override
    public boolean isRetryEnabled() {
        return false;
    }
}
