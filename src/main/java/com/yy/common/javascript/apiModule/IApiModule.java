package com.yy.common.javascript.apiModule;

/**
 * A module of methods that web pages call through the JS bridge, by module name and method name.
 */
public interface IApiModule {

    String moduleName();

    String invoke(String method, String args, IJSCallback callback);

    void release();

    /** One bridge method; its result goes back as the return value and/or through the callback. */
    interface IApiMethod {
        String invoke(String param, IJSCallback callback);
    }

    /** Passes a result back to the page's JS callback. */
    interface IJSCallback {
        void invokeCallback(String result);
    }
}
