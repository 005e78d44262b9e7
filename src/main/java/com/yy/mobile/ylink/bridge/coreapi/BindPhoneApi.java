/*
 * Abstract hook for starting phone binding from a host Activity.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;

public abstract class BindPhoneApi extends BaseApi {
    public abstract void bindPhone(Activity host);
}
