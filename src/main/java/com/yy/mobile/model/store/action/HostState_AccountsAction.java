/*
 * Store action that carries an account list for HostState. HostState_AccountsReduce puts it into
 * the state when it is a different object from the list already held.
 */
package com.yy.mobile.model.store.action;

import android.util.Log;

import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.model.collection.AccountList;
import com.yy.mobile.model.StoreAction;

public class HostState_AccountsAction implements StoreAction {
    private static final String TAG = "HostState_AccountsAction";

    /**
     * 个人账号信息列表
     */
    private final AccountList<Account> accounts;

    /**
     * 设置个人账号信息列表
     *
     * @param accounts 个人账号信息列表
     */
    public HostState_AccountsAction(AccountList<Account> accounts) {
        this.accounts = accounts;
    }

    /**
     * 获取个人账号信息列表
     *
     * @return 个人账号信息列表
     */
    public AccountList<Account> getAccounts() {
        // Null is passed through with only a log line. The reducer then clears the accounts if the
        // state held a list.
        if (accounts == null) {
            Log.d(TAG, "getAccounts will return null.");
        }
        return accounts;
    }

    @Override
    public String getActionTypeName() {
        // A fixed literal equal to the class's full name.
        return "com.yy.mobile.model.store.action.HostState_AccountsAction";
    }
}
