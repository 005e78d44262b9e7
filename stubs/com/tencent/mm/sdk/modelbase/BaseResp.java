// Stand-in for the WeChat open SDK's response base (the SDK is not served): how WeChat answered;
// errCode 0 is success, -1 a failure, -2 the user backing out.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
