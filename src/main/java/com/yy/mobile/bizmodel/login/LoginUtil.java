/*
 * Static helpers that read the current login state and account from HostStore.INSTANCE. Each call
 * reads the store again, so the answers track the latest stored state. When the store holds no
 * state, they fall back to NotLogin, a null account, user id 0, ThirdType.None, an empty name or a
 * required login.
 */
package com.yy.mobile.bizmodel.login;

import com.yy.core.auth.IAuthCore.LoginType;
import com.yy.core.auth.IAuthCore.ThirdType;
import com.yy.mobile.model.store.HostState;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.util.log.Logger2;

public class LoginUtil {

    private static final String TAG = "LoginUtil";

    public static long getCurrentUserId() {
        // Stays 0 unless there is an account and isLogined is true, so a stored account that is
        // not logged in still yields 0.
        long uid = 0;
        Account account = LoginUtil.getCurrentAccount();
        if (account != null && isLogined()) {
            uid = account.userId;
        }
        return uid;
    }

    public static boolean isLogined() {
        // Needs both the Logined state and a valid account; an account with userId 0 or
        // LoginType.None fails even in that state.
        return getLoginState() == LoginStateType.Logined && isAccountValid();
    }

    public static LoginStateType getLoginState() {
        // A missing state or a missing login model both count as NotLogin.
        if (HostStore.INSTANCE.getState() != null && HostStore.INSTANCE.getState().getLoginModel()!= null) {
            return HostStore.INSTANCE.getState().getLoginModel().getLoginState();
        }
        return LoginStateType.NotLogin;
    }

    public static boolean isAccountValid() {
        Account account = LoginUtil.getCurrentAccount();
        // A valid account needs a positive userId and a login type other than None; a fresh
        // Account.Builder meets neither.
        return account != null && account.userId > 0 && account.loginType != LoginType.None;
    }

    public static String getCurrentAccountName() {
        Account account = LoginUtil.getCurrentAccount();
        // Without an account this returns ""; with one, it returns the account's name, which may
        // be null.
        if(account == null){
            return "";
        }else{
            return account.name;
        }

    }

    public static boolean isLoginRequired() {
        // With no state or no login model, a login counts as required; otherwise the model's
        // needLogin flag decides.
        LoginModel model = HostStore.INSTANCE.getState() == null ? null : HostStore.INSTANCE.getState().getLoginModel();
        if (model == null) {
            return true;
        } else {
            return model.isNeedLogin();
        }
    }

    public static ThirdType getCurrentThirdType() {
        Account account = LoginUtil.getCurrentAccount();
        if(account == null){
            return ThirdType.None;
        }else {
            return account.thirdPartyType;
        }
    }

    public static Account getCurrentAccount() {
        // A missing state is logged as an error and null is returned, so callers must handle null.
        if (HostStore.INSTANCE.getState() == null) {
            Logger2.error(TAG, "HostStore.INSTANCE.getState() getCurrentAccount return null just for stack");
            return null;
        }else {
            return HostStore.INSTANCE.getState().getCurrentAccount();
        }
    }

    public static Account getLastLoginAccount() {
        // Handles a missing state the same way getCurrentAccount does.
        if (HostStore.INSTANCE.getState() == null) {
            Logger2.error(TAG, "HostStore.INSTANCE.getState() getLastLoginAccount return null just for stack");
            return null;
        }else {
            return HostStore.INSTANCE.getState().getLastLoginAccount();
        }
    }
}
