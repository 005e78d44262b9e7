/*
 * Answers every AuthCoreApi query and action by delegating to the AuthCore singleton and keeps no
 * state of its own, so each call reflects AuthCore's current state.
 */
package core.auth;

import com.yy.core.auth.IAuthCore;
import com.yy.mobile.ylink.bridge.coreapi.AuthCoreApi;

/**
 * The ylink login API (registered by YLink), answered by the auth core.
 */
public class AuthCoreImpl extends AuthCoreApi {

    @Override
    public boolean isLoginPending() {
        return AuthCore.getInstance().isLoggingIn();
    }

    @Override
    public IAuthCore.LoginState getLoginState() {
        return AuthCore.getInstance().getLoginState();
    }

    @Override
    public boolean isLoggedIn() {
        return AuthCore.getInstance().isLoggedIn();
    }

    @Override
    public long getUid() {
        return AuthCore.getInstance().getLoginUid();
    }

    @Override
    public String getToken() {
        return AuthCore.getInstance().getToken();
    }

    @Override
    public String getPassport() {
        return AuthCore.getInstance().getPassport();
    }

    @Override
    public void logout() {
        AuthCore.getInstance().logout();
    }

    @Override
    public void kickOff(int reason, String notifyId) {
        // AuthCore.kickOff takes the notify id first and the reason second, so the two arguments
        // are passed in the opposite order from this method's signature.
        AuthCore.getInstance().kickOff(notifyId, reason);
    }

    @Override
    public boolean isGuest() {
        return AuthCore.getInstance().isAnonymousLogin();
    }

    @Override
    public void refreshLogin() {
        AuthCore.getInstance().refreshToken();
    }

    @Override
    public boolean isSessionValid(String sessionId) {
        // True only when AuthCore reports a valid session and the given id equals its current
        // session id; a null id yields false before equals is reached.
        return AuthCore.getInstance().isSessionValid() && sessionId != null
                && sessionId.equals(AuthCore.getInstance().getSessionId());
    }
}
