/*
 * A plain mutable record of a saved account, with a copy constructor and a reset back to the
 * values of a new instance.
 */
package com.yy.core.auth.bean;

import com.yy.core.auth.IAuthCore;
import com.yy.core.user.bean.OnlineState;

/**
 * A saved account: its uid, login name, encrypted password (see IAuthCore.encryptPassword), icon,
 * login type and online state.
 */
public class AccountInfo {
    public long userId;
    public String name;
    public String encryptedPassword;
    public String iconUrl;
    public IAuthCore.LoginType loginType = IAuthCore.LoginType.None;
    public OnlineState onlineState = OnlineState.Online;

    public AccountInfo() {
    }

    /**
     * Copies each field one by one; acc stays unchanged and must not be null.
     */
    public AccountInfo(AccountInfo acc) {
        userId = acc.userId;
        name = acc.name;
        encryptedPassword = acc.encryptedPassword;
        iconUrl = acc.iconUrl;
        loginType = acc.loginType;
        onlineState = acc.onlineState;
    }

    /**
     * Gives the same values as new AccountInfo(): 0, nulls, LoginType.None and OnlineState.Online.
     */
    public void reset() {
        userId = 0;
        name = null;
        encryptedPassword = null;
        iconUrl = null;
        loginType = IAuthCore.LoginType.None;
        onlineState = OnlineState.Online;
    }

    @Override
    public String toString() {
        // The encrypted password and the icon address are left out of this text.
        return "AccountInfo{userId=" + userId + ", name='" + name + "', loginType=" + loginType
                + ", onlineState=" + onlineState + '}';
    }
}
