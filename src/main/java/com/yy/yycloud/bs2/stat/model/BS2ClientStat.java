/*
 * Mutable record of one BS2 operation with public fields set one by one and rendered by toString
 * as one log line; dnsTime and the tick difference print as milliseconds.
 */
package com.yy.yycloud.bs2.stat.model;

/** One BS2 operation with all its attempts. */
public class BS2ClientStat {
    public String txRequestId;
    public String bcRequestId;
    public String bucketName;
    public String keyName;
    public String host;
    public String method;
    public String path;
    public String queryString;
    public int confRetryTimes;
    public int confRetryInterval;
    public int confConnectTimeout;
    public int confReadTimeout;
    public int confWriteTimeout;
    public Long bodyLength;
    public String resovledIp;
    public int triedTimes;
    public String statusCode;
    public String errorCode;
    public String exception;
    public long startTick;
    public long dnsTime;
    public long endTick;

    @Override
    public String toString() {
        // Attempts show as tried/allowed, where allowed is confRetryTimes + 1 (the first try plus
        // the retries), e.g. 3 retries and a second try give "tried=2/4"; the total is endTick
        // minus startTick, and an exception only adds a flag, not its text.
        return "BS2ClientStat{" + method + " " + host + "/" + path + queryString + ", ips=" + resovledIp
                + ", tried=" + triedTimes + "/" + (confRetryTimes + 1) + ", status=" + statusCode
                + ", errorCode=" + errorCode + ", dns=" + dnsTime + "ms, total=" + (endTick - startTick) + "ms"
                + (exception == null ? "" : ", exception") + "}";
    }
}
