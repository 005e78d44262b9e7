/*
 * Runs on a worker thread. run builds a signed query URL from request.info.detail, calls Http.get,
 * and lets the listener record the outcome in a one-element array, since an anonymous class can't
 * assign a local. run reads that array after Http.get returns, so it depends on the listener
 * having been called by then. On success parse has already filled request.info, and run marks the
 * request ready before posting the result to the handler's thread.
 */
package com.yy.yyappupdate.tasks;

import android.os.Handler;

import com.yy.yyappupdate.AppUpdateInfo;
import com.yy.yyappupdate.AppUpdateRequestFactory;
import com.yy.yyappupdate.callback.IUpdateQueryCallback;
import com.yy.yyappupdate.callback.response.UpdateQueryResponse;
import com.yy.yyappupdate.http.Http;
import com.yy.yyappupdate.http.HttpService;
import com.yy.yyappupdate.http.UpdateURLBuilder;
import com.yy.yyappupdate.log.ULog;
import com.yy.yyappupdate.utility.UpdateInfoUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Asks the update server whether a newer version exists. 200 with the update fills the request's
 * info and makes it ready to download; 204 means none; anything else is an error (101).
 */
class QueryRunnable implements Runnable {

    /**
     * Compared exactly and case-sensitively with the answer's updateType to flag a forced update.
     */
    static final String UPDATE_TYPE_FORCE = "force";

    private final int type;
    private final AppUpdateRequestFactory.UpdateRequest request;
    private final Handler handler;
    private final IUpdateQueryCallback callback;

    QueryRunnable(int type, AppUpdateRequestFactory.UpdateRequest request, Handler handler,
                  IUpdateQueryCallback callback) {
        this.type = type;
        this.request = request;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        AppUpdateInfo.UpdateDetailInfo detail = request.info.detail;
        // A uid of 0 or below is passed as null. The sign covers productId, sourceVersion, appKey
        // and appSecret only.
        String url = new UpdateURLBuilder()
                .prependUrl(UpdateTaskFactory.getHost() + UpdateTaskFactory.QUERY_PATH)
                .appendPid(detail.productId)
                .appendType(String.valueOf(type))
                .appendVersion(detail.sourceVersion)
                .appendUid(request.info.uid > 0 ? String.valueOf(request.info.uid) : null)
                .appendChannel(detail.channel)
                .appendGuid(detail.deviceId)
                .appendSign(UpdateResultReporter.sign(detail.productId, detail.sourceVersion, detail.appKey,
                        detail.appSecret))
                .appendEnableChannel()
                .build();
        ULog.info("query " + url);
        // Starts as QUERY_ERROR, so every path that doesn't set it, such as a 500, onError or an
        // unreadable body, reports an error.
        final int[] result = {IUpdateQueryCallback.QUERY_ERROR};
        Http.get(url, new HttpService.onHttpConnectListener() {
            @Override
            public void onResponse(int responseCode, HttpResponse response) {
                if (responseCode == 204) {
                    result[0] = IUpdateQueryCallback.QUERY_NO_CONTENT;
                    return;
                }
                if (responseCode != 200) {
                    ULog.error("query answered " + responseCode);
                    return;
                }
                try {
                    // If parse fails after setting targetVersion, url or md5, those values stay in
                    // request.info, but the result remains QUERY_ERROR and the state is unchanged.
                    parse(new JSONObject(readText(response.getInputStream())));
                    result[0] = IUpdateQueryCallback.QUERY_OK;
                } catch (Exception e) {
                    ULog.error("query answer unreadable", e);
                }
            }

            @Override
            public void onError(String exception) {
                ULog.error("query failed " + exception);
            }
        });
        // A response exists only for QUERY_OK; 204 and errors pass null to the callback.
        final UpdateQueryResponse response = result[0] == IUpdateQueryCallback.QUERY_OK
                ? new UpdateQueryResponse(request.info.url, UPDATE_TYPE_FORCE.equals(request.info.updateType))
                : null;
        // Changed on the worker thread before the post, so the callback already sees STATE_READY.
        if (result[0] == IUpdateQueryCallback.QUERY_OK) {
            request.state = AppUpdateRequestFactory.RequestInfoBase.STATE_READY;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onUpdateQueryResult(result[0], response);
            }
        });
    }

    private void parse(JSONObject answer) throws Exception {
        AppUpdateInfo info = request.info;
        // getString throws when a required key is missing, and the caller turns that into
        // QUERY_ERROR.
        info.targetVersion = answer.getString("targetVersion");
        info.url = answer.getString("url");
        info.md5 = answer.getString("md5");
        // The version needs three numbers, so "2.1.0" passes and "2.1" fails. An empty url or md5
        // fails too.
        if (!UpdateInfoUtil.isValidVersion(info.targetVersion) || UpdateInfoUtil.isEmpty(info.url)
                || UpdateInfoUtil.isEmpty(info.md5)) {
            throw new IllegalArgumentException("update answer lacks version, url or md5: " + answer);
        }
        // optString gives an empty string, not null, for a missing optional key.
        info.packageName = answer.optString("packageName");
        info.title = answer.optString("title");
        info.description = answer.optString("description");
        info.updateType = answer.optString("updateType");
        // A fresh list each time, so patches from an earlier answer don't pile up; a missing
        // patchUrls array leaves it empty.
        info.patchUrls = new ArrayList<>();
        JSONArray patches = answer.optJSONArray("patchUrls");
        for (int i = 0; patches != null && i < patches.length(); i++) {
            info.patchUrls.add(patches.getString(i));
        }
    }

    static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // The whole body is held in memory and decoded as UTF-8.
        return out.toString("UTF-8");
    }
}
