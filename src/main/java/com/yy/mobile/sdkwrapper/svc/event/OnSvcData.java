package com.yy.mobile.sdkwrapper.svc.event;

/** Data that arrived on a service channel. */
public class OnSvcData {
    public final int svcType;
    public final byte[] buf;

    public OnSvcData(int svcType, byte[] buf) {
        this.svcType = svcType;
        this.buf = buf;
    }
}
