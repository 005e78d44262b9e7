/*
 * Mutable record of one HTTP attempt, with public fields set one by one and turned into a single
 * log line by toString.
 */
package com.yy.yycloud.bs2.stat.model;

/** One HTTP attempt of a BS2 operation. */
public class RequestStat {
    public String txRequestId;
    public String bcRequestId;
    public String bucketName;
    public String keyName;
    public String host;
    public String method;
    public String path;
    public String queryString;
    public Long bodyLength;
    public String serverIp;
    public String statusCode;
    public String errorCode;
    public String exception;
    public long startTick;
    public long tokenTime;
    public long requestTime;
    public long endTick;

    @Override
    public String toString() {
        // The total is endTick minus startTick, so both ticks must be set for a meaningful figure;
        // a null bodyLength prints as "null", and an exception is flagged, not printed.
        return "RequestStat{" + method + " " + host + "/" + path + queryString + ", ip=" + serverIp
                + ", status=" + statusCode + ", errorCode=" + errorCode + ", body=" + bodyLength
                + ", token=" + tokenTime + "ms, request=" + requestTime + "ms, total=" + (endTick - startTick)
                + "ms" + (exception == null ? "" : ", exception") + "}";
    }
}
