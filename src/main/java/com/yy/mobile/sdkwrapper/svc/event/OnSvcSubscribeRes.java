package com.yy.mobile.sdkwrapper.svc.event;

import java.util.List;

/** The outcome of a subscription: the svc types subscribed and the ones refused. */
public class OnSvcSubscribeRes {
    public final List<Integer> successTypes;
    public final List<Integer> failSvcTypes;

    public OnSvcSubscribeRes(List<Integer> successTypes, List<Integer> failSvcTypes) {
        this.successTypes = successTypes;
        this.failSvcTypes = failSvcTypes;
    }
}
