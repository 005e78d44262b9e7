// Stand-in for the WeChat open SDK's pay request (the SDK is not served).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public static final int TYPE = 5;

    @Override
    public int getType() {
        return TYPE;
    }
}
