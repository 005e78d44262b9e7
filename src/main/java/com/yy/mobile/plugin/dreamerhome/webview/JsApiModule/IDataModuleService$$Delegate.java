package com.yy.mobile.plugin.dreamerhome.webview.JsApiModule;

import com.yy.core.yyp.smart.ParamEntity;
import com.yy.core.yyp.smart.SmartFlyperDelegate;
import com.yy.core.yyp.smart.WrapperMethod;

import io.reactivex.Flowable;

public class IDataModuleService$$Delegate implements IDataModuleService{



    @Override
    public Flowable<String> dataToServer(String jsonStr) {
        WrapperMethod wrapperMethod = new WrapperMethod();
        wrapperMethod.max = 101;
        wrapperMethod.req = 666;
        wrapperMethod.rsp = 667;
        wrapperMethod.resultType = String.class;
        wrapperMethod.params = new ParamEntity[] {new ParamEntity(2, "")};
        wrapperMethod.args = new Object[] {jsonStr};
        return (Flowable<String>)SmartFlyperDelegate.invoke(wrapperMethod);
    }

}
