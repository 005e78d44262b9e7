/*
 * Root type of the bridge APIs. isSupported returns true for any minVersion, null included.
 */
package com.yy.mobile.ylink.bridge.coreapi;

/**
 * core api的基类
 */
public abstract class BaseApi {

    int version;

    public boolean isSupported(String minVersion) {
        return true;
    }

    public int getVersion() {
        return version;
    }
}
