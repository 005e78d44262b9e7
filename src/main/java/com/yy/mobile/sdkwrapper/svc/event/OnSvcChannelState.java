package com.yy.mobile.sdkwrapper.svc.event;

/** The service channel's state, as IEntClient.SvcConnectState numbers it. */
public class OnSvcChannelState {
    public final int state;

    public OnSvcChannelState(int state) {
        this.state = state;
    }
}
