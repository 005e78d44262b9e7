/*
 * Wraps ReportManager so that every event is stamped with the app key, channel and version before
 * it is handed on. Callers build it with an app key and may set channel and version, then must
 * call init once. init keeps the given StatisConfig, or the current one when null, and creates the
 * ReportManager on that config's cache path. It flushes the dispatcher once and, if the config
 * enables it, starts a FlushTimer whose callback flushes the dispatcher. report and reportForced
 * do nothing until init has run, and release undoes init so that init can be called again.
 */
package com.yy.hdreportsdk.defs;

import com.yy.hdreportsdk.config.ReportConfig;
import com.yy.hdreportsdk.defs.interf.IHdReportApi;
import com.yy.hdreportsdk.inner.ReportManager;
import com.yy.hdreportsdk.inner.util.FlushTimer;
import com.yy.hdreportsdk.inner.util.StrUtil;
import com.yy.hdreportsdk.inner.util.log.HdLog;

public class HdReportApi implements IHdReportApi {

    /**
     * Starts as a default config, so settings made through getConfig before init(null) are the
     * ones init uses.
     */
    private StatisConfig config = new StatisConfig();

    /**
     * Guards init against running twice and makes the report methods return early before init or
     * after release.
     */
    private volatile boolean initialized = false;

    //产品id
    private String appKey;
    //渠道
    private String channel;
    //版本号
    private String version;

    /**
     * Created in init and set to null in release, so it is null whenever initialized is false.
     */
    ReportManager reportManager;

    //定时上报
    private FlushTimer flushTimer;

    public HdReportApi(String appKey) {
        this.appKey = appKey;
    }

    private void startFlushTimer(long interval) {
        // A second start while a timer exists is ignored, so at most one timer is kept per
        // instance.
        if (flushTimer == null) {
            flushTimer = new FlushTimer(new FlushTimer.FlushListener() {
                @Override
                public void onFlush() {
                    // release nulls reportManager before it stops the timer, so a tick that lands
                    // in between skips the flush.
                    if (reportManager != null) {
                        reportManager.getDispatcher().flush();
                        HdLog.debug(HdReportApi.class, "flush data!");
                    }
                }
            }, interval);
            flushTimer.start(0L);
        }
    }

    private void stopFlushTimer() {
        if (flushTimer != null) {
            flushTimer.stop();
            flushTimer = null;
        }
    }

    @Override
    public void setChannel(String channel) {
        // Read on every report call, so a later change applies to all events reported after it.
        this.channel = channel;
    }

    @Override
    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public StatisConfig getConfig() {
        // Before init this is the default object, and changes made to it are kept if init is given
        // null.
        return config;
    }

    @Override
    public void init(StatisConfig conf) {
        // A repeated init neither replaces the config nor creates a second ReportManager.
        if (initialized) {
            HdLog.warn(HdReportApi.class, "call init only once");
            return;
        }
        // A null argument keeps the existing config, with its defaults of a 60000 ms timer and a
        // null cache path.
        if (conf != null) {
            this.config = conf;
        }
        this.initialized = true;
        // The ReportManager is built from this.config, so the config must be settled before this
        // line.
        reportManager = new ReportManager(new ReportConfig(appKey, this.config.getCachePath()));
        reportManager.getDispatcher().flush();
        HdLog.info(this, "hdreportsdk init Successfully. appkey:%s,cachePath:%s",appKey , "" + this.config.getCachePath());
        // The interval is read once, so changing the config after init does not alter a running
        // timer.
        if (this.config.isTimerEnabled()) {
            startFlushTimer(this.config.getIntervalMs());
        }
        HdLog.info(this, "isOpenReportTimer:%b,interval:%d ms", this.config.isTimerEnabled(), this.config.getIntervalMs());
    }

    public void release(){
        HdLog.info(this, "hdreportsdk release. appkey:%s", appKey);
        // Cleared first, so report calls made while teardown is under way return at the
        // initialized check.
        initialized = false;
        if(reportManager!=null){
            // The dispatcher is disabled before release is called on it.
            reportManager.getDispatcher().setEnabled(false);
            reportManager.getDispatcher().release();
            reportManager = null;
        }
        // After this, a new init can create a fresh manager and timer.
        stopFlushTimer();
    }

    @Override
    public void report(String act, StatisContent content) {
        if (!initialized) {
            HdLog.warn(HdReportApi.class, "not call init?");
            return;
        }

        // Events with an empty action or no content are dropped with a warning and never reach the
        // manager.
        if (StrUtil.isEmpty(act) || content == null) {
            HdLog.warn(HdReportApi.class, "act is null or content is null");
            return;
        }

        // These puts change the caller's own content object and replace any appkey, chn or ver
        // values it already held.
        content.put("appkey", appKey);
        content.put("chn", channel);
        content.put("ver", version);

        reportManager.report(act, content);
    }

    /**
     * 上报(如果要强制服务器请求上报，可使用这个方法)
     *
     * @param act          操作类型
     * @param content      上报内容
     * @param isForcedPost 是否强制上报
     */
    @Override
    public void reportForced(String act, StatisContent content, boolean isForcedPost){
        if (!initialized) {
            HdLog.warn(HdReportApi.class, "not call init?");
            return;
        }

        if (StrUtil.isEmpty(act) || content == null) {
            HdLog.warn(HdReportApi.class, "act is null or content is null");
            return;
        }

        content.put("appkey", appKey);
        content.put("chn", channel);
        content.put("ver", version);

        // A forced post passes the flag 1L, otherwise null; the rest of the path is the same as
        // report.
        reportManager.reportWithFlag(act, content, isForcedPost?1L:null);
    }
}
