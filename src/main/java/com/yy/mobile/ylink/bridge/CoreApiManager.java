/*
 * Process-wide registry that maps an API base class to the single instance registered for it, and
 * holds the current Activity. Callers register an implementation under a class key and then look
 * it up with that same key. A lookup before registration yields null.
 */
package com.yy.mobile.ylink.bridge;

import android.app.Activity;

import com.yy.mobile.ylink.bridge.coreapi.BaseApi;

import java.util.HashMap;

/**
 * core api 管理类
 */
public class CoreApiManager {

    /**
     * Keyed by the exact class passed in. Registering again under the same key replaces the
     * earlier instance.
     */
    HashMap<Class<? extends BaseApi>, BaseApi> apis = new HashMap<>();

    static CoreApiManager INSTANCE = new CoreApiManager();

    public static CoreApiManager getInstance() {
        return INSTANCE;
    }

    private CoreApiManager() {

    }

    Activity activity;

    public boolean hasApi(Class<? extends BaseApi> cls) {
        return apis.containsKey(cls);
    }

    /**
     * Unchecked cast. Returns null when nothing is registered under cls.
     */
    public <T extends BaseApi> T getApi(Class<T> cls) {
        return (T) apis.get(cls);
    }

    public void registerApi(Class<? extends BaseApi> cls, BaseApi instance) {
        apis.put(cls, instance);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
