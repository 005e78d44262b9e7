package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;

/**
 * base activity api, like openActivity etc.
 */
public abstract class BaseActivityApi extends BaseApi {

    public abstract void openActivity(Activity activity, String action);

    /**
     * Takes no argument, so the implementation decides which activity ends.
     */
    public abstract void finishActivity();
}
