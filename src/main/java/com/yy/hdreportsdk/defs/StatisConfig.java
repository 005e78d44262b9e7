/*
 * Holds the settings that init reads: whether the flush timer runs, its interval in milliseconds
 * and the cache path.
 */
package com.yy.hdreportsdk.defs;

public class StatisConfig {

    /**
     * 1000 * 60 = 60000 ms, one minute.
     */
    private static final long DEFAULT_INTERVAL_MS = 1000 * 60;

    //开启定时上报
    private boolean timerEnabled = true;

    //多久上报一次
    private long intervalMs = DEFAULT_INTERVAL_MS;

    //缓存路径
    private String cachePath = null;

    public boolean isTimerEnabled() {
        return timerEnabled;
    }

    public void setTimerEnabled(boolean timerEnabled) {
        this.timerEnabled = timerEnabled;
    }

    public long getIntervalMs() {
        return intervalMs;
    }

    public void setIntervalMs(long intervalMs) {
        // Only values above the default are taken: 30000 or 60000 leave the current value, while
        // 120000 replaces it.
        if (intervalMs > DEFAULT_INTERVAL_MS) {
            this.intervalMs = intervalMs;
        }
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }
}
