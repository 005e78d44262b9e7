/*
 * Adds only the request method to what HttpRetryableTask sets up; the URL handling, callback and
 * retry executor all go to the superclass unchanged.
 */
package com.yy.yyappupdate.http;

import java.io.IOException;
import java.net.HttpURLConnection;

/** A retryable GET. */
public class HttpGetTask extends HttpRetryableTask {

    public HttpGetTask(String url, HttpService.onHttpConnectListener callback, HttpRetryableTask.RetryExecutor executor) {
        super(url, callback, executor);
    }

    public HttpGetTask(String[] backupUrls, HttpService.onHttpConnectListener callback, HttpRetryableTask.RetryExecutor executor) {
        super(backupUrls, callback, executor);
    }

    @Override
    void configureConnection(HttpURLConnection connection) throws IOException {
        // The superclass's setup runs first, and only then is the method set to GET on the same
        // connection.
        super.configureConnection(connection);
        connection.setRequestMethod("GET");
    }
}
