/*
 * Registers three bridge API implementations with CoreApiManager, each keyed by its interface
 * class; init() only delegates to that registration.
 */
package com.yy.mobile.plugin.dreamerhome.plugin;

import com.yy.mobile.plugin.dreamerhome.BearMainApiIMpl;
import com.yy.mobile.plugin.dreamerhome.utils.NavigationUtilApiImpl;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.AuthCoreApi;
import com.yy.mobile.ylink.bridge.coreapi.BaseApi;
import com.yy.mobile.ylink.bridge.coreapi.IBearMainApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;

import core.auth.AuthCoreImpl;

public class YLink {
    public static void init() {
        registerApis();
    }

    private static void registerApis() {
        registerApi(NavigationUtilApi.class, new NavigationUtilApiImpl());
        registerApi(AuthCoreApi.class, new AuthCoreImpl());
        registerApi(IBearMainApi.class, new BearMainApiIMpl());
    }

    /**
     * Keyed by the interface class, so callers can look up an implementation by the API type they
     * depend on.
     */
    private static void registerApi(Class<? extends BaseApi> api, BaseApi apiImpl) {
        CoreApiManager.getInstance().registerApi(api, apiImpl);
    }
}
