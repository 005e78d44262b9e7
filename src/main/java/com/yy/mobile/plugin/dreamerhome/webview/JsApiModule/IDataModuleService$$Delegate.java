/*
 * Implements IDataModuleService by describing the dataToServer call in a WrapperMethod and handing
 * it to SmartFlyperDelegate. The WrapperMethod uses the same max, minReq and minRsp values as the
 * interface's SmartUri annotation.
 */
package com.yy.mobile.plugin.dreamerhome.webview.JsApiModule;

import com.yy.core.yyp.smart.ParamEntity;
import com.yy.core.yyp.smart.SmartFlyperDelegate;
import com.yy.core.yyp.smart.WrapperMethod;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;

public class IDataModuleService$$Delegate implements IDataModuleService{



    @Override
    public Flowable<String> dataToServer(String jsonStr) {
        WrapperMethod wrapperMethod = new WrapperMethod();
        wrapperMethod.max = 101;
        wrapperMethod.minReq = 666;
        wrapperMethod.minRsp = 667;
        wrapperMethod.returnTypeParam = String.class;
        wrapperMethod.params = new ParamEntity[] {new ParamEntity(2, "")};
        wrapperMethod.args = new Object[] {jsonStr};
        // The delegate's Observable is cast and turned into a Flowable that buffers every reply.
        return ((Observable<String>) SmartFlyperDelegate.invoke(wrapperMethod)).toFlowable(BackpressureStrategy.BUFFER);
    }

}
