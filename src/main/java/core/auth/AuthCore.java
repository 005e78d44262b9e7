/*
 * Each sign-in path goes through startLogin, which sets Logining and raises requestSeq, then posts
 * a task to the main looper; the task compares its captured number with requestSeq, calls the
 * sign-in SDK synchronously and passes the answer to finishLogin. finishLogin either restores the
 * previous state and reports onLoginFail, or replaces uid, passport, type and accountInfo, saves
 * the last login account if asked, dispatches the account to HostStore and sets Logined.
 * endSession and resetLoginState raise requestSeq, so a pending task does nothing. Saved passwords
 * are AES-encrypted with a per-install key kept in shared preferences and stored as Base64.
 */
package core.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import com.garvato.core.CoreError;
import com.garvato.core.CoreFactory;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.util.AppEnv;
import com.yy.core.auth.IAuthCore;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.auth.bean.AccountInfo;
import com.yy.core.auth.bean.DynamicAuth;
import com.yy.core.auth.bean.LastLoginAccountInfo;
import com.yy.core.user.bean.OnlineState;
import com.yy.core.user.bean.UserInfo;
import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.bizmodel.login.LoginModel;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.model.store.action.HostState_CurrentAccountAction;
import com.yy.mobile.model.store.action.HostState_LastLoginAccountAction;
import com.yy.mobile.model.store.action.HostState_LastLogoutAccountAction;
import com.yy.mobile.model.store.action.HostState_LoginModelAction;
import com.yy.mobile.util.log.Logger2;
import com.yy.udbauth.AuthSDK;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import core.auth.db.AuthDbCore;
import core.auth.db.IAuthDbCore;

/**
 * The auth core: signs in through the sign-in SDK (passport + password, mobile + SMS code,
 * third-party account), keeps the login state, writes the logged-in account to the host store
 * (which LoginUtil reads), saves the last login account through the auth DB core and tells the
 * screens through IAuthNotify. The SDK's answers arrive on the main thread, after the call
 * returns, as a network answer would.
 */
@DartsRegister(dependent = IAuthCore.class)
public class AuthCore implements IAuthCore {
    private static final String TAG = "AuthCore";
    /** App id under which the SDK's session token is asked for. */
    private static final String APP_ID = "dreamer";
    /**
     * App id under which getWebTicket asks the SDK for a web ticket.
     */
    private static final String WEB_APP_ID = "web";
    /**
     * Name of the shared-preferences file that holds the Base64 AES key key() creates on first
     * use.
     */
    private static final String KEY_PREFS = "auth_key";

    /**
     * Every sign-in task and SMS call is posted here, so they run one at a time on the main
     * thread, in posting order.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final IAuthDbCore dbCore;

    /**
     * volatile, as is uid, so other threads read the current value; the remaining fields have no
     * such guarantee.
     */
    private volatile LoginState loginState = LoginState.NotLogin;
    private volatile long uid;
    private String passport;
    private LoginType loginType = LoginType.None;
    private ThirdType thirdType = ThirdType.None;
    private OnlineState onlineState = OnlineState.Online;
    private AccountInfo accountInfo = new AccountInfo();
    /**
     * Copied into each saved LastLoginAccountInfo and each Account built; the constructor loads it
     * from the last login account.
     */
    private boolean autoLogin = true;
    /** Raised by every new request and by a cancel; an answer for an older number is dropped. */
    private int requestSeq;

    public static AuthCore getInstance() {
        // Returns the instance CoreFactory holds for IAuthCore; the cast throws if that instance
        // is another implementation.
        return (AuthCore) CoreFactory.getCore(IAuthCore.class);
    }

    public AuthCore() {
        context = AppEnv.getInstance().getAppContext();
        dbCore = new AuthDbCore(context);
        // Restores the last login account so HostStore shows it before any sign-in; its name is
        // used as the passport as well.
        LastLoginAccountInfo last = dbCore.getLastLoginAccount();
        if (last != null) {
            autoLogin = last.autoLogin;
            HostStore.INSTANCE.dispatch(new HostState_LastLoginAccountAction(new Account.Builder()
                    .setUserId(last.userId).setName(last.name).setPassport(last.name)
                    .setLoginType(last.loginType).setOnlineState(last.onlineState)
                    .setAutoLogin(last.autoLogin).buildAccount()));
        }
    }

    private IAuthNotify notifier() {
        return NotificationCenter.INSTANCE.getObserver(IAuthNotify.class);
    }

    // ---- login requests ----

