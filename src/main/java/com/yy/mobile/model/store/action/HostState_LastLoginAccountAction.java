/*
 * Store action that carries the last logged-in account for HostState.
 * HostState_LastLoginAccountReduce puts it into the state when it is a different object from the
 * one already held.
 */
package com.yy.mobile.model.store.action;

import android.util.Log;

import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.model.StoreAction;

public class HostState_LastLoginAccountAction implements StoreAction {
    private static final String TAG = "HostState_LastLoginAccountAction";

    /**
     * 上一次登录的账号信息
     */
    private final Account lastLoginAccount;

    /**
     * 设置上一次登录的账号信息
     *
     * @param lastLoginAccount 上一次登录的账号信息
     */
    public HostState_LastLoginAccountAction(Account lastLoginAccount) {
        this.lastLoginAccount = lastLoginAccount;
    }

    /**
     * 获取上一次登录的账户
     *
     * @return 上一次登录的账户
     */
    public Account getLastLoginAccount() {
        // Null is passed through with only a log line. The reducer then clears the last-login
        // account if the state held one.
        if (lastLoginAccount == null) {
            Log.d(TAG, "getLastLoginAccount will return null.");
        }
        return lastLoginAccount;
    }

    @Override
    public String getActionTypeName() {
        // A fixed literal equal to the class's full name.
        return "com.yy.mobile.model.store.action.HostState_LastLoginAccountAction";
    }
}
