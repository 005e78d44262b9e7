/*
 * Declares the one server request webDataToServer sends, with the page's JSON as its only
 * argument.
 */
package com.yy.mobile.plugin.dreamerhome.webview.JsApiModule;

import com.yy.core.yyp.smart.anotation.SmartJson;
import com.yy.core.yyp.smart.anotation.SmartUri;

import io.reactivex.Flowable;

public interface IDataModuleService {


    @SmartUri(max = 101, minReq = 666, minRsp = 667)
    Flowable<String> dataToServer(@SmartJson String jsonStr);

}