    @Override
    public void login(String account, String password, LoginType type, OnlineState onlineState) {
        // Same as loginWithOptions with saveUserInfo true, so a success stores the last login
        // account.
        loginWithOptions(account, password, type, onlineState, true);
    }

    @Override
    public void loginWithOptions(final String account, final String password, final LoginType type,
                                 final OnlineState onlineState, final boolean saveUserInfo) {
        Logger2.info(TAG, "login account=" + account + " type=" + type);
        // Taken before posting; if another request, a cancel or a logout comes first, the number
        // no longer matches and the task returns.
        final int seq = startLogin();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (seq != requestSeq) {
                    return;
                }
                AuthSDK.Result result = AuthSDK.loginByPassword(account, password);
                // Only a password that signed in successfully is encrypted and kept, as Base64, in
                // accountInfo.
                String encrypted = result.isSuccess() ? encrypt(password) : null;
                finishLogin(result, type, ThirdType.None, onlineState, account, encrypted, saveUserInfo);
            }
        });
    }

    @Override
    public void loginWithThirdParty(String account, String pass, LoginType type, OnlineState onlineState,
                                    boolean saveKey, String nick, ThirdType gatewayUrl) {
        // account is sent as the open id, pass as the token and gatewayUrl as the platform type.
        thirdPartyLogin(account, pass, gatewayUrl, nick, onlineState);
    }

    /**
     * Binds the third-party platform user (its id comes as serviceZone, its access token as token)
     * to an account and signs in with it; account is the user's nickname on that platform.
     */
    @Override
    public void bindThirdPartyAccount(String account, String pass, String pass_key, String token,
                                      String serviceZone, ThirdType thirdType, String checkcode) {
        thirdPartyLogin(serviceZone, token, thirdType, account, OnlineState.Online);
    }

    private void thirdPartyLogin(final String openId, final String token, final ThirdType type,
                                 final String nick, final OnlineState onlineState) {
        final int seq = startLogin();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (seq != requestSeq) {
                    return;
                }
                // The platform goes to the SDK as its enum's string form; the answer ends in
                // finishLogin with type ThirParty and save true, and nick becomes the account
                // name.
                AuthSDK.Result result = AuthSDK.loginByThirdParty(String.valueOf(type), openId, token);
                finishLogin(result, LoginType.ThirParty, type, onlineState, nick, null, true);
            }
        });
    }

    /** Sends an SMS code to number; onSmsCodeDown tells the result (0 sent, 1 refused). */
    @Override
    public boolean checkPhoneNumber(final String number) {
        // Checked before posting so the return value is immediate: 5 to 20 digits and nothing
        // else, e.g. "12345" passes and "+12345" fails.
        final boolean valid = number != null && number.matches("\\d{5,20}");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!valid) {
                    // An invalid number is reported through the same callback on the main thread,
                    // without calling the SDK.
                    notifier().onSmsCodeDown(1, CoreError.ERROR_CODE_1003, "手机号码格式不正确", null, false);
                    return;
                }
                AuthSDK.Result result = AuthSDK.sendSmsCode(number);
                // On success the number itself fills the message slot; on failure the SDK's
                // message does.
                notifier().onSmsCodeDown(result.isSuccess() ? 0 : 1, result.code,
                        result.isSuccess() ? number : result.message, null, result.isNewMobile);
            }
        });
        return valid;
    }

    /** Signs in with mobile + SMS code. */
    @Override
    public boolean checkCredentials(String account, String credentials) {
        // credentials is the SMS code; no password goes along, so nothing is encrypted for this
        // login.
        smsLogin(account, credentials, null);
        return true;
    }

    /** Checks an SMS code without signing in; onVerifySmsCode tells the result. */
    @Override
    public boolean checkAccountCredentials(final String accountText, final String passwordText) {
        // Not tied to requestSeq, so a logout or cancel does not stop this check from reporting.
        handler.post(new Runnable() {
            @Override
            public void run() {
                AuthSDK.Result result = AuthSDK.verifySmsCode(accountText, passwordText);
                notifier().onVerifySmsCode(result.isSuccess(), result.code, result.message);
            }
        });
        return true;
    }

    /** Signs in with mobile + SMS code and sets the account's password. */
    @Override
    public boolean checkThirdPartyCredentials(String openId, String thirdTypeStr, String thirdType) {
        // openId is passed as the mobile, thirdTypeStr as the SMS code and thirdType as the new
        // password, which finishLogin keeps encrypted.
        smsLogin(openId, thirdTypeStr, thirdType);
        return true;
    }

    private void smsLogin(final String mobile, final String code, final String password) {
        final int seq = startLogin();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (seq != requestSeq) {
                    return;
                }
                AuthSDK.Result result = AuthSDK.loginBySmsCode(mobile, code, password);
                // Phone logins always report the online state and save the last login account.
                finishLogin(result, LoginType.Phone, ThirdType.None, OnlineState.Online, mobile,
                        password == null ? null : encrypt(password), true);
            }
        });
    }

    /**
     * Saves the account; an account marked online that is not signed in yet signs in with its
     * saved password.
     */
    @Override
    public void saveAccountInfo(AccountInfo info) {
        // Saved to the DB before anything else; accountInfo is then replaced with a new
        // AccountInfo built from info.
        dbCore.saveAccountInfo(info);
        accountInfo = new AccountInfo(info);
        // Signs in only when the account is marked online, no one is signed in and a password is
        // saved.
        if (info.onlineState == OnlineState.Online && !isLoggedIn() && info.encryptedPassword != null) {
            loginWithOptions(info.name, decryptPassword(info.encryptedPassword), info.loginType,
                    info.onlineState, true);
        }
    }

    private int startLogin() {
        // Sets Logining before raising the number, so listeners see the pending state before the
        // task is queued.
        setLoginState(LoginState.Logining);
        // Pre-increment: the returned value is the new number the posted task must still match.
        return ++requestSeq;
    }

    private void finishLogin(AuthSDK.Result result, LoginType type, ThirdType third, OnlineState state,
                             String name, String encryptedPassword, boolean save) {
        if (!result.isSuccess()) {
            Logger2.info(TAG, "login failed code=" + result.code);
            // A failed attempt keeps an existing session: with a uid already set the state returns
            // to Logined, otherwise Failed; the other fields stay unchanged.
            setLoginState(uid != 0 ? LoginState.Logined : LoginState.Failed);
            notifier().onLoginFail(new CoreError(CoreError.Domain.Auth, result.code, result.message), third);
            return;
        }
        // Kept so that signing in as a different user can be reported through
        // onLoginAccountChanged.
        long oldUid = uid;
        uid = result.uid;
        passport = result.passport;
        loginType = type;
        thirdType = third;
        onlineState = state;
        // A fresh AccountInfo replaces the old one, so any field not set here has its default
        // value.
        accountInfo = new AccountInfo();
        accountInfo.userId = uid;
        accountInfo.name = name;
        accountInfo.encryptedPassword = encryptedPassword;
        accountInfo.loginType = type;
        accountInfo.onlineState = state;
        if (save) {
            LastLoginAccountInfo last = new LastLoginAccountInfo(accountInfo);
            // autoLogin comes from this core, not from the account, so the saved record follows
            // the current setting.
            last.autoLogin = autoLogin;
            dbCore.saveLastLoginAccount(last);
        }
        Account account = new Account.Builder().setUserId(uid).setName(name).setPassport(passport)
                .setLoginType(type).setThirdPartyType(third).setLoginTime(System.currentTimeMillis())
                .setOnlineState(state).setAutoLogin(autoLogin).buildAccount();
        // The same Account goes in as both the current and the last login account, and before the
        // Logined state, so state listeners already find it in the store.
        HostStore.INSTANCE.dispatch(new HostState_CurrentAccountAction(account));
        HostStore.INSTANCE.dispatch(new HostState_LastLoginAccountAction(account));
        setLoginState(LoginState.Logined);
        // No change event for a first login (oldUid 0) or for the same user signing in again.
        if (oldUid != 0 && oldUid != uid) {
            notifier().onLoginAccountChanged(uid, oldUid);
        }
        notifier().onLoginSucceed(uid);
    }

    private void setLoginState(LoginState state) {
        loginState = state;
        // LoginStateType.valueOf needs a constant with the same name for each LoginState, or it
        // throws IllegalArgumentException; pending is true only while Logining, and needLogin in
        // every state except Logined.
        HostStore.INSTANCE.dispatch(new HostState_LoginModelAction(new LoginModel.Builder()
                .setLoginState(LoginStateType.valueOf(state.name()))
                .setLoginPending(state == LoginState.Logining)
                .setNeedLogin(state != LoginState.Logined)
                .buildLoginModel()));
        notifier().onLoginStateChange(state);
    }

    // ---- logout and kick-off ----

    @Override
    public void logout() {
        Logger2.info(TAG, "logout uid=" + uid);
        // The session ends before onLogout, so listeners already see NotLogin and no current
        // account.
        endSession();
        notifier().onLogout();
    }

    /** The server ended this session (reason is its text); the screens get onKickOff. */
    public void kickOff(String reason, int code) {
        // Only a signed-in session can be kicked off; while Logining or after a logout the call
        // does nothing.
        if (!isLoggedIn()) {
            return;
        }
        Logger2.info(TAG, "kicked off uid=" + uid + " code=" + code);
        endSession();
        // A null reason is sent as an empty array, otherwise as its UTF-8 bytes.
        notifier().onKickOff(reason == null ? new byte[0] : reason.getBytes(StandardCharsets.UTF_8), code);
    }

    @Override
    public void setKickOffInfo(int uid, String reason) {
        // Compares against the low 32 bits of the stored uid, so a uid beyond int range matches
        // after truncation: e.g. stored uid 4294967297 becomes (int) 1.
        if (uid == (int) this.uid) {
            kickOff(reason, 0);
        }
    }

    private void endSession() {
        // Raised first, so a sign-in task still queued finds a stale number and does nothing.
        requestSeq++;
        AuthSDK.logout();
        // Reads the current account from the store before clearing it, so it becomes the last
        // logout account.
        HostStore.INSTANCE.dispatch(new HostState_LastLogoutAccountAction(
                HostStore.INSTANCE.getState().getCurrentAccount()));
        HostStore.INSTANCE.dispatch(new HostState_CurrentAccountAction(null));
        // thirdType, onlineState and the DB records keep their values.
        uid = 0;
        passport = null;
        loginType = LoginType.None;
        accountInfo = new AccountInfo();
        setLoginState(LoginState.NotLogin);
    }

    @Override
    public void cancelLogin() {
        resetLoginState();
    }

    /** Drops a login in progress: its answer is ignored. */
    @Override
    public void resetLoginState() {
        // Acts only while Logining; the raised number makes the pending task return, and the state
        // falls back to Logined if a user was signed in before, else NotLogin.
        if (loginState == LoginState.Logining) {
            requestSeq++;
            setLoginState(uid != 0 ? LoginState.Logined : LoginState.NotLogin);
        }
    }

    // ---- state ----

    /** The signed-in account's passport (or mobile); null when no one is signed in. */
    public String getPassport() {
        return passport;
    }

    /** A ticket for web pages of the signed-in user; "" when no one is signed in. */
    public String getWebTicket() {
        // Asked from the SDK on each call; the SDK's null becomes an empty string.
        String ticket = AuthSDK.getToken(WEB_APP_ID);
        return ticket == null ? "" : ticket;
    }

    @Override
    public long getLoginUid() {
        // uid is reported only in the Logined state; during a new attempt it may still hold the
        // previous user, but 0 is returned.
        return isLoggedIn() ? uid : 0;
    }

    @Override
    public boolean isLoggedIn() {
        return loginState == LoginState.Logined;
    }

    @Override
    public boolean isLoggingIn() {
        return loginState == LoginState.Logining;
    }

    @Override
    public LoginState getLoginState() {
        return loginState;
    }

    @Override
    public LoginType getLoginType() {
        return loginType;
    }

    @Override
    public String getToken() {
        // May return null; isTokenValid, isSessionValid and getSessionId all rely on this call.
        return AuthSDK.getToken(APP_ID);
    }

    @Override
    public void setThirdType(ThirdType thirdType) {
        this.thirdType = thirdType;
    }

    @Override
    public ThirdType getThirdType() {
        return thirdType;
    }

    @Override
    public LastLoginAccountInfo getLastLoginAccountInfo() {
        // Read from the DB on each call; setLastLoginAccountInfo writes it without touching
        // HostStore.
        return dbCore.getLastLoginAccount();
    }

    @Override
    public void setLastLoginAccountInfo(LastLoginAccountInfo lastLoginAccountInfo) {
        dbCore.saveLastLoginAccount(lastLoginAccountInfo);
    }

    @Override
    public void clearLastLoginAccount() {
        // Clears both the DB record and the host store's last login account.
        dbCore.clearLastLoginAccount();
        HostStore.INSTANCE.dispatch(new HostState_LastLoginAccountAction(null));
    }

    @Override
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    @Override
    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    public void resetAccountInfo() {
        // Works on the current object rather than replacing it as clearLoginInfo does.
        accountInfo.reset();
    }

    @Override
    public String getAccountName() {
        return accountInfo.name;
    }

    @Override
    public String getAccountPassword() {
        // Returns the Base64 ciphertext, not the plain password; decryptPassword turns it back.
        return accountInfo.encryptedPassword;
    }

    @Override
    public String getLoginPassword() {
        return accountInfo.encryptedPassword;
    }

    @Override
    public boolean hasSavedPassword(String username) {
        LastLoginAccountInfo last = dbCore.getLastLoginAccount();
        // Only a last account with the same name and a saved password counts, and the name match
        // is case-sensitive.
        return last != null && username != null && username.equals(last.name) && last.encryptedPassword != null;
    }

    @Override
    public void clearLoginInfo() {
        accountInfo = new AccountInfo();
        // Also clears the DB's account info, but not the last login account.
        dbCore.clearAccountInfo();
    }

    @Override
    public void clearAccountCache() {
        clearLoginInfo();
    }

    @Override
    public void setOnlineState(OnlineState state) {
        onlineState = state;
    }

    @Override
    public boolean isAutoLogin() {
        return autoLogin;
    }

    @Override
    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public boolean isLoginAccountChanged(long uid) {
        // False when no one is signed in, even if the uid differs.
        return isLoggedIn() && this.uid != uid;
    }

    @Override
    public boolean checkAccountName(String accountText) {
        // Rejects null, empty and whitespace-only names.
        return accountText != null && !accountText.trim().isEmpty();
    }

    @Override
    public boolean isTokenValid() {
        return getToken() != null;
    }

    @Override
    public boolean isSessionValid() {
        return isLoggedIn() && getToken() != null;
    }

    @Override
    public String getSessionId() {
        return getToken();
    }

    @Override
    public String getDeviceToken() {
        // The device's ANDROID_ID from the secure settings.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String buildAccountKey(UserInfo loginUserInfo) {
        // The user id as decimal text; loginUserInfo must not be null.
        return String.valueOf(loginUserInfo.userId);
    }

    // ---- password encryption (AES with a key made once per install) ----

    @Override
    public byte[] encryptPassword(String password) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key());
            return cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            // Crypto failures are logged and give null, which encrypt turns into a null stored
            // password.
            Logger2.error(TAG, "encrypt failed", e);
            return null;
        }
    }

    /** The password that encryptPassword gave passwordCrypt for (as Base64); null if it is none. */
    @Override
    public String decryptPassword(String passwordCrypt) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key());
            // Reverses encrypt: decodes the Base64 text, then decrypts it with the same install
            // key; a wrong key, bad padding or bad Base64 gives null.
            return new String(cipher.doFinal(Base64.decode(passwordCrypt, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Logger2.warn(TAG, "decrypt failed: " + e);
            return null;
        }
    }

    private String encrypt(String password) {
        // Null in, null out; a failed encryption also gives null rather than an exception.
        byte[] bytes = password == null ? null : encryptPassword(password);
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private SecretKeySpec key() {
        SharedPreferences prefs = context.getSharedPreferences(KEY_PREFS, Context.MODE_PRIVATE);
        String key = prefs.getString("key", null);
        // Created once as 16 random bytes (an AES-128 key) and stored as Base64; clearing the
        // app's data loses it, and passwords saved under it can no longer be decrypted.
        if (key == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            prefs.edit().putString("key", key).apply();
        }
        return new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES");
    }

    // ---- parts of IAuthCore that no caller uses ----

    @Override
    public String getThirdPartyToken(String openId, String auth, ThirdType thirdType) {
        return null;
    }

    @Override
    public void requestThirdPartyAuth(String openId, String userZiLiao, ThirdType thirdType) {
    }

    @Override
    public void loginThirdPartyWithState(String uid, String pass_token, ThirdType thirdPartyNone, OnlineState msg) {
    }

    @Override
    public long getLoginYyId() {
        return 0;
    }

    @Override
    public String getLoginCookie() {
        return null;
    }

    @Override
    public String getPassToken() {
        return null;
    }

    @Override
    public String getSessionKey() {
        return null;
    }

    @Override
    public boolean isDynamicAuthRequired() {
        return false;
    }

    @Override
    public boolean isSmsCodeRequired() {
        return false;
    }

    @Override
    public boolean isStrategyEnabled(int strategy) {
        return false;
    }

    @Override
    public DynamicAuth getDynamicAuth(int strategy) {
        return null;
    }

    @Override
    public boolean isAnonymousLogin() {
        return false;
    }

    @Override
    public void clearDynamicAuth() {
    }

    @Override
    public void setDynamicAuthData(String relogin, int code, byte[] bytes) {
    }

    @Override
    public void refreshToken() {
    }

    @Override
    public boolean isLoginTypeSupported(int type) {
        return true;
    }

    @Override
    public void setLoginStateReporting(boolean enable) {
    }
}
