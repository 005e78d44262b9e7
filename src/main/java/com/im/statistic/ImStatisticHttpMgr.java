/*
 * Builds metric reports as JSON and posts them to METRICS_URL. reportQosModels and sendGetRequest
 * submit their work through ImModule.execute, while reportLoginResult posts on the calling thread.
 * Each report holds a _dm array with one entry per metric, keyed _t, _u, _c, _d and _s, plus ca
 * and cb fields. reportQosModels also turns each item into a QosImModel and hands the batch to the
 * client-set QosImManager when one exists.
 */
package com.im.statistic;

import com.duowan.mobile.utils.IMLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.im.outlet.IImProtoMgr;
import com.im.outlet.ImModule;
import com.im.protocol.login.ImLoginEvent;

import java.util.ArrayList;

/**
 * Http接口
 */
public class ImStatisticHttpMgr {

	public static void reportQosModels(final ArrayList<ImLoginEvent.MetricsReportIterm> items, final String source) {
		ImModule.execute(new Runnable() {
			@Override
			public void run() {
				JsonObject json = new JsonObject();
				JsonArray jsonArr = new JsonArray();
				JsonObject jsonObj;
				ArrayList<QosImModel> qosModels = new ArrayList<QosImModel>();
				for (ImLoginEvent.MetricsReportIterm item : items) {
					jsonObj = new JsonObject();
					jsonObj.addProperty("_t", item.itemName);
					jsonObj.addProperty("_u", item.itemValue);
					jsonObj.addProperty("_c", item.itemUnit);
					jsonObj.addProperty("_d", item.itemCount);
					// _s is "y" or "n" from the first flag; the QoS model instead uses itemExtra
					// as id, the second flag as success and itemCount as duration.
					jsonObj.addProperty("_s", item.itemFlagOne ? "y" : "n");
					jsonArr.add(jsonObj);
					qosModels.add(new QosImModel(item.itemExtra, item.itemFlagTwo, item.itemCount, source));
				}
				// With no manager set, the batch is skipped but the HTTP report is still sent.
				if (qosManager != null) {
					IMLog.verbose("QosImManager" , "submit size:%d", qosModels.size());
					qosManager.reportBatch(qosModels);
				}
				json.add("_dm", jsonArr);
				json.addProperty("ca", "Android");
				// cb carries the app key from the IImProtoMgr singleton rather than the fixed
				// value used for login reports.
				json.addProperty("cb", IImProtoMgr.getInstance().getAppKey());
				String jsonStr = json.toString();

				new ImStatisticHttpRequest().postJson(METRICS_URL, jsonStr);
			}
		});
	}

	public static void sendGetRequest(final String url, final String params) {
		ImModule.execute(new Runnable() {
			@Override
			public void run() {
				new ImStatisticHttpRequest().getRequest(url, params);
			}
		});
	}

	/**
	 * Sends a fixed single-entry report named Login with count 50 and _s "y" or "n", blocking the
	 * caller until the post finishes.
	 */
	public static void reportLoginResult(boolean jLoginResult) {

		JsonObject json = new JsonObject();
		JsonArray jsonArr = new JsonArray();
		JsonObject jsonObj = new JsonObject();

		jsonObj.addProperty("_t", "");
		jsonObj.addProperty("_u", "Login");
		jsonObj.addProperty("_c", "200");
		jsonObj.addProperty("_d", 50);
		jsonObj.addProperty("_s", jLoginResult ? "y" : "n");


		jsonArr.add(jsonObj);
		json.add("_dm", jsonArr);
		json.addProperty("ca", "weidu1");
		json.addProperty("cb", "weidu2");
		String jsonStr = json.toString();
		new ImStatisticHttpRequest().postJson(METRICS_URL, jsonStr);
	}

	/**
	 * The URL already carries a query, so postJson appends its parameters with '&'. The setting
	 * im.metrics.url (a system property) points it at another collector.
	 */
	private static String METRICS_URL = System.getProperty("im.metrics.url", "https://metrics.example/m?_id=3502&_pv=1.1.0&_et=0&_ev=0");
	private static QosImManager qosManager;

	/**
	 * set qos service to report information
	 *
	 * @param manager implemented by client to report
	 */
	public static synchronized void setQosManager(QosImManager manager) {
		qosManager = manager;
	}
}
