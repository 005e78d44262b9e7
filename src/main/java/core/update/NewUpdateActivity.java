/*
 * Runs the in-app update flow through AppUpdateService. An IUpdateNotify checkForceUpdate event
 * posts a delayed query, and its result picks a forced dialog, an optional confirm dialog or a
 * silent download. Download callbacks feed a progress dialog and, when allowed, a notification
 * with id 0. Completion installs at once for the forced path or asks again first. The callbacks
 * share isPopup, isInstallPending, progressPercent and updateChannel, so initUpdateConfig must
 * have run before the forced-update checks use updateChannel.
 */
package core.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.AppEnv;
import com.yy.common.util.pref.CommonPref;
import com.yy.mobile.ChannelManager;
import com.yy.mobile.http.FileHelper;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.taskexecutor.TaskExecutor;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.baseui.BaseCompatActivity;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.yyappupdate.AppUpdateConfiguration;
import com.yy.yyappupdate.AppUpdateService;
import com.yy.yyappupdate.callback.IDownloadApkCallback;
import com.yy.yyappupdate.callback.IInstallApkCallback;
import com.yy.yyappupdate.callback.IUpdateQueryCallback;
import com.yy.yyappupdate.callback.response.DownloadApkResponse;
import com.yy.yyappupdate.callback.response.InstallApkResponse;
import com.yy.yyappupdate.callback.response.UpdateQueryResponse;
import com.garvato.baseapi.R;

import core.auth.AuthCore;
import core.update.impl.UpdateCoreImpl;
import core.update.inter.IUpdateNotify;
import core.update.inter.UpdateLog;

import java.io.File;

public class NewUpdateActivity extends BaseCompatActivity implements IDownloadApkCallback, IInstallApkCallback, IUpdateQueryCallback {
    private final static String TAG = "NewUpdateActivity";
    /**
     * Created by showProgressDialog and set back to null in onDestroy; updateProgress does nothing
     * while it is null.
     */
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Last whole percent shown, so UI work happens only when the integer value changes;
     * onDownloadFail also reuses it to redraw the notification.
     */
    private int progressPercent = 0;
    /**
     * Set to the local version name by initUpdateConfig; it is passed to the updater as the source
     * version and used as the key for containsForceUpdateData.
     */
    String updateChannel = "";

    /**
     * Both stay null until initNotification runs after the optional update dialog is confirmed,
     * and shouldShowProgressNotification checks them before any notify.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * Copied from the query response's isForceUpdate flag and used as one of the conditions that
     * allow the download notification.
     */
    private boolean isPopup = false;
    private boolean isUpdating = false;
    /**
     * Set when the forced dialog is confirmed so a successful download installs without asking
     * again; downloadFailure and onDestroy clear it.
     */
    private boolean isInstallPending = false;

    private final static String UPDATE_DIR_NAME = "dreamer_update";
    private final static String UPDATE_NAME = "update";
    /**
     * UPDATE_DIR_PATH is the subdirectory handed to FileHelper.getDownloadDir as the updater's
     * cache directory.
     */
    private final static String UPDATE_DIR_PATH = "Dreamer" + File.separator + UPDATE_DIR_NAME;
    private final static String UPDATE_PATH = "Dreamer" + File.separator + UPDATE_NAME;
    /** The setting that points debug builds at an update server of one's own. */
    public final static String KEY_UPDATE_HOST = "update_debug_host";

