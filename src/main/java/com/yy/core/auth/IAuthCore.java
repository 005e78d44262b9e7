/*
 * Contract of the login core: password, phone and third-party login, token and session access,
 * saved-account bookkeeping, and dynamic verification. The nested LoginType and ThirdType enums
 * carry fixed integer codes. Their converters let greenDAO store these enums as Integer columns.
 * LoginState lists the values getLoginState reports.
 */
package com.yy.core.auth;

import com.yy.core.auth.bean.AccountInfo;
import com.yy.core.auth.bean.DynamicAuth;
import com.yy.core.auth.bean.LastLoginAccountInfo;
import com.yy.core.user.bean.OnlineState;
import com.yy.core.user.bean.UserInfo;
import com.garvato.core.IBaseCore;

import org.greenrobot.greendao.converter.PropertyConverter;

public interface IAuthCore extends IBaseCore {

    /**
     * Each constant holds an explicit integer code, and that code is what gets persisted. The
     * ordinal is never stored, so constants can be reordered safely. Each code must stay unique,
     * because decoding stops at the first match.
     */
    enum LoginType {
        Invalid(-1),
        None(0),
        YY(1),
        Passport(2),
        Email(3),
        Phone(4),
        Credit(5),
        ThirParty(6);

        private final int value;

        LoginType(int value) {
            this.value = value;
        }

        /**
         * greenDAO converter between LoginType and its Integer column value.
         */
        public static class LoginTypeConverter implements PropertyConverter<LoginType, Integer> {

            @Override
            public LoginType convertToEntityProperty(Integer databaseValue) {
                // A null or unknown code decodes to Invalid rather than failing. For example, a
                // stored 4 returns Phone, while 7 matches nothing and returns Invalid.
                LoginType loginType = Invalid;
                if (databaseValue == null) return loginType;
                for (LoginType element : LoginType.values()) {
                    if (element.value == databaseValue.intValue()) {
                        loginType = element;
                        break;
                    }
                }

                return loginType;
            }

            @Override
            public Integer convertToDatabaseValue(LoginType entityProperty) {
                // A null enum is stored as a null column, but a null column reads back as Invalid,
                // so null does not round-trip.
                return entityProperty == null ? null : entityProperty.value;
            }

        }
    }

    /**
     * The codes skip 2, so a stored 2 decodes to Invalid. None (5) is the value meaning no
     * third-party login was used.
     */
    enum ThirdType {
        Invalid(-1),
        SINA(0),
        QQ(1),
        MI(3),
        WECHAT(4),
        //for default, 代表没有使用任何第三方登录
        None(5);

        private final int value;

        ThirdType(int value) {
            this.value = value;
        }

        public static class ThirdTypeConverter implements PropertyConverter<ThirdType, Integer> {

            @Override
            public ThirdType convertToEntityProperty(Integer databaseValue) {
                // Uses the same lookup as LoginTypeConverter: a null or unmatched code gives
                // Invalid. For example, 3 gives MI and 2 gives Invalid.
                ThirdType thirdType = Invalid;
                if (databaseValue == null) return thirdType;

                for (ThirdType element : ThirdType.values()) {
                    if (element.value == databaseValue.intValue()) {
                        thirdType = element;
                        break;
                    }
                }

                return thirdType;
            }

            @Override
            public Integer convertToDatabaseValue(ThirdType entityProperty) {
                // Stores null for a null enum. That null decodes back to Invalid, not to null.
                return entityProperty == null ? null : entityProperty.value;
            }

        }

    }
    
    /**
     * 新浪和微信登录还分为UIL和腾讯
     */
    public enum ThirdSubSysType {
        weibo,  //新浪微博
        wechatU  //微信腾讯开发平台
    }

    /**
     * Stages of a login session; getLoginState returns one of these values and onLoginStateChange
     * reports them.
     */
    public enum LoginState {
        NotLogin,
        Disconnect,
        Connecting,
        Logining,
        Logined,
        Failed
    }

    void login(String account, String password, LoginType type, OnlineState onlineState);

    /**
     * Same arguments as login, plus saveUserInfo, which decides whether the account data is kept
     * after this login.
     */
    void loginWithOptions(String account, String password, LoginType type, OnlineState onlineState, boolean saveUserInfo);

    /**
     * 第三方登录,带用户昵称
     *
     * @param account    第一次登录为 openId, 后续登陆是 uid
     * @param pass       第一次登录传 pass_code, 后续登陆传 pass_token
     * @param nick       第三方登录用户昵称
     */
    void loginWithThirdParty(String account, String pass, LoginType type, OnlineState onlineState, boolean saveKey, String nick, ThirdType gatewayUrl);

    /**
     * Returns whether the account and credentials pair is acceptable before a login is attempted.
     */
    boolean checkCredentials(String account, String credentials);

