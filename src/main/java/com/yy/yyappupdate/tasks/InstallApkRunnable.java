/*
 * Checks the package on the worker thread, where its whole content is read for the md5, and only
 * then posts the launch to the handler. The handler's thread also delivers every result. A missing
 * or mismatched file gives INSTALL_FAILED without starting the installer.
 */
package com.yy.yyappupdate.tasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.FileProvider;

import com.yy.yyappupdate.AppUpdateRequestFactory;
import com.yy.yyappupdate.callback.IInstallApkCallback;
import com.yy.yyappupdate.callback.response.InstallApkResponse;
import com.yy.yyappupdate.log.ULog;
import com.yy.yyappupdate.utility.UpdatePreferences;
import com.yy.mobile.util.MD5Utils;

import java.io.File;

/**
 * Hands the downloaded package to the platform installer, through the app's file provider
 * "<package>.updatefileprovider". The target version is kept so the next launch on it can report
 * the install.
 */
class InstallApkRunnable implements Runnable {

    static final String PACKAGE_ARCHIVE = "application/vnd.android.package-archive";

    private final AppUpdateRequestFactory.UpdateRequest request;
    private final Handler handler;
    private final IInstallApkCallback callback;

    InstallApkRunnable(AppUpdateRequestFactory.UpdateRequest request, Handler handler, IInstallApkCallback callback) {
        this.request = request;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        final File apk = UpdateTaskFactory.apkFile(request);
        // isFile also rejects a directory of that name; the md5 must equal the one from the query,
        // case ignored.
        if (!apk.isFile() || !request.info.md5.equalsIgnoreCase(MD5Utils.getFileMd5(apk.getPath()))) {
            result(IInstallApkCallback.INSTALL_FAILED, new InstallApkResponse(apk.getPath(), "安装包不存在或已损坏"));
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The application context has no activity task, hence FLAG_ACTIVITY_NEW_TASK
                // below. FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content URI.
                Context context = request.context.getApplicationContext();
                try {
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".updatefileprovider", apk);
                    Intent intent = new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(uri, PACKAGE_ARCHIVE)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Stored before the launch, so it is kept even when startActivity throws.
                    new UpdatePreferences(context).putString("pref_target_ver", request.info.targetVersion);
                    context.startActivity(intent);
                    // INSTALL_SUCCESS only means the installer was started; whether the user
                    // installs is not known here.
                    callback.onInstallResult(IInstallApkCallback.INSTALL_SUCCESS, new InstallApkResponse(apk.getPath(), null));
                } catch (RuntimeException e) {
                    ULog.error("install failed", e);
                    callback.onInstallResult(IInstallApkCallback.INSTALL_FAILED, new InstallApkResponse(apk.getPath(), e.toString()));
                }
            }
        });
    }

    private void result(final int code, final InstallApkResponse response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onInstallResult(code, response);
            }
        });
    }
}
