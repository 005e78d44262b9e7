/*
 * Store action that carries the current account for HostState. HostState_CurrentAccountReduce puts
 * it into the state when it is a different object from the one already held.
 */
package com.yy.mobile.model.store.action;

import android.util.Log;

import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.model.StoreAction;

public class HostState_CurrentAccountAction implements StoreAction {
    private static final String TAG = "HostState_CurrentAccountAction";

    /**
     * 当前账户
     */
    private final Account currentAccount;

    /**
     * 设置当前账号
     *
     * @param currentAccount 当前账户
     */
    public HostState_CurrentAccountAction(Account currentAccount) {
        this.currentAccount = currentAccount;
    }

    /**
     * 获取当前账号
     *
     * @return 当前账号
     */
    public Account getCurrentAccount() {
        // Null is passed through with only a log line. The reducer then clears the current account
        // if the state held one.
        if (currentAccount == null) {
            Log.d(TAG, "getCurrentAccount will return null.");
        }
        return currentAccount;
    }

    @Override
    public String getActionTypeName() {
        // A fixed literal equal to the class's full name.
        return "com.yy.mobile.model.store.action.HostState_CurrentAccountAction";
    }
}
