/*
 * API contract exposing an Activity and a recycle operation.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;

public abstract class IBearMainApi extends BaseApi {

    abstract public void recycle();

    abstract public Activity getActivity();
}
