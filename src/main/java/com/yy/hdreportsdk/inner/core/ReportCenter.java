package com.yy.hdreportsdk.inner.core;

import com.yy.hdreportsdk.inner.util.log.HdLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends reports for every product, one at a time on its own thread: a GET of the collector's URL
 * with the report's URL parameters. The collector is the one setReportUrl names.
 */
public class ReportCenter {

    public static final String DEFAULT_REPORT_URL = "http://hdreport.example/c.gif";
    private static final int TIMEOUT_MS = 15 * 1000;

    private static final ReportCenter INSTANCE = new ReportCenter();

    private volatile String reportUrl = DEFAULT_REPORT_URL;
    private ExecutorService executor;

    public static ReportCenter getInstance() {
        return INSTANCE;
    }

    public void setReportUrl(String url) {
        reportUrl = url;
    }

    public synchronized void execute(Runnable task) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(task);
    }

    /** Sends one report; true when the collector took it (2xx). */
    public boolean send(String urlParams) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(reportUrl + "?" + urlParams).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            HdLog.debug(this, "report answered %d", code);
            return code / 100 == 2;
        } catch (Exception e) {
            HdLog.warn(this, "report failed: %s", e.toString());
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Stops the sending thread after the reports already handed to it; a later send starts a new one. */
    public synchronized void release() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
}
