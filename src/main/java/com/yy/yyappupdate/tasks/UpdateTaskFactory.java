package com.yy.yyappupdate.tasks;

import android.content.Context;
import android.os.Handler;

import com.yy.yyappupdate.AppUpdateRequestFactory;
import com.yy.yyappupdate.AppUpdateService;
import com.yy.yyappupdate.TaskController;
import com.yy.yyappupdate.callback.IInstallApkCallback;
import com.yy.yyappupdate.callback.IUpdateQueryCallback;

import java.io.File;

/**
 * Makes the SDK's tasks. The update server is the debug host in debug mode, else the product's
 * host (the overseas one for oversea builds). It answers GET /update/query with 204 when there is
 * no update, or 200 and the update as JSON; GET /update/report takes the results.
 */
public class UpdateTaskFactory {

    static final String HOST = "http://update.example";
    static final String OVERSEA_HOST = "http://update-oversea.example";
    static final String QUERY_PATH = "/update/query?";
    static final String REPORT_PATH = "/update/report?";

    static final int REPORT_TYPE_INSTALL = 2;
    static final int REPORT_INSTALL_SUCCESS = 0;

    static String getHost() {
        AppUpdateService service = AppUpdateService.INSTANCE;
        if (service.isDebug) {
            return service.debugHost;
        }
        return service.isOversea ? OVERSEA_HOST : HOST;
    }

    /** Where the package of the request's target version is kept. */
    static File apkFile(AppUpdateRequestFactory.UpdateRequest request) {
        return new File(request.info.detail.cacheDir,
                request.info.detail.productId + "_" + request.info.targetVersion + ".apk");
    }

    public static Runnable createQueryTask(int type, AppUpdateRequestFactory.UpdateRequest request,
                                           Handler handler, IUpdateQueryCallback callback) {
        return new QueryRunnable(type, request, handler, callback);
    }

    public static Runnable createInstallTask(AppUpdateRequestFactory.UpdateRequest request, Handler handler,
                                             IInstallApkCallback callback) {
        return new InstallApkRunnable(request, handler, callback);
    }

    /** Reports that the version installed by the last update now runs, once. */
    public static Runnable createInstallSuccessReportTask(final Context context, final String deviceId,
                                                          final String productId, final String appKey,
                                                          final String appSecret) {
        return new Runnable() {
            @Override
            public void run() {
                if (UpdateResultReporter.send(productId, deviceId, UpdateResultReporter.currentVersion(context),
                        appKey, appSecret, REPORT_TYPE_INSTALL, REPORT_INSTALL_SUCCESS)) {
                    new com.yy.yyappupdate.utility.UpdatePreferences(context).remove("pref_target_ver");
                }
            }
        };
    }

    public static TaskController createTaskController() {
        return new DelegateTaskController();
    }
}
