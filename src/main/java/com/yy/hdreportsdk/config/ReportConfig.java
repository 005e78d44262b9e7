package com.yy.hdreportsdk.config;

/** One product's reporting: its app key and the folder unsent reports are kept in (null: memory only). */
public class ReportConfig {

    private final String appKey;
    private final String cachePath;

    public ReportConfig(String appKey, String cachePath) {
        this.appKey = appKey;
        this.cachePath = cachePath;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getCachePath() {
        return cachePath;
    }
}
