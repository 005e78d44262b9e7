/*
 * Wraps a map of API methods, keyed by string, as an action. AddDataModuleApiMethodReducer picks
 * out this type and merges the map into the data-module method set held in HostStore's state.
 */
package com.yy.mobile.model.action;

import android.util.Log;

import com.yy.mobile.model.Action;
import com.yy.common.javascript.apiModule.IApiModule;

import java.util.Map;

public class AddDataModuleApiMethodAction implements Action {
    private static final String TAG = "AddDataModuleApiMethodAction";

    /**
     * 接口方法
     */
    private final Map<String, IApiModule.IApiMethod> apiMethods;

    /**
     * 设置添加接口标示
     *
     * @param apiMethods 接口方法
     */
    public AddDataModuleApiMethodAction(Map<String, IApiModule.IApiMethod> apiMethods) {
        this.apiMethods = apiMethods;
    }

    /**
     * 获取添加接口方法
     *
     * @return 接口方法
     */
    public Map<String, IApiModule.IApiMethod> getApiMethods() {
        // A null map is only logged here, not replaced, so callers get null back and have to
        // handle it themselves.
        if (apiMethods == null) {
            Log.d(TAG, "getApiMethod will return null.");
        }
        return apiMethods;
    }

    @Override
    public String getActionTypeName() {
        // The type name is a fixed literal equal to the class's full name, so moving or renaming
        // the class leaves this string unchanged.
        return "com.yy.mobile.model.action.AddDataModuleApiMethodAction";
    }
}
