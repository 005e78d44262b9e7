/*
 * Static entry points that forward every call to the HttpService singleton. getAsync and
 * downloadAsync queue work on the service's executor and throw IllegalStateException if
 * initService has not run. get and download run on the calling thread, and the listener is called
 * before they return unless a retry is handed to the executor.
 */
package com.yy.yyappupdate.http;

final public class Http {

	public static void getAsync(String[] backupUrls, HttpService.onHttpConnectListener callback) {
		HttpService.INSTANCE.getAsync(backupUrls, callback);
	}
	
	public static void downloadAsync(String[] backupUrls, String tmpFilePath, HttpService.onHttpConnectListener callback) {
        HttpService.INSTANCE.downloadAsync(backupUrls, tmpFilePath, callback);
	}
	
    /**
    * 同步方法
    */
    public static void get(String url, HttpService.onHttpConnectListener callback) {
        HttpService.INSTANCE.get(url, callback);
    }
    
    /**
    * 同步方法
    */
    public static void get(String[] backupUrls, HttpService.onHttpConnectListener callback) {
        HttpService.INSTANCE.get(backupUrls, callback);
    }
    
    /**
    * 同步方法
    */
    public static void download(String[] backupUrls, String tmpFilePath, HttpService.onHttpConnectListener callback) {
        HttpService.INSTANCE.download(backupUrls, tmpFilePath, callback);
    }
    
}
