/*
 * Contract for a web page bridge to JavaScript: register and unregister named callbacks, react to
 * page start and finish, load URLs, and call JavaScript functions with a callback.
 */
package com.yy.mobile.ui.common;

import com.yy.mobile.util.javascript.apiModule.IApiModule;

public interface IJsSupportWebApi {

    void registerJsApis();

    void unregisterJsApis();

    void registerJsApi(String methodName, IApiModule.IJsCallback callBack);

    void onWebPageStart();

    void onWebPageFinish();

    /** 载入一个url */
    void loadJsUrl(String url);

    /**
     * 调用js函数
     * 例如：
     * <p/>
     * callJsApi("webInterface.refreshItem", parameters);
     */
    void callJsApi(String method, IApiModule.IJsCallback callBack);

    /** js回调 */
    void registerJsCallback(String method, IApiModule.IJsCallback callBack);

    /** 注册js监听 */
    void registerJsListener(String module, IApiModule.IJsCallback callBack);

}
