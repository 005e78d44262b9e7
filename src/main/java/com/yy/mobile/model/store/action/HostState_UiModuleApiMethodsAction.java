/*
 * Store action that carries the full UI-module API method map for HostState.
 * AddUiModuleApiMethodReducer builds it from a newly created ApiMethodMap, so
 * HostState_UiModuleApiMethodsReduce, which compares by reference, applies every one it produces.
 */
package com.yy.mobile.model.store.action;

import android.util.Log;

import com.yy.mobile.model.collection.ApiMethodMap;
import com.yy.mobile.model.StoreAction;
import com.yy.common.javascript.apiModule.IApiModule;

public class HostState_UiModuleApiMethodsAction implements StoreAction {
    private static final String TAG = "HostState_UiModuleApiMethodsAction";

    /**
     * UI接口集合方法
     */
    private final ApiMethodMap<String, IApiModule.IApiMethod> uiModuleApiMethods;

    /**
     * 设置UI接口方法集合
     *
     * @param uiModuleApiMethods UI接口方法集合
     */
    public HostState_UiModuleApiMethodsAction(ApiMethodMap<String, IApiModule.IApiMethod> uiModuleApiMethods) {
        this.uiModuleApiMethods = uiModuleApiMethods;
    }

    /**
     * Returns the map as given and logs when it is null. A null map makes the reducer clear the
     * UI-module set if the state held one.
     */
    public ApiMethodMap<String, IApiModule.IApiMethod> getUiModuleApiMethods() {
        if (uiModuleApiMethods == null) {
            Log.d(TAG, "getUiModuleApiMethods will return null.");
        }
        return uiModuleApiMethods;
    }

    @Override
    public String getActionTypeName() {
        // A fixed literal equal to the class's full name.
        return "com.yy.mobile.model.store.action.HostState_UiModuleApiMethodsAction";
    }
}
