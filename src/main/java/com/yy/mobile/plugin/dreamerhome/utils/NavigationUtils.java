package com.yy.mobile.plugin.dreamerhome.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Opens the app's screens with the extras each one reads. Screens are named by class so that
 * this class doesn't depend on them.
 */
public class NavigationUtils {

    private static final String PACKAGE = "com.yy.mobile.plugin.dreamerhome.";
    private static final String MAIN = PACKAGE + "MainActivity";
    private static final String LOGIN = PACKAGE + "login.LoginActivity";
    private static final String ACCOUNT_LOGIN = PACKAGE + "login.YYAccountLoginActivity";
    private static final String PHONE_LOGIN = PACKAGE + "login.MobilePhoneLoginActivity";
    private static final String CODE_INPUT = PACKAGE + "login.VerCodeInputActivity";
    private static final String SET_PASSWORD = PACKAGE + "login.SetPasswordActivity";
    private static final String IMPROVE_INFO = PACKAGE + "login.info.ImprovePersonInfoActivity";
    private static final String INTEREST_LABEL = PACKAGE + "login.info.InterestLabelActivity";
    private static final String WEB = PACKAGE + "webview.JsSupportWebAcitivity";
    private static final String ENV_SETTING = PACKAGE + "setting.EnvSettingActivity";
    /** The credit certification page. */
    private static final String CREDIT_CERTIFY = "https://ws.mobile-app.example/certify/begin.html";

    /** Extra of the login screens: open the main screen once logged in. */
    private static final String EXTRA_TO_MAIN = "toMain";
    /** JsSupportWebAcitivity.KEY_WEB_URL and KEY_WEB_TITLE. */
    private static final String EXTRA_WEB_URL = "yyweburl";
    private static final String EXTRA_WEB_TITLE = "yywebtitle";

    private NavigationUtils() {
    }

    /** The main screen, brought to the front over the screens above it; from names the caller. */
    public static void toMain(Context context, String from) {
        start(context, screen(context, MAIN).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public static void toLoginPage(Context context) {
        start(context, screen(context, LOGIN));
    }

    public static void toYYLogin(Context context, boolean toMain) {
        start(context, screen(context, ACCOUNT_LOGIN).putExtra(EXTRA_TO_MAIN, toMain));
    }

    public static void toPhoneLogin(Context context, boolean toMain) {
        start(context, screen(context, PHONE_LOGIN).putExtra(EXTRA_TO_MAIN, toMain));
    }

    public static void toVerCodeInput(Context context, String countryCode, String mobile, boolean toMain) {
        start(context, screen(context, CODE_INPUT)
                .putExtra("countryCode", countryCode)
                .putExtra("mobile", mobile)
                .putExtra(EXTRA_TO_MAIN, toMain));
    }

    public static void toSetPassword(Context context, String user, String smsCode) {
        start(context, screen(context, SET_PASSWORD).putExtra("user", user).putExtra("smsCode", smsCode));
    }

    public static void toImprovePersonInfo(Context context, String nick, String icon, int gender) {
        start(context, screen(context, IMPROVE_INFO)
                .putExtra("nick", nick)
                .putExtra("icon", icon)
                .putExtra("gender", gender));
    }

    /** After the personal info: the interest labels, for that user. */
    public static void navigateNext(Context context, Serializable userInfo) {
        start(context, screen(context, INTEREST_LABEL).putExtra("userInfo", userInfo));
    }

    public static void openWebPage(Context context, String url) {
        openWebPage(context, url, null);
    }

    public static void openWebPage(Context context, String url, String title) {
        start(context, screen(context, WEB).putExtra(EXTRA_WEB_URL, url).putExtra(EXTRA_WEB_TITLE, title));
    }

    /** The settings entry of the right-hand menu: the env settings screen. */
    public static void toSetting(Context context) {
        start(context, screen(context, ENV_SETTING));
    }

    private static Intent screen(Context context, String className) {
        return new Intent().setClassName(context, className);
    }

    static void start(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The app's main screen. */
    public static void navigateHome(Context context) {
        toMain(context, "home");
    }

    /** The system settings page of this app, where its permissions are granted. */
    public static void toPermissionSettings(Context context) {
        if (context == null) {
            return;
        }
        start(context, new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.fromParts("package", context.getPackageName(), null)));
    }

    /** The web page; canRefresh allows pull to refresh, refreshOnReturn reports RESULT_OK on close. */
    public static void openWebPage(Context context, String url, String title, boolean canRefresh,
                                   boolean refreshOnReturn) {
        start(context, screen(context, WEB).putExtra(EXTRA_WEB_URL, url).putExtra(EXTRA_WEB_TITLE, title)
                .putExtra("is_can_refresh", canRefresh ? 1 : 0)
                .putExtra("return_refresh_part", refreshOnReturn ? 1 : 0));
    }

    /** An address typed or given by a page: http(s) in the web page, anything else to the system. */
    public static void openUrl(Context context, String url) {
        if (context == null || url == null || url.trim().isEmpty()) {
            return;
        }
        String lower = url.trim().toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            openWebPage(context, url.trim());
        } else {
            try {
                start(context, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url.trim())));
            } catch (android.content.ActivityNotFoundException e) {
                com.yy.mobile.util.log.Logger2.warn("NavigationUtils", "no app opens " + url);
            }
        }
    }

    /** The login screen from a page that asked for it; from names that page. */
    public static void navigateToLogin(Context context, boolean toMain, String from) {
        start(context, screen(context, LOGIN).putExtra(EXTRA_TO_MAIN, toMain));
    }

    /** Signing up is signing in with a new phone number. */
    public static void navigateToRegister(Context context) {
        toPhoneLogin(context, false);
    }

    /** The credit certification page of an order, in the web page. */
    public static void navigateToCreditCertify(Context context, String bizNo, String merchantNo, String appOrderId) {
        openWebPage(context, CREDIT_CERTIFY + "?biz_no=" + android.net.Uri.encode(bizNo)
                + "&merchant_no=" + android.net.Uri.encode(merchantNo) + "&order_id=" + android.net.Uri.encode(appOrderId));
    }

    /** A help page, in the web page. */
    public static void toHelpPage(Context context, String url) {
        openWebPage(context, url);
    }
}
