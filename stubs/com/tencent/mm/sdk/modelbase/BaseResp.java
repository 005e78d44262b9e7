// Stand-in for the WeChat open SDK's response base (the SDK is not served): how WeChat answered;
// errCode 0 is success, -1 a failure, -2 the user backing out.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + getType() + ", errCode=" + errCode + ", errStr=" + errStr + "}";
    }
}
