/*
 * Callbacks the auth core sends to listeners. They cover login success and failure, logout,
 * kick-off, account switches, loading indicators, state changes, and the SMS, picture-code and
 * dynamic-token verification steps. Each method is a one-way notification whose results arrive as
 * arguments. Failures are described by a CoreError.
 */
package com.yy.core.auth;

import android.support.annotation.Nullable;

import com.yy.common.notification.NotificationCallback;
import com.yy.core.auth.bean.AccountInfo;
import com.yy.core.auth.bean.DynamicAuth;
import com.garvato.core.CoreError;
import com.yy.mobile.bizmodel.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public interface IAuthNotify extends NotificationCallback {

    /**
     * 登录成功才会通知,反馈登录成功的uid
     */
    void onLoginSucceed(long uid);

    /**
     * 已经登录后，登录帐号切换
     */
    void onLoginAccountChanged(long newUid, long oldUid);

    /**
     * Tells listeners whether the account is now in anonymous mode.
     */
    void onLoginAccountOnAnonymous(boolean on);

    /**
     * Also passes the ThirdType used, so a listener can tell a third-party failure from an
     * ordinary one.
     */
    void onLoginFail(CoreError error, IAuthCore.ThirdType thirdType);

    void onLoginFailSessionEnd(CoreError error);

    /**
     * 登出时不特意告诉当前登录uid.
     */
    void onLogout();

    /**
     * 踢下线
     */
    void onKickOff(byte[] reason, int kickTime);

    void onShowLoadingProgressbar();

    void onShowLoadingProgressbarInter();

    void onHideLoadingProgressbar();

    void onHideLoadingProgressbarInter();

    /**
     * Sent with each new LoginState value, the same value getLoginState would return.
     */
    void onLoginStateChange(IAuthCore.LoginState loginState);

    void onCheckMobileRegister(boolean success, int errorCode, String responseInfo);

    void onVerifySmsCode(boolean success, int errorCode, String errorStr);

    //for smsCode.

    void onSmsUpNotReceived();

    void onSmsCodeDown(int codeType, int picCodeType, String mobile, @Nullable DynamicAuth dynamicAuth, boolean isNewMobile);

    //for picCode.

    void onRefreshPicCode(boolean success, String picUrl, int errorCode, String errorStr, boolean shouldShowAuthDialog);

    void onDynamicToken(DynamicAuth dynamicAuth);

    void onDynamicTokenErr(CoreError coreError);

    /**
     * Delivers the account list together with an error object in one call, so the listener checks
     * coreError before using the list.
     */
    void onRequestAllAccounts(List<AccountInfo> accountInfos, CoreError coreError);

    /**
     * Passes the login attempt's username, credentials and corp type along with the login results,
     * for the next verification step.
     */
    void onNextVerify(String username, String credentials,  String jCorpType, ArrayList<LoginResult> loginResList);
}
