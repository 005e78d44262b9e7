package com.yy.mobile.plugin.dreamerhome;

import android.app.Activity;

import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IBearMainApi;

/** The main app's bridge API: the activity in front, and releasing the one the bridge holds. */
public class BearMainApiIMpl extends IBearMainApi {

    @Override
    public void recycle() {
        CoreApiManager.getInstance().setActivity(null);
    }

    @Override
    public Activity getActivity() {
        BearMainApp app = BearMainApp.getApp();
        return app == null ? null : app.getTopActivity();
    }
}
