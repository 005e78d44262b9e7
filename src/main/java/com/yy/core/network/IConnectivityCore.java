/*
 * Reports the current network connection state as one of four values: unavailable, mobile, Wi-Fi
 * or other.
 */
package com.yy.core.network;

import com.garvato.core.IBaseCore;

public interface IConnectivityCore extends IBaseCore {
    /**
     * 网络的连接状态
     */
    public enum ConnectivityState {
        NetworkUnavailable, // 网络不可用（未连接/断网）
        ConnectedViaMobile, // 网络连接中（2G/3G/4G(移动网络)）
        ConnectedViaWifi, // 网络连接中（WIFI）
        ConnectedViaOther, // 网络连接中（其它网络）
    }

    public ConnectivityState getConnectivityState();
}
