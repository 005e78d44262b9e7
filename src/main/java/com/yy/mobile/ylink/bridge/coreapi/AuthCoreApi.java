/*
 * Abstract contract for login state, identity, credentials, logout, kick-off and session checks.
 * As a BaseApi subtype, it can be stored in CoreApiManager.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import com.yy.core.auth.IAuthCore;

/**
 * login logout api
 */
public abstract class AuthCoreApi extends BaseApi {

    public abstract boolean isLoginPending();

    public abstract IAuthCore.LoginState getLoginState();

    /**
     * Shared constant key for a kick-off flag; this abstract class only declares it.
     */
    public static final String KICKOFF_FLAG_KEY = "has_been_kickoff";

    public abstract boolean isLoggedIn();

    public abstract long getUid();

    public abstract String getToken();

    public abstract String getPassport();

    public abstract void logout();

    public abstract void kickOff(int reason, String notifyId);

    public abstract boolean isGuest();

    public abstract void refreshLogin();

    public abstract boolean isSessionValid(String sessionId);
}
