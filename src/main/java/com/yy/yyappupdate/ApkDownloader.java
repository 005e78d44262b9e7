/*
 * Runs one APK download at a time on the shared task engine. Each start first cancels the previous
 * task, then runs a new download runnable whose callback goes through the engine's callback
 * handler.
 */
package com.yy.yyappupdate;

import com.yy.yyappupdate.callback.IDownloadApkCallback;
import com.yy.yyappupdate.tasks.DownloadApkRunnable;
import com.yy.yyappupdate.tasks.TaskEngine;

public class ApkDownloader {
    private final TaskEngine taskEngine;
    private DownloadApkRunnable downloadTask;

    public ApkDownloader(TaskEngine taskEngine) {
        this.taskEngine = taskEngine;
    }

    public void startDownload(AppUpdateRequestFactory.UpdateRequest request, IDownloadApkCallback callback) {
        // a running download is cancelled before a new one starts
        cancel();

        downloadTask = new DownloadApkRunnable(request, taskEngine.getCallbackHandler(), callback);
        taskEngine.execute(downloadTask);
    }

    /**
     * Does nothing until a download has been started; after that it cancels the most recently
     * started task.
     */
    public void cancel(){
        if (downloadTask != null){
            downloadTask.cancel();
        }
    }
}
