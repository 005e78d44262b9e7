// Stand-in for the WeChat open SDK's request base (the SDK is not served): what the app asks
// WeChat to do.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
