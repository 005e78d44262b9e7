/*
 * Store action that carries the last logged-out account for HostState.
 * HostState_LastLogoutAccountReduce puts it into the state when it is a different object from the
 * one already held.
 */
package com.yy.mobile.model.store.action;

import android.util.Log;

import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.model.StoreAction;

public class HostState_LastLogoutAccountAction implements StoreAction {
    private static final String TAG = "HostState_LastLogoutAccountAction";

    /**
     * 上一次登出的账号信息
     */
    private final Account lastLogoutAccount;

    /**
     * 设置上一次登出的账号信息
     *
     * @param lastLogoutAccount 上一次登出的账号信息
     */
    public HostState_LastLogoutAccountAction(Account lastLogoutAccount) {
        this.lastLogoutAccount = lastLogoutAccount;
    }

    /**
     * 获取上一次退出登录的账号信息
     *
     * @return 上一次退出登录的账号
     */
    public Account getLastLogoutAccount() {
        // Null is passed through with only a log line. The reducer then clears the last-logout
        // account if the state held one.
        if (lastLogoutAccount == null) {
            Log.d(TAG, "getLastLogoutAccount will return null.");
        }
        return lastLogoutAccount;
    }

    @Override
    public String getActionTypeName() {
        // A fixed literal equal to the class's full name.
        return "com.yy.mobile.model.store.action.HostState_LastLogoutAccountAction";
    }
}
