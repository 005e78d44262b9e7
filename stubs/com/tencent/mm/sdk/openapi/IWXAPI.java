// Stand-in for the WeChat open SDK's API object (the SDK is not served).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Delivers the answer WeChat put into the intent to the handler; false when it holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** Hands the request to WeChat; false when WeChat is not installed. */
    boolean sendReq(BaseReq req);
}