    /**
     * Kept as a single instance so checkForceUpdate can remove a pending run before posting it
     * again.
     */
    private Runnable checkUpdateRunnable = new Runnable() {
        public void run() {
            queryUpdate();
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Logger2.info(TAG, "[dev] onCreate", new Object[0]);
        // The update query itself runs only from checkUpdateRunnable, which is posted only by
        // checkForceUpdate.
        UpdateCoreImpl.getInstance().checkForceUpdate2();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initUpdateConfig() {
        updateChannel = VersionUtil.getLocalVersion(AppEnv.getInstance().getContext()).getVersionName();
        String filePath = null;
        // The cache path is passed only if the directory exists; otherwise setCacheDir receives
        // null.
        File cacheDir = FileHelper.getDownloadDir(this, UPDATE_DIR_PATH);
        if (cacheDir != null && cacheDir.exists()) {
            filePath = cacheDir.getAbsolutePath();
            Logger2.info(TAG, "initUpdateConfig filePath == " + cacheDir.getAbsolutePath(), new Object[0]);
        }
        String channel = ChannelManager.Companion.getInstance().getChannel(context);
        // Debug builds also enable the updater's debug mode and use the host stored under
        // KEY_UPDATE_HOST, falling back to the staging default; release builds set everything else
        // the same way.
        if (AppEnv.getInstance().isDebuggable()) {
            Logger2.info(TAG, "initUpdateConfig isDebuggable true", new Object[0]);
            AppUpdateConfiguration.Builder builder = new AppUpdateConfiguration.Builder(this)
                    .setProductId("dreamer-android")
                    .setCacheDir(filePath)
                    .setSourceVersion(updateChannel)
                    .setChannel(channel)
                    .setLogWriter(new UpdateLog())
                    .enableDebug()
                    .setDebugHost(CommonPref.instance().getString(KEY_UPDATE_HOST, "http://staging-host.example"));
            AppUpdateService.INSTANCE.init(builder.build());
        } else {
            Logger2.info(TAG, "initUpdateConfig isDebuggable false ", new Object[0]);
            AppUpdateConfiguration configuration = new AppUpdateConfiguration.Builder(this)
                    .setProductId("dreamer-android")
                    .setCacheDir(filePath)
                    .setSourceVersion(updateChannel)
                    .setChannel(channel)
                    .setLogWriter(new UpdateLog())
                    .build();
            AppUpdateService.INSTANCE.init(configuration);
        }
    }

    private void queryUpdate() {
        // The configuration is rebuilt before each query so version name, cache dir and channel
        // are current; the query is made for the logged-in uid with this activity as callback.
        initUpdateConfig();
        AppUpdateService.INSTANCE.appUpdateQuery(AuthCore.getInstance().getLoginUid(), 0, this);
    }


    @CoreEvent(coreClientClass = IUpdateNotify.class, threadMode = ThreadMode.UI)
    public void checkForceUpdate() {
        Logger2.info(TAG, "[dev] checkForceUpdate ", new Object[0]);
        // Removing before posting collapses repeated events within 500 ms into one query.
        getHandler().removeCallbacks(checkUpdateRunnable);
        getHandler().postDelayed(checkUpdateRunnable, 500);
    }

    private void downloadApk() {
        AppUpdateService.INSTANCE.downloadApk(this);
    }

    private void installApk() {
        AppUpdateService.INSTANCE.installApk(this);
    }

    @Override
    public void onUpdateQueryResult(final int status, final UpdateQueryResponse updateQueryResponse) {
        Logger2.info(TAG, "[dev] onQueryResult statusCode = " + status, new Object[0]);
        // Any status other than 200 ends the flow here with no dialog.
        if (status != 200) {
            Logger2.info(TAG, "[dev] onQueryResult statusCode != UPDATE_AVAILABLE", new Object[0]);
            isUpdating = false;
            return;
        }
        // The decision runs one second later on TaskExecutor. Forced data stored in UpdateCoreImpl
        // for this version takes priority and shows the forced dialog with the download URL as
        // text. Otherwise a response flagged isForceUpdate gets the optional dialog, and any other
        // response starts downloading without a dialog or a call to initNotification.
        TaskExecutor.executeDelayed(new Runnable() {
            @Override
            public void run() {
                if (updateQueryResponse != null) {
                    isPopup = updateQueryResponse.isForceUpdate();
                    boolean forceUpdate = UpdateCoreImpl.getInstance().containsForceUpdateData(updateChannel);
                    Logger2.info(TAG, "[dev] onQueryResult statusCode = " + status + "updateQueryResponse = " + updateQueryResponse.getDownloadUrl() + ",getIsPopup" + updateQueryResponse.isForceUpdate() + ",forceupdate = " + forceUpdate, new Object[0]);
                    if (forceUpdate) {
                        if (null == updateQueryResponse) {
                            return;
                        }
                        showForceUpdateDialog(updateQueryResponse.getDownloadUrl());
                    } else {
                        if (updateQueryResponse.isForceUpdate()) {
                            showUpdateDialog(updateQueryResponse);
                        } else {
                            downloadApk();
                        }
                    }
                }
            }
        }, 1000);

    }

    public void showProgressDialog(String message) {
        // A second call while a dialog exists is ignored, so the first message stays on screen.
        if (progressDialog != null) return;
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("应用更新");
        progressDialog.setMessage(message);
        progressDialog.setIcon(R.drawable.logo);
        // A maximum of 100 matches the percent values passed to updateProgress, and starting at 1
        // shows the bar has begun.
        progressDialog.setMax(100);
        progressDialog.show();
        progressDialog.setProgress(1);
    }

    public void updateProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    public void showUpdateDialog(final UpdateQueryResponse updateQueryResponse) {
        if (null == updateQueryResponse) {
            return;
        }
        // The download URL is the dialog text. OK creates the notification and then downloads;
        // cancel only clears isUpdating.
        getDialogManager().showOkCancelDialog(updateQueryResponse.getDownloadUrl(), null, null, false, new DialogManager.OkCancelDialogListener() {
            @Override
            public void onCancel() {
                isUpdating = false;
            }

            @Override
            public void onOk() {
                Logger2.info(TAG, "upadteApp updateInfo onOk = " + updateQueryResponse.getDownloadUrl(), new Object[0]);
                initNotification();
                downloadApk();
            }
        });
    }

    public void showForceUpdateDialog(String tips) {
        // An empty tips string falls back to a fixed message.
        final String text = CollectionUtils.isEmpty(tips) ? "应用即将更新" : tips;
        // The configuration is rebuilt here too, before the confirmed download starts.
        initUpdateConfig();
        getDialogManager().showOkDialog(text, null, false, new DialogManager.OkDialogListener() {
            @Override
            public void onOk() {
                Logger2.info(TAG, "upadteApp updateInfo onOk = " + text, new Object[0]);
                // The flag is set before downloading so onDownloadComplete takes the direct
                // install branch; the progress dialog is opened after the download request.
                isInstallPending = true;
                downloadApk();
                showProgressDialog(text);
            }
        });
    }

    @Override
    public void onDownloadFail(int status, String message) {
        Logger2.info(TAG, "[dev] onDownloadUpdateConfigStatus statusCode = " + status + "apkUrl = " + message, new Object[0]);
        // Only status 901 redraws the notification at the last known percent, and only when
        // shouldShowProgressNotification allows it; other statuses are only logged.
        if (status == 901 && shouldShowProgressNotification()) {
            notificationBuilder.setProgress(100, progressPercent, false);
            notificationManager.notify(0, notificationBuilder.build());
            Logger2.info(TAG, "[dev] onDownloadUpdateConfigStatus statusCode = " + status + "apkUrl = " + message + "percent mBuilder", new Object[0]);
        }
    }

    @Override
    public void onDownloadProgress(long totalDownload, long fileSize) {
        Logger2.debug(TAG, "[dev] onDownloadApkProgress fileSize = " + fileSize + " totalDownload = " + totalDownload, new Object[0]);
        // Progress arriving after the activity is gone is dropped.
        if (!isActivityAlive()) return;
        // Example: 3,500,000 of 10,000,000 bytes gives 350,000,000 / 10,000,000 = 35; multiplying
        // in long before dividing keeps precision and avoids int overflow on large files.
        int percent = (int) (totalDownload * 100L / fileSize);
        if (percent != progressPercent) {
            progressPercent = percent;
            updateProgress(progressPercent);
            if (shouldShowProgressNotification()) {
                notificationBuilder.setProgress(100, progressPercent, false);
                notificationManager.notify(0, notificationBuilder.build());
                Logger2.debug(TAG, "[dev] onDownloadApkProgress fileSize = " + fileSize + " totalDownload = " + totalDownload, new Object[0]);
            }
        }
    }

    private boolean shouldShowProgressNotification() {
        boolean forceUpdate = UpdateCoreImpl.getInstance().containsForceUpdateData(updateChannel);
        // The notification needs both objects created by initNotification, plus either the
        // response's popup flag or stored forced data for the current version.
        return notificationBuilder != null && notificationManager != null && (isPopup || forceUpdate);
    }

    @Override
    public void onDownloadComplete(boolean success, int status, DownloadApkResponse response) {
        Logger2.info(TAG, "[dev] onDownloadApkStatus success = " + success + " statusCode = " + status, new Object[0]);
        isUpdating = false;
        // the notification only exists when the update dialog was confirmed
        if (notificationManager != null) {
            // The notification is cancelled before the liveness check, so it is removed even when
            // the activity has already gone.
            notificationManager.cancel(0);
        }
        if (!isActivityAlive()) return;
        // A verified download leads to install. Any failure shows the failure toast.
        if (success) {
            // The forced path installs at once and pins the bar at 100; otherwise a second confirm
            // dialog is posted on the handler, and cancelling it does nothing further.
            if (isInstallPending) {
                updateProgress(100);
                installApk();
            } else {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        getDialogManager().showOkCancelDialog("是否使用新的安装包", null, null, true, new DialogManager.OkCancelDialogListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onOk() {
                                installApk();
                            }
                        });
                    }
                });
            }
        } else {
            toast("下载安装包失败");
        }
    }

    @Override
    public void onInstallResult(int status, InstallApkResponse response) {
        // The install result is only logged.
        Logger2.debug(TAG, "[dev] onInstallFailed statusCode = " + status, new Object[0]);
    }


    private void initNotification() {
        // Every notify and cancel in this class uses id 0, and setOnlyAlertOnce keeps repeated
        // progress updates on that id from alerting again.
        String channel = ChannelManager.Companion.getInstance().getChannelId(context);
        // The notification channel id comes from ChannelManager. The builder
        // and manager use the app context, and the activity is used only to decode the large icon.
        notificationBuilder = new NotificationCompat.Builder(AppEnv.getInstance().getContext(), channel)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.drawable.logo_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                .setContentTitle("正在下载安装包..");
        notificationManager = (NotificationManager) AppEnv.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @CoreEvent(coreClientClass = IUpdateNotify.class, threadMode = ThreadMode.UI)
    public void downloadSucess() {
        Logger2.info(TAG, "business downloadSucess", new Object[0]);
        // Only clears isUpdating; install is driven by onDownloadComplete, not by this event.
        isUpdating = false;
    }

    @CoreEvent(coreClientClass = IUpdateNotify.class, threadMode = ThreadMode.UI)
    public void downloadFailure() {
        Logger2.info(TAG, "business downloadFailure", new Object[0]);
        isUpdating = false;
        // Clearing isInstallPending means a later successful completion asks before installing
        // instead of installing directly.
        isInstallPending = false;
    }

    @CoreEvent(coreClientClass = IUpdateNotify.class, threadMode = ThreadMode.UI)
    public void downloadProcess(int percent) {
        // Progress pushed by this event drives the same progress dialog as the updater's own
        // callbacks.
        updateProgress(percent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isUpdating = false;
        isInstallPending = false;
        // Dismissing an open dialog before the activity goes avoids a leaked window, and resetting
        // to null lets showProgressDialog create a fresh one.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
