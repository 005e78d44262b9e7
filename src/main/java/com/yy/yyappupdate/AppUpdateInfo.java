/*
 * Carries the data of one update query. It holds the caller's uid and session id, fields that
 * describe the offered update (version, package, text, type, url, md5, patch urls), and a detail
 * copy of configuration values taken when the request is created.
 */
package com.yy.yyappupdate;

import java.util.List;

/**
 * 升级信息类
 */
public class AppUpdateInfo {
    public long uid = 0;
    public long sessionId = 0;
    public String targetVersion;

    public String packageName;
    public String title;
    public String description;
    public String updateType;
    public String url;
    public String md5;
    public List<String> patchUrls;

    public UpdateDetailInfo detail;
    public boolean enabled = true; //默认可以升级

    public static class UpdateDetailInfo {
        public final String productId;
        public final String sourceVersion;
        public final String appKey;
        public final String appSecret;
        public final String cacheDir;
        public final String deviceId;
        public final String channel;

        /**
         * Copies only the configuration values the query needs, leaving out the context, the
         * download directory, the debug settings and the log writer.
         */
        public UpdateDetailInfo(AppUpdateConfiguration config) {
            productId = config.productId;
            sourceVersion = config.sourceVersion;
            appKey = config.appKey;
            appSecret = config.appSecret;
            cacheDir = config.cacheDir;
            deviceId = config.deviceId;
            channel = config.channel;
        }
    }
}
