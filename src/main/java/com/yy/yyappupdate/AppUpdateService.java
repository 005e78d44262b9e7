/*
 * Exposes the update flow through a single enum instance whose calls must follow an order: init,
 * then a query, then download, then install. init builds the task engine, the downloader and the
 * log, and reports an install completed since the last launch. Each query replaces the shared
 * current request. Download and install run only when that request's state has reached READY or
 * DONE. Work is handed to the task engine, and each task receives the engine's callback handler.
 */
package com.yy.yyappupdate;

import android.os.AsyncTask;

import com.yy.yyappupdate.callback.IDownloadApkCallback;
import com.yy.yyappupdate.callback.IInstallApkCallback;
import com.yy.yyappupdate.callback.IUpdateQueryCallback;
import com.yy.yyappupdate.log.ULog;
import com.yy.yyappupdate.tasks.DelegateTaskController;
import com.yy.yyappupdate.tasks.TaskEngine;
import com.yy.yyappupdate.tasks.TaskEngineFactory;
import com.yy.yyappupdate.tasks.UpdateResultReporter;
import com.yy.yyappupdate.tasks.UpdateTaskFactory;
import com.yy.yyappupdate.utility.UpdatePreferences;

public enum AppUpdateService {

    INSTANCE;

    private AppUpdateConfiguration mConfiguration;
    private TaskEngine mTaskEngine;
    /**
     * The current request, shared by query, download, install and reporting; each query replaces
     * it and cancelUpdate clears it.
     */
    private AppUpdateRequestFactory.UpdateRequest mRequest;
    private ApkDownloader apkDownloader;
    public boolean isDebug;
    public boolean isOversea;
    public String debugHost;

    private boolean isUpdateSuccessFromLastLaunch = false;

    @Deprecated
    public static AppUpdateService getInstance(){
        return INSTANCE;
    }

    /**
     * Must run before any method that calls checkIsInited, since it sets the configuration that
     * those checks test.
     */
    public void init(AppUpdateConfiguration config) {
        if (config == null) {
            throw new IllegalArgumentException("config is null!");
        }
        this.mConfiguration = config;
        this.isDebug = mConfiguration.isDebug;
        this.isOversea = mConfiguration.isOversea;
        this.debugHost = mConfiguration.debugHost;

        mTaskEngine = TaskEngineFactory.createTaskEngine();
        apkDownloader = new ApkDownloader(mTaskEngine);
        ULog.init(mConfiguration.downloadDir, mConfiguration.logWriter, mTaskEngine);
        // Runs last because it reads the configuration and uses the task engine assigned above.
        tryReportInstallSuccess();
    }

    public boolean appUpdateQuery(long uid, long sessionId, IUpdateQueryCallback callback){
        checkIsInited();
        // Each query replaces the shared request, so a later download or install works on this new
        // request, which starts again at STATE_IDLE.
        mRequest = AppUpdateRequestFactory.createRequest(uid, sessionId, mConfiguration);
        Runnable task = UpdateTaskFactory.createQueryTask(3, mRequest, mTaskEngine.getCallbackHandler(), callback);
        mTaskEngine.execute(task);
        return true;
    }

    public void forceUpdateQuery(IUpdateQueryCallback callback){
        checkIsInited();
        // Uses zero for uid and session id, the same values AppUpdateInfo defaults to.
        mRequest = AppUpdateRequestFactory.createRequest(0, 0, mConfiguration);
        Runnable task = UpdateTaskFactory.createQueryTask(1, mRequest, mTaskEngine.getCallbackHandler(), callback);
        mTaskEngine.execute(task);
    }

    public boolean downloadApk(IDownloadApkCallback callback){
        checkIsInited();
        // Returns false instead of throwing when the request has not reached READY; e.g. a request
        // at STATE_IDLE (0) is below READY (1).
        if (!checkRequestValid(AppUpdateRequestFactory.RequestInfoBase.STATE_READY)){
            return false;
        }
        apkDownloader.startDownload(mRequest, callback);
        return true;
    }

