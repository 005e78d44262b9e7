/*
 * Store action that carries the full data-module API method map for HostState.
 * AddDataModuleApiMethodReducer builds it from a newly created ApiMethodMap, so
 * HostState_DataModuleApiMethodsReduce, which compares by reference, applies every one it
 * produces.
 */
package com.yy.mobile.model.store.action;

import android.util.Log;

import com.yy.mobile.model.collection.ApiMethodMap;
import com.yy.mobile.model.StoreAction;
import com.yy.common.javascript.apiModule.IApiModule;

public class HostState_DataModuleApiMethodsAction implements StoreAction {
    private static final String TAG = "HostState_DataModuleApiMethodsAction";

    /**
     * 数据接口集合方法
     */
    private final ApiMethodMap<String, IApiModule.IApiMethod> dataModuleApiMethods;

    /**
     * 设置接口方法集合
     *
     * @param dataModuleApiMethods 接口方法集合
     */
    public HostState_DataModuleApiMethodsAction(ApiMethodMap<String, IApiModule.IApiMethod> dataModuleApiMethods) {
        this.dataModuleApiMethods = dataModuleApiMethods;
    }

    /**
     * 获取数据模块的接口方法集合
     *
     * @return 接口方法集合
     */
    public ApiMethodMap<String, IApiModule.IApiMethod> getDataModuleApiMethods() {
        // Null is passed through with only a log line. The reducer then clears the stored
        // data-module map if the state held one.
        if (dataModuleApiMethods == null) {
            Log.d(TAG, "getDataModuleApiMethods will return null.");
        }
        return dataModuleApiMethods;
    }

    @Override
    public String getActionTypeName() {
        // A fixed literal equal to the class's full name.
        return "com.yy.mobile.model.store.action.HostState_DataModuleApiMethodsAction";
    }
}
