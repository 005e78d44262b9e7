/*
 * Sends statistics over HTTP with up to three attempts. postJson appends one sequence number and a
 * fresh timestamp per attempt, writes the JSON body, and tries again only when the server answers
 * with a status other than 200; any exception ends the loop. getRequest joins url and params with
 * '?' and repeats a GET on that same URL. Both return true only after a 200 response.
 */
package com.im.statistic;

import com.duowan.mobile.utils.IMLog;
import com.im.outlet.utils.SeqHelper;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImStatisticHttpRequest {


	private String contentType = "application/json;charset=UTF-8";
	private String charset = "UTF-8";

	public boolean postJson(String url, String json) {
		boolean result = false;
		HttpURLConnection connection = null;
		int retryCount = 0;
		// The sequence number is added once, so every attempt of one post shares the same _seq.
		url += "&_seq=" + SeqHelper.nextSeqNo();
		do {
			retryCount++;
			try {
				// Each attempt carries its own _ts value.
				URL realUrl = new URL(url + "&_ts=" + System.currentTimeMillis());
				connection = (HttpURLConnection) realUrl.openConnection();
				connection.setRequestMethod("POST"); // 提交模式
				connection.setDoOutput(true);
				connection.setUseCaches(false);
				connection.setConnectTimeout(3000);
				connection.setReadTimeout(2000);
				// 设置请求头
				connection.setRequestProperty("Content-Type", contentType);
				connection.setRequestProperty("Charset", charset);
				byte[] data = json.getBytes();
				// Content-Length is the body's byte count, not its character count.
				connection.setRequestProperty("Content-Length",
						String.valueOf(data.length));

				OutputStream out = connection.getOutputStream();
				try {
					out.write(data);
				} finally {
					out.close();
				}

				if (connection.getResponseCode() == 200) {
					result = true;
					IMLog.verbose(this, "post url:%s,json:%s", url, json);
					break;
				}
				IMLog.verbose(this, "statistic post fail rescode=%d",
						connection.getResponseCode());
			} catch (UnsupportedEncodingException e) {
				IMLog.debug(this, "UnsuportedEncodingException");
				break;
			} catch (Exception e) {
				IMLog.verbose(this, "statistic post fail:%s", e.toString());
				break;
			} finally {
				// Runs after every attempt, including one that breaks out, so each attempt's
				// connection is disconnected.
				if (connection != null) {
					connection.disconnect();
				}
			}
		} while (retryCount < 3);
		return result;
	}

	public boolean getRequest(String url, final String params) {
		boolean result = false;
		HttpURLConnection connection = null;
		int retryCount = 0;
		// Every NUL character in the joined URL is replaced with the digit 0.
		String endUrl = (url + "?" + params).replaceAll("\0", "0");
		try {
			do {
				retryCount++;
				URL realUrl = new URL(endUrl);
				connection = (HttpURLConnection) realUrl.openConnection();
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);
				// For HTTP error statuses getInputStream throws, which leaves the loop through the
				// outer catch, so only non-throwing, non-200 responses lead to another attempt.
				connection.getInputStream();
				if (connection.getResponseCode() == 200) {
					result = true;
					IMLog.verbose(this, "get url:%s,json:%s", url, params);
					break;
				}
				IMLog.verbose(this, "statistic get fail rescode=%d",
						connection.getResponseCode());
			} while (retryCount < 3);
		} catch (UnsupportedEncodingException e) {
			IMLog.debug(this, "UnsuportedEncodingException");
		} catch (Exception e) {
			IMLog.verbose(this, "statistic get fail:%s", e.toString());
		}
		finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return result;
	}

}