    boolean checkPhoneNumber(String number);
    
    void logout();

    void cancelLogin();

    void resetLoginState();

    /**
     * 获取token。
     */
    String getThirdPartyToken(String openId, String auth, ThirdType thirdType);


    /**
     * 用第三方帐号绑定一个注册帐号
     *
     * @param account     第一次登录为 openId, 后续登陆是 uid
     * @param pass        第一次登录传 pass_code, 后续登陆传 pass_token
     * @param pass_key    此处为认证令牌
     * @param token       为usinfo结构的json数据加密处理
     * @param serviceZone 服务区
     * @param checkcode   验证码
     */
    void bindThirdPartyAccount(String account, String pass, String pass_key, String token, String serviceZone, ThirdType thirdType, String checkcode);

    /**
     * Starts third-party authorisation for an openId. The result is delivered through the
     * IAuthNotify callbacks rather than returned.
     */
    void requestThirdPartyAuth(String openId, String userZiLiao, ThirdType thirdType);

    /**
     * Logs in with a uid and pass_token. Per the loginWithThirdParty docs, these are the values
     * used for logins after the first one.
     */
    void loginThirdPartyWithState(String uid, String pass_token, ThirdType thirdPartyNone, OnlineState msg);

    /**
     * 清除登录用的信息
     */
    void clearLoginInfo();

    /**
     * 清除帐号缓存数据
     */
    void clearAccountCache();

    /**
     * 保存当前登录的用户信息
     */
    void saveAccountInfo(AccountInfo accountInfo);

    /**
     * Identifier of the logged-in account. Pair it with isLoginAccountChanged to detect a switch.
     */
    long getLoginUid();

    long getLoginYyId();

    String getLoginPassword();

    String getLoginCookie();

    String getPassToken();

    String getSessionKey();

    /**
     * 获取从服务器获取的token.
     */
    String getToken();

    boolean isLoggedIn();
    
    boolean isLoggingIn();

    LastLoginAccountInfo getLastLoginAccountInfo();

    void setOnlineState(OnlineState state);

    void setLastLoginAccountInfo(LastLoginAccountInfo lastLoginAccountInfo);

    void clearLastLoginAccount();

    AccountInfo getAccountInfo();

    void resetAccountInfo();

    void setAccountInfo(AccountInfo accountInfo);

    String getAccountName();

    String getAccountPassword();

    void setThirdType(ThirdType thirdType);

    ThirdType getThirdType();

    boolean hasSavedPassword(String username);

    boolean isAutoLogin();

    void setKickOffInfo(int uid, String reason);

    LoginState getLoginState();

    LoginType getLoginType();
    
    boolean isDynamicAuthRequired();
    
    boolean isSmsCodeRequired();
    
    /**
     * Takes a single int strategy code, the same int type as the DynamicAuth.STRATEGY_* constants.
     */
    boolean isStrategyEnabled(int strategy);
    
    /**
     * Returns the pending challenge for the given strategy code, as a DynamicAuth holding the
     * prompt and the entered codes.
     */
    DynamicAuth getDynamicAuth(int strategy);
    
    boolean isTokenValid();
    
    boolean isAnonymousLogin();

    void clearDynamicAuth();

    /**
     * Stores the raw dynamic-verification payload: a relogin string, a code and a byte array.
     */
    void setDynamicAuthData(String relogin, int code, byte[] bytes);

    /**
     * Compares the given uid against the current login to detect an account switch.
     */
    boolean isLoginAccountChanged(long uid);

    void refreshToken();

    void setAutoLogin(boolean autoLogin);
    
    /**
     * 判断账号的格式是否正确
     */
    boolean checkAccountName(String accountText);

    /**
     * 检查登录时帐号密码合法性
     */
    boolean checkAccountCredentials(String accountText, String passwordText);
    
    /**
     * 检查第三方登录的情况
     */
    boolean checkThirdPartyCredentials(String openId, String thirdTypeStr, String thirdType);
    
    /**
     * Checks a raw int login type. LoginType defines its codes from -1 to 6.
     */
    boolean isLoginTypeSupported(int type);
    
    boolean isSessionValid();

    /**
     * 设置是否上报登录状态
     */
    void setLoginStateReporting(boolean enable);
    /**
     * Session identifier of the current login. isSessionValid reports whether that session is
     * still usable.
     */
    String getSessionId();


    /**
     * encryptPassword returns bytes while decryptPassword takes a String. A round trip therefore
     * needs an encoding step between them, which this interface does not define.
     */
    byte[] encryptPassword(String password);

    String decryptPassword(String passwordCrypt);

    String getDeviceToken();

    /**
     * Derives the key under which an account is stored, built from the logged-in UserInfo.
     */
    String buildAccountKey(UserInfo loginUserInfo);
}
