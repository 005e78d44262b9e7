/*
 * Keeps one IHdReportApi per app name in a static Hashtable and creates it on first request.
 * flushAll waits, releases every cached HdReportApi, and then releases the ReportCenter singleton.
 * setReportEnabled only switches HdLog on or off.
 */
package com.yy.hdreportsdk.api;

import com.yy.hdreportsdk.defs.HdReportApi;
import com.yy.hdreportsdk.defs.interf.IHdReportApi;
import com.yy.hdreportsdk.inner.core.ReportCenter;
import com.yy.hdreportsdk.inner.util.log.HdLog;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 管理HdReportApi
 *
 */
public class HdReportMgr {
    /**
     * Raw Hashtable keyed by app name; Hashtable rejects null keys, so getApi(null) throws
     * NullPointerException.
     */
    private static Hashtable apiCache = new Hashtable();

    /**
     * 根据app得到HdReportApi，没有则创建并缓存
     *
     * @return IHdReportApi
     */
    public static IHdReportApi getApi(String app) {
        // The get and put run under one lock, so only one instance is created per app.
        synchronized (apiCache) {
            IHdReportApi hdReportApi = (IHdReportApi) apiCache.get(app);
            if (null == hdReportApi) {
                hdReportApi = new HdReportApi(app);
                apiCache.put(app, hdReportApi);
            }
            return hdReportApi;
        }

    }

    /**
     * 等待3秒后释放所有缓存的HdReportApi
     */
    public static void flushAll() {
        try {
            // Blocks the calling thread for 3000 ms; an interrupt only ends the wait early, and
            // the release still runs.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
        // Entries stay in apiCache after release, so a later getApi for the same app returns the
        // object released here.
        Enumeration elements = apiCache.elements();
        while (elements.hasMoreElements()) {
            try {
                IHdReportApi obj = (IHdReportApi) elements.nextElement();
                if (obj instanceof HdReportApi) {
                    HdReportApi hdReportApi = (HdReportApi) obj;
                    hdReportApi.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ReportCenter.getInstance().release();
    }

    public static void setReportEnabled(boolean enable) {
        HdLog.setEnabled(enable);
    }
}
