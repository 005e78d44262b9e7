/*
 * HTTP get that resumes a download into a temp file by requesting only the bytes past what the
 * file already holds.
 */
package com.yy.yyappupdate.http;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

public class HttpDownloadTask extends HttpGetTask {
    // tmp file path for download
    private String tmpFilePath;

    public HttpDownloadTask(String url, String tmpFilePath, HttpService.onHttpConnectListener callback, HttpRetryableTask.RetryExecutor executor) {
     	super(url, callback, executor);
        this.tmpFilePath = tmpFilePath;
    }
    
    public HttpDownloadTask(String[] backupUrls, String tmpFilePath, HttpService.onHttpConnectListener callback, HttpRetryableTask.RetryExecutor executor) {
     	super(backupUrls, callback, executor);
        this.tmpFilePath = tmpFilePath;
    }
    
    @Override
    void configureConnection(HttpURLConnection connection) throws IOException {
        super.configureConnection(connection);
        // Read on every attempt, so a retry resumes from wherever the previous attempt left the
        // file. A missing file has length 0 and sends "bytes=0-", the whole body; 1024 bytes on
        // disk sends "bytes=1024-".
        long curBytes = (new File(tmpFilePath)).length();
        connection.addRequestProperty("RANGE", String.format("bytes=%d-", curBytes));
    }
    
    @Override
    public String toString() {
        return super.toString() + " mTmpFilePath=" + tmpFilePath;
    }
   
}
