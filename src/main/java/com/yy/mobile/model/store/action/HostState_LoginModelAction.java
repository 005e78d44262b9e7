/*
 * Store action that carries a LoginModel for HostState. HostState_LoginModelReduce puts it into
 * the state when it is a different object from the one already held.
 */
package com.yy.mobile.model.store.action;

import android.util.Log;

import com.yy.mobile.bizmodel.login.LoginModel;
import com.yy.mobile.model.StoreAction;

public class HostState_LoginModelAction implements StoreAction {
    private static final String TAG = "HostState_LoginModelAction";

    /**
     * 登录模型属性
     */
    private final LoginModel loginModel;

    /**
     * 设置登录模型属性
     *
     * @param loginModel 登录模型属性
     */
    public HostState_LoginModelAction(LoginModel loginModel) {
        this.loginModel = loginModel;
    }

    /**
     * 获取登录模型属性
     *
     * @return 模型属性
     */
    public LoginModel getLoginModel() {
        // Null is passed through with only a log line. The reducer then clears the login model if
        // the state held one.
        if (loginModel == null) {
            Log.d(TAG, "getLoginModel will return null.");
        }
        return loginModel;
    }

    @Override
    public String getActionTypeName() {
        // A fixed literal equal to the class's full name.
        return "com.yy.mobile.model.store.action.HostState_LoginModelAction";
    }
}
