/*
 * Connects a WebView page to native modules registered by name. invoke looks up the module and
 * returns its immediate answer as a string. A later answer goes through a callback that posts to
 * the main thread and loads a javascript: URL in the page. release releases every module and drops
 * the WebView, after which callbacks still pending do nothing.
 */
package com.yy.common.javascript;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.yy.common.javascript.apiModule.IApiModule;
import com.yy.mobile.util.log.Logger2;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The object a page reaches as window.AndroidJSInterfaceV2:
 * invoke("data", "myUid", "{}", "onUid") runs the module's method and returns its answer; when the
 * method answers later, or also through its callback, the page's function named by callback runs
 * with the answer (javascript:onUid(answer)).
 */
public class JavaScriptInterface {

    private static final String TAG = "JavaScriptInterface";

    /**
     * Keyed by moduleName; adding a module under a name already present replaces the earlier one.
     */
    private final Map<String, IApiModule> modules = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebView webView;

    public JavaScriptInterface(WebView webView) {
        this.webView = webView;
    }

    public void addApiModule(IApiModule module) {
        modules.put(module.moduleName(), module);
    }

    @JavascriptInterface
    public String invoke(String module, String method, String parameters, final String callback) {
        IApiModule apiModule = modules.get(module);
        if (apiModule == null) {
            Logger2.warn(TAG, "no module %s for %s", module, method);
            // An unknown module gets a JSON error with code -1; JSONObject.quote escapes the
            // message so the text stays valid JSON.
            return "{\"code\":-1,\"msg\":" + JSONObject.quote("没有这个模块：" + module) + "}";
        }
        IApiModule.IJSCallback jsCallback = null;
        // A null or empty callback name passes null to the module, which can then answer only
        // through its return value.
        if (callback != null && !callback.isEmpty()) {
            jsCallback = new IApiModule.IJSCallback() {
                @Override
                public void invokeCallback(final String result) {
                    // Posted because WebView methods must run on the UI thread, while the module
                    // may answer from any thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                // The result goes in as is, so it must be a JS expression such as
                                // JSON text; the result {"code":0} for onUid loads
                                // javascript:onUid({"code":0}).
                                webView.loadUrl("javascript:" + callback + "(" + result + ")");
                            }
                        }
                    });
                }
            };
        }
        return apiModule.invoke(method, parameters, jsCallback);
    }

    public void release() {
        for (IApiModule module : modules.values()) {
            module.release();
        }
        modules.clear();
        webView = null;
    }
}
