/*
 * Adds retry and URL failover to an HTTP task. Each attempt's configureConnection installs an
 * inner listener that intercepts results. A non-2xx code or an error calls retry(), which clones
 * the task, moves the clone to the next backup URL, raises its count and hands it to the
 * RetryExecutor. The caller's listener gets the final response or error only when no retry is
 * started. Clones share the caller's listener and the backup array with the original.
 */
package com.yy.yyappupdate.http;

import com.yy.yyappupdate.log.ULog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;

abstract class HttpRetryableTask extends HttpTask {
    /**
     * Checked against each clone's own count, so a chain makes at most two retries: counts 0 and 1
     * retry, count 2 stops.
     */
    private final static int MAX_RETRY_COUNT = 2;

    private int retryCount;
    
    private HttpService.onHttpConnectListener listener2;
    private RetryExecutor executor;
    
    private int backupIndex;
    private String[] backupUrls;
    
    public HttpRetryableTask(String url, HttpService.onHttpConnectListener callback, RetryExecutor executor) {
    	// The base listener starts null and configureConnection installs the intercepting one, so
    	// the caller's listener, kept here, only sees final outcomes.
    	super(url, null);
        this.listener2 = callback;
        this.executor = executor;
    }
    
    public HttpRetryableTask(String[] backupUrls, HttpService.onHttpConnectListener callback, RetryExecutor executor) {
    	// backupUrls must hold at least one entry, and the first entry is tried first.
    	this(backupUrls[0], callback, executor);
    	backupIndex = 0;
    	this.backupUrls = backupUrls;
    }

    @Override
    void configureConnection(HttpURLConnection connection) throws IOException {
    	setListener(new InnerOnHttpConnectListener());
    }

    @Override
    public String toString() {
        return super.toString() + " mRetryCount=" + retryCount + " mBackupUrls=" + Arrays.toString(backupUrls);
    }

    /**
     * retry to finish, should use executor to do retry operation.
     */
    boolean retry() {
        if (retryCount >= MAX_RETRY_COUNT || executor == null) {
            ULog.error("stop retry http connect, this=" + toString());
            return false;
        }

        HttpRetryableTask retryTask = (HttpRetryableTask)cloneTask();
        if (retryTask == null) {
            return false;
        }
        
        // Without backup URLs the clone retries the same URL.
        switchToBackupUrl(retryTask);
        
        retryTask.retryCount++;
        executor.executeRetryTask(retryTask);
        return true;
    }
    
    void switchToBackupUrl(HttpRetryableTask retryTask) {
    	if (retryTask.backupUrls == null) {
    		return;
    	}
    	// Cycles through the array; with three URLs the index goes 0, 1, 2, 0.
    	retryTask.backupIndex = nextIndex(retryTask.backupIndex, retryTask.backupUrls.length);
    	retryTask.url = retryTask.backupUrls[retryTask.backupIndex];
    }
    
    private int nextIndex(int index, int length) {
    	return ( index + 1 == length ) ? 0 : ( index + 1 );
    }
    
    private class InnerOnHttpConnectListener implements HttpService.onHttpConnectListener {
		@Override
		public void onResponse(int responseCode, HttpResponse response) {
			if (!isSuccessCode(responseCode)) {
				ULog.error("need retry resCode=" + responseCode + " this=" + HttpRetryableTask.this.toString());
				if (retry()) {
					return;
				}
			}
			
			if (null != listener2) {
				listener2.onResponse(responseCode, response);
			}
		}

		@Override
		public void onError(String exception) {
			if (retry()) {
				return;
			}
			
			if (null != listener2) {
				listener2.onError(exception);
			}
		}
		
		private boolean isSuccessCode(int resCode) {
            // Any code from 200 to 299 counts as success, so a 206 partial response to a ranged
            // download is not retried.
            return (resCode / 100 == 2);
        }
    }

    interface RetryExecutor {
        /**
         * execute a retry task
         */
        void executeRetryTask(Runnable runnable);
    }
}
