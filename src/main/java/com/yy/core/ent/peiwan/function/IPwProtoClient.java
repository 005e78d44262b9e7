/*
 * Receives pushed protocol messages, either as JSON with sequence, code id and status, or as raw
 * bytes.
 */
package com.yy.core.ent.peiwan.function;

import com.yy.common.notification.NotificationCallback;

public interface IPwProtoClient extends NotificationCallback {
    /**
     * 协议 被动性推送
     */
    void onReceive(String json, long sequence, long uri, int status, String realJson);

    void onSvcData(byte[] data);
}
