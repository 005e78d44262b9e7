/*
 * The Builder collects the report's fields, and report() turns them into one call of send. It uses
 * targetVersion once the query has set it, and sourceVersion before. send signs the URL the same
 * way as the update query and calls Http.get. It reads the outcome from a one-element array after
 * Http.get returns, so it depends on the listener having been called by then. A failed connection
 * is logged and gives false.
 */
package com.yy.yyappupdate.tasks;

import android.content.Context;

import com.yy.yyappupdate.AppUpdateInfo;
import com.yy.yyappupdate.http.Http;
import com.yy.yyappupdate.http.HttpService;
import com.yy.yyappupdate.http.UpdateURLBuilder;
import com.yy.yyappupdate.log.ULog;
import com.yy.yyappupdate.utility.UpdateInfoUtil;
import com.yy.mobile.util.MD5Utils;

/**
 * Tells the update server what became of an update: t is the report type (1 the user's choice,
 * 2 the install) and r the result code. report() runs on the calling thread.
 */
public class UpdateResultReporter {

    private final Context context;
    private final int reportType;
    private final int resultCode;
    private final AppUpdateInfo info;

    /**
     * Copies the builder's fields, so later changes to the builder don't affect this reporter.
     */
    private UpdateResultReporter(Builder builder) {
        context = builder.context;
        reportType = builder.reportType;
        resultCode = builder.resultCode;
        info = builder.info;
    }

    public boolean report() {
        // info must have been set through the builder; a null info fails here.
        AppUpdateInfo.UpdateDetailInfo detail = info.detail;
        return send(detail.productId, detail.deviceId, info.targetVersion != null ? info.targetVersion
                : detail.sourceVersion, detail.appKey, detail.appSecret, reportType, resultCode);
    }

    static String currentVersion(Context context) {
        return UpdateInfoUtil.getVersionName(context);
    }

    static String sign(String productId, String version, String appKey, String appSecret) {
        // The null check keeps a missing secret from adding the text "null": productId "p",
        // version "1.2.3", appKey "k" and no secret hash "p1.2.3k".
        return MD5Utils.getMD5String(productId + version + appKey + (appSecret == null ? "" : appSecret));
    }

    /** Sends one report; true when the server took it. */
    static boolean send(String productId, String deviceId, String version, String appKey, String appSecret,
                        int reportType, int resultCode) {
        String url = new UpdateURLBuilder()
                .prependUrl(UpdateTaskFactory.getHost() + UpdateTaskFactory.REPORT_PATH)
                .appendPid(productId)
                .appendGuid(deviceId)
                .appendVersion(version)
                .appendType(String.valueOf(reportType))
                .appendRefer(String.valueOf(resultCode))
                .appendSign(sign(productId, version, appKey, appSecret))
                .build();
        final boolean[] taken = {false};
        Http.get(url, new HttpService.onHttpConnectListener() {
            @Override
            public void onResponse(int responseCode, HttpResponse response) {
                // Any 2xx counts, so 200 and 204 give true, while 302 or 500 give false.
                taken[0] = responseCode / 100 == 2;
            }

            @Override
            public void onError(String exception) {
                ULog.error("report failed " + exception);
            }
        });
        // Stays false when onError ran instead of onResponse.
        return taken[0];
    }

    /**
     * Unset fields keep Java defaults: 0 for the type and result, null for the context and info.
     */
    public static class Builder {
        private Context context;
        private int reportType;
        private int resultCode;
        private AppUpdateInfo info;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setReportType(int reportType) {
            this.reportType = reportType;
            return this;
        }

        public Builder setResultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder setUpdateInfo(AppUpdateInfo info) {
            this.info = info;
            return this;
        }

        public UpdateResultReporter build() {
            return new UpdateResultReporter(this);
        }
    }
}
