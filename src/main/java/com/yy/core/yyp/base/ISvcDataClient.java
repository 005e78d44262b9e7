/*
 * Callback for pushed service data and service channel state, which SvcWatcher calls on the main
 * thread.
 */
package com.yy.core.yyp.base;

import com.yy.common.notification.NotificationCallback;

/**
 * 接收推送的服务号和数据
 * */
public interface ISvcDataClient extends NotificationCallback {
    public void onSvcDataNotify(int svcType, byte[] buf);
    public void onSvcChannelState(int state);
}
