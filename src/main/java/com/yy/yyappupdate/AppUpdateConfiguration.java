/*
 * Holds the fixed settings of the update service, built through a fluent Builder that checks the
 * input and fills in missing values when build() runs. build() first requires a product id, then
 * derives missing values from the Android context and built-in defaults, and then checks the
 * version string. The resulting fields are package-private, so classes in this package read them
 * directly when they create requests and per-query detail.
 */
package com.yy.yyappupdate;

import android.content.Context;
import android.os.Environment;

import com.yy.yyappupdate.log.LogWriter;
import com.yy.yyappupdate.utility.UpdateInfoUtil;

import java.io.File;

public final class AppUpdateConfiguration {
    final Context context;
    final String productId;
    final String sourceVersion;
    final String appKey;
    final String appSecret;
    final String deviceId;
    final String downloadDir;
    final String cacheDir;
    final String channel;
    final String debugHost;
    final boolean isDebug;
    final LogWriter logWriter;
    final boolean isOversea;

    /**
     * Copies every builder field after defaults were applied; fields with no default, such as
     * appSecret or logWriter, can still be null.
     */
    private AppUpdateConfiguration(Builder builder) {
        context = builder.context;
        productId = builder.productId;
        sourceVersion = builder.sourceVersion;
        appKey = builder.appKey;
        appSecret = builder.appSecret;
        deviceId = builder.deviceId;
        downloadDir = builder.downloadDir;
        cacheDir = builder.cacheDir;
        channel = builder.channel;
        debugHost = builder.debugHost;
        isDebug = builder.isDebug;
        logWriter = builder.logWriter;
        isOversea = builder.isOversea;
    }

    /**
     * Setters only store a value and return this for chaining. Nothing is checked until build(),
     * so the order of setter calls does not matter and a later call overwrites an earlier one.
     */
    public static class Builder {

        private String productId;
        private String sourceVersion;
        private String appKey;
        private String appSecret;
        private String deviceId;
        private String downloadDir;
        private String cacheDir;
        private Context context;
        private String channel;
        private String debugHost;
        private LogWriter logWriter;
        private boolean isDebug = false;
        boolean isOversea = false;

        private static final String DEFAULT_APP_KEY = "YOUR_APP_KEY";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setSourceVersion(String sourceVersion) {
            this.sourceVersion = sourceVersion;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDownloadDir(String downloadDir) {
            this.downloadDir = downloadDir;
            return this;
        }

        public Builder setCacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder enableDebug() {
            this.isDebug = true;
            return this;
        }

        public Builder setOversea(boolean isOversea) {
            this.isOversea = isOversea;
            return this;
        }

        public Builder setDebugHost(String debugHost) {
            this.debugHost = debugHost;
            return this;
        }

        public Builder setLogWriter(LogWriter logWriter) {
            this.logWriter = logWriter;
            return this;
        }

        /**
         * Order matters: the product id is checked before any defaults are derived, and the
         * version check runs last so that a version read from the package in applyDefaults is
         * checked too.
         */
        public AppUpdateConfiguration build() {
            checkRequiredFields();
            applyDefaults();
            checkSourceVersion();
            return new AppUpdateConfiguration(this);
        }

        private void applyDefaults() {
            if (appKey == null) {
                this.appKey = DEFAULT_APP_KEY;
            }

            // The download directory is defaulted or normalized only when no LogWriter is
            // supplied; with a LogWriter, a null downloadDir stays null.
            if (logWriter == null) {
                if (downloadDir == null) {
                    this.downloadDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "AppUpdate" + File.separator;
                } else if (!downloadDir.endsWith(File.separator)) {
                    this.downloadDir = downloadDir + File.separator;
                }
            }

            // Unlike downloadDir, the cache directory always gets a default and a trailing
            // separator, whether or not a LogWriter is set.
            if (cacheDir == null) {
                this.cacheDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "AppUpdate" + File.separator;
            } else if (!cacheDir.endsWith(File.separator)) {
                this.cacheDir = cacheDir + File.separator;
            }

            // A debug host is filled in only when debug is enabled, and a host set by the caller
            // is kept as it is.
            if (isDebug && debugHost == null) {
                debugHost = "http://update-test.example";
            }

            if (deviceId == null) {
                deviceId = UpdateInfoUtil.getDeviceId(context);
            }

            // If the version cannot be read from the package, build fails with
            // IllegalStateException and the caller must use setSourceVersion.
            if (sourceVersion == null) {
                sourceVersion = UpdateInfoUtil.getVersionName(context);
                if (sourceVersion == null) {
                    throw new IllegalStateException("source version default set is null, try set manually");
                }
            }

            if (channel == null) {
                channel = UpdateInfoUtil.getChannel(context);
            }
        }

        private void checkSourceVersion() {
            // Throws IllegalArgumentException when UpdateInfoUtil rejects the version, whether the
            // caller supplied it or it was derived.
            if (!UpdateInfoUtil.isValidVersion(sourceVersion)) {
                throw new IllegalArgumentException("sourceVersion is invalid, must match x.x.x");
            }
        }

        private void checkRequiredFields(){
            // Only productId is checked here; every other field is optional or defaulted later.
            if (productId == null) {
                throw new IllegalArgumentException("ProductId and SourceVersion must be initialized");
            }
        }
    }
}