    /**
     * 通过TaskController取消下载，已经弃用
     */
    @Deprecated
    public boolean downloadApk(IDownloadApkCallback callback, TaskController taskController){
        // Controllers of any other type are not wired to cancelDownload; the download starts the
        // same way in both cases.
        if (taskController instanceof DelegateTaskController){
            ((DelegateTaskController) taskController).setDelegate(new TaskController() {
                @Override
                public void cancel() {
                    cancelDownload();
                }
            });
        }

        return downloadApk(callback);
    }

    /**
     * 取消下载
     */
    public void cancelDownload(){
        apkDownloader.cancel();
    }

    public boolean installApk(IInstallApkCallback callback){
        checkIsInited();
        // A request at STATE_READY (1) is refused here because install needs STATE_DONE (2).
        if (!checkRequestValid(AppUpdateRequestFactory.RequestInfoBase.STATE_DONE)){
            return false;
        }

        Runnable task = UpdateTaskFactory.createInstallTask(mRequest, mTaskEngine.getCallbackHandler(), callback);
        mTaskEngine.execute(task);
        return true;
    }

    public void cancelUpdate(){
        checkIsInited();
        // Without a request, later download and install calls return false until a new query runs.
        mRequest = null;
    }

    /**
     * After this, every method that calls checkIsInited throws until init is called again.
     */
    public void unInit(){
        ULog.info("----AppUpdateService End----");
        ULog.flush();
        ULog.close();

        mTaskEngine.shutdown();
        mTaskEngine = null;
        mConfiguration = null;
    }

    @Deprecated
    public static TaskController createTaskController(){
        return UpdateTaskFactory.createTaskController();
    }

    private void tryReportInstallSuccess() {
        final UpdatePreferences preferences = new UpdatePreferences(mConfiguration.context);
        String targetVersion = preferences.getString("pref_target_ver");
        // Compares the stored target version with the running version, ignoring case; e.g. if both
        // are "2.1.0" the last update counts as installed, and a null stored value never matches.
        if (!mConfiguration.sourceVersion.equalsIgnoreCase(targetVersion)){
            return;
        }

        // Only this path sets the flag, and nothing in this class resets it.
        isUpdateSuccessFromLastLaunch = true;

        Runnable task = UpdateTaskFactory.createInstallSuccessReportTask(mConfiguration.context, mConfiguration.deviceId, mConfiguration.productId, mConfiguration.appKey, mConfiguration.appSecret);
        mTaskEngine.execute(task);
    }

    private void checkIsInited() {
        if (mConfiguration == null) {
            throw new IllegalStateException("AppUpdateServices must init with config first!");
        }
    }

    private boolean checkRequestValid(int state){
        // Both failures only log a warning and return false; because the comparison is numeric,
        // any later state also passes.
        if (mRequest == null){
            ULog.warn("request is null");
            return false;
        }else if (mRequest.state < state){
            ULog.warn("request is not satisfied! Is previous task success?");
            return false;
        }

        return true;
    }

    public boolean isUpdateSuccessFromLastLaunch() {
        return isUpdateSuccessFromLastLaunch;
    }

    public void reportUserChooseDownload() {
        reportResult(1, 800);
    }

    public void reportUserDoNotUpdate() {
        reportResult(1, 801);
    }

    /**
     * Needs a current request, since its context and info are read directly. The reporter is built
     * on the calling thread and sent from an AsyncTask background thread, with the type and code
     * passed through unchanged.
     */
    private void reportResult(final int reportType, final int reportCode) {
        final UpdateResultReporter reporter = new UpdateResultReporter.Builder()
                .setContext(mRequest.context)
                .setReportType(reportType)
                .setResultCode(reportCode)
                .setUpdateInfo(mRequest.info)
                .build();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                reporter.report();
                return null;
            }
        }.execute();
    }
}
