/*
 * Contract for a core service that registers the interface modules between JS and native code for
 * an Activity, releases them again, and exposes their ApiModuleManager.
 */
package com.yy.common.javascript;

import android.app.Activity;

import com.yy.common.javascript.apiModule.ApiModuleManager;
import com.garvato.core.IBaseCore;

public interface IRnJsModuleCore extends IBaseCore {

    /**
     * 初始化所有js与Native之间接口模块的注册
     * @param activity 上下文
     */
    void startModule(Activity activity);

    /**
     * 释放js与android native 之间动态注册的模块
     */
    void releaseModules();

    /**
     * 获取js与Android Native之间的api模块管理类
     */
    ApiModuleManager getApiModuleManager();
}
