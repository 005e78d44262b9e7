package com.yy.core.network;

import com.yy.common.notification.NotificationCallback;

/**
 * Gets both the old and the new state, so listeners can react to a transition such as Wi-Fi to
 * mobile.
 */
public interface IConnectivityClient extends NotificationCallback {

    /**
     * 网络连接状态改变<br>
     * 参数：<br>
     * 1. ConnectivityState oldState 旧的网络连接状态<br>
     * 2. ConnectivityState newState 新的网络连接状态<br>
     * @see NotificationCallback
     */
    public void onConnectivityChange(IConnectivityCore.ConnectivityState oldState, IConnectivityCore.ConnectivityState newState);
}
