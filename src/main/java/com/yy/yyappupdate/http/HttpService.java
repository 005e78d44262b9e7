/*
 * Singleton that runs HTTP get and download tasks and also serves as their retry executor.
 * initService must be called before the async methods, which otherwise throw
 * IllegalStateException. The synchronous methods run the task on the caller's thread. Retries go
 * to the same executor when it exists, or run inline on the current thread when it does not.
 */
package com.yy.yyappupdate.http;

import android.annotation.TargetApi;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public enum HttpService implements HttpRetryableTask.RetryExecutor {

	INSTANCE;
	
    private ExecutorService mExecutor;
    
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void initService(ExecutorService executorService) {
        if (null == executorService) {
        	// Default pool: one thread and an unbounded queue, so tasks run one at a time in
        	// submission order; from API 9 on, the idle thread exits after 60 seconds.
        	ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
        		executor.allowCoreThreadTimeOut(true);
        	}
        	mExecutor = executor;
        } else {
        	mExecutor = executorService;
        }
    }

    public void unInitService() {
        if (null == mExecutor) {
            return;
        }
        
        // shutdown lets queued tasks finish. Clearing the field makes later async calls throw and
        // later retries run inline.
        mExecutor.shutdown();
        mExecutor = null;
    }

    @Override
    public void executeRetryTask(Runnable task) {
        if (null == mExecutor) {
            // Runs recursively on the current thread, so a synchronous call with all its retries
            // finishes before returning.
            task.run();
        } else {
            // When the service is initialized, even retries of a synchronous get run on the pool.
            // The final callback can then arrive after get has returned, on another thread.
            mExecutor.execute(task);
        }
    }
    
    public void getAsync(final String[] backupUrls, final HttpService.onHttpConnectListener callback) {
        if (null == mExecutor) {
            throw new IllegalStateException("http service not init");
        }
        
        mExecutor.execute(new HttpGetTask(backupUrls, callback, this));
    }
    
    public void downloadAsync(final String[] backupUrls, final String tmpFilePath, final HttpService.onHttpConnectListener callback) {
        if (null == mExecutor) {
            throw new IllegalStateException("http service not init");
        }
        
        mExecutor.execute(new HttpDownloadTask(backupUrls, tmpFilePath, callback, this));
    }

    public void get(String url, HttpService.onHttpConnectListener callback) {
        HttpGetTask connection = new HttpGetTask(url, callback, this);
        connection.run();
    }
    
    public void get(String[] backupUrls, HttpService.onHttpConnectListener callback) {
        HttpGetTask connection = new HttpGetTask(backupUrls, callback, this);
        connection.run();
    }
    
    public void download(String[] backupUrls, String tmpFilePath, HttpService.onHttpConnectListener callback) {
        HttpDownloadTask connection = new HttpDownloadTask(backupUrls, tmpFilePath, callback, this);
        connection.run();
    }
    
    public interface onHttpConnectListener {
        void onResponse(final int responseCode, final HttpResponse response);
        void onError(String exception);

        interface HttpResponse {
			public int getResponseCode() throws IOException;
        	public InputStream getInputStream() throws IOException;
        	public int getContentLength();
        }
    }
}
