/*
 * Abstract contract for showing a fragment by tag on an Activity, checking whether fragments are
 * enabled for a Context, and asking whether one is present.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

/**
 * fragment api like showFragment, hasFragment 等
 */
public abstract class BaseFragmentApi extends BaseApi {

    /**
     * TargetApi only quiets lint about API 17 calls; it adds no runtime version check.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public abstract void showFragment(Activity activity, String tag);


    public abstract boolean isFragmentEnabled(Context context);

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public abstract boolean hasFragment(Activity activity);
}
