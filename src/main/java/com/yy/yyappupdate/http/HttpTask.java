/*
 * Base runnable for one HTTP attempt. run opens the connection, applies timeouts, lets the
 * subclass configure it, then hands the response code and a connection wrapper to the listener,
 * turning any exception into onError. The connection is disconnected whenever run ends. cloneTask
 * gives the shallow copy that the retry logic reuses for new attempts.
 */
package com.yy.yyappupdate.http;

import android.os.Build;

import com.yy.yyappupdate.log.ULog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

abstract class HttpTask implements Cloneable, Runnable {
    private static final int CONNECT_TIMEOUT_MS = 60 * 1000;

    String url;
    private HttpService.onHttpConnectListener listener;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return (Object) cloneTask();
    }

    public HttpTask(String url, HttpService.onHttpConnectListener callback) {
        this.url = url;
        this.listener = callback;
    }

    /**
     * will call before task connect
     */
    abstract void configureConnection(HttpURLConnection connection) throws IOException;

    void setListener(HttpService.onHttpConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;

        try {
            URL httpURL = new URL(url);
            connection = (HttpURLConnection) httpURL.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            // Both connecting and each read are limited, to 60 s.
            connection.setReadTimeout(CONNECT_TIMEOUT_MS);
            // Above API 13, each request asks the server to close the connection after the
            // response rather than keep it open.
            if (Build.VERSION.SDK_INT > 13) {
                connection.setRequestProperty("Connection", "close");
            }

            // Runs before getResponseCode because request headers can only be set before the
            // request is sent; the retry subclass also installs its listener here.
            configureConnection(connection);
            if (listener != null) {
                int responseCode = connection.getResponseCode();
                // The wrapper is only usable inside onResponse, since the finally block
                // disconnects as soon as it returns, so the stream must be read there.
                listener.onResponse(responseCode, new HttpResponseImpl(connection));
            }
        } catch (Exception e) {
        	ULog.error("Connected Error! Exception:" + e.toString());
        	if (listener != null) {
        		listener.onError(e.toString());
        	}
        } finally {
        	if (connection != null) {
        		connection.disconnect();
        	}
        }
    }

    @Override
    public String toString() {
        return "url=" + url;
    }

    protected HttpTask cloneTask() {
        try {
            // Object.clone makes a shallow copy, so url and listener references stay shared until
            // the copy reassigns them.
            HttpTask task = (HttpTask) super.clone();
            return task;
        } catch (CloneNotSupportedException e1) {
            return null;
        }
    }
    
    private static class HttpResponseImpl implements HttpService.onHttpConnectListener.HttpResponse {
    	private HttpURLConnection connection;
    	
    	public HttpResponseImpl(HttpURLConnection connection) {
    		this.connection = connection;
    	}

		@Override
		public int getResponseCode() throws IOException {
			return connection.getResponseCode();
		}
		
		@Override
		public InputStream getInputStream() throws IOException {
			return connection.getInputStream();
		}

		@Override
		public int getContentLength() {
			return connection.getContentLength();
		}
    }
}
