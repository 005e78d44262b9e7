package com.yy.mobile.plugin.dreamerhome.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.yy.common.javascript.JavaScriptInterface;
import com.yy.core.app.ApiProvider;
import com.yy.core.auth.IAuthCore;
import com.yy.core.user.bean.OnlineState;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.login.LoginActivity;
import com.yy.mobile.plugin.dreamerhome.share.SharePopupWindow;
import com.yy.mobile.util.VersionUtil;
import com.yy.udbauth.AuthSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import core.auth.AuthCore;

/** The web page as the login screen's privacy link opens it, and a page talking to the app. */
@RunWith(RobolectricTestRunner.class)
public class JsSupportWebActivityTest {

    private ActivityController<JsSupportWebAcitivity> controller;

    @After
    public void tearDown() {
        AuthCore.getInstance().logout();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsSupportWebAcitivity openPrivacyLink() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_privacy).performClick();
        idle();
        Intent web = shadowOf(login).getNextStartedActivity();
        controller = Robolectric.buildActivity(JsSupportWebAcitivity.class, web).setup();
        return controller.get();
    }

    private static WebView webView(JsSupportWebAcitivity page) {
        return page.findViewById(R.id.web_content);
    }

    @Test
    public void privacyLinkOpensTheAgreementWithItsTitle() {
        JsSupportWebAcitivity page = openPrivacyLink();
        WebView web = webView(page);
        assertEquals(ApiProvider.PRIVACY_URL, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "用户协议");
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void aPageGetsAnswersComputedByTheApp() {
        long uid = AuthSDK.register("webuser", null, "pw-web");
        AuthCore.getInstance().login("webuser", "pw-web", IAuthCore.LoginType.Passport, OnlineState.Online);
        idle();
        JsSupportWebAcitivity page = openPrivacyLink();
        WebView web = webView(page);
        JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("AndroidJSInterfaceV2");
        assertNotNull(bridge);

        assertEquals(String.valueOf(uid), bridge.invoke("data", "myUid", "{}", "onUid"));
        idle();
        assertEquals("javascript:onUid(" + uid + ")", shadowOf(web).getLastLoadedUrl());

        String version = VersionUtil.getLocalVersion(page).getVersionName();
        assertEquals("\"" + version + "\"", bridge.invoke("device", "appVersion", "{}", null));

        bridge.invoke("ui", "toast", "{\"msg\":\"来自网页\"}", null);
        assertEquals("来自网页", ShadowToast.getTextOfLatestToast());

        assertTrue(bridge.invoke("nothing", "x", "{}", null).contains("\"code\":-1"));
    }

    @Test
    public void shareFromThePageReachesWeChatOnlyWhenItIsInstalled() {
        JsSupportWebAcitivity page = openPrivacyLink();
        WebView web = webView(page);
        JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("AndroidJSInterfaceV2");
        String share = "{\"title\":\"来玩\",\"content\":\"一起来\",\"shareUrl\":\"https://ws.mobile-app.example/s\","
                + "\"imageUrl\":\"https://ws.mobile-app.example/s.png\"}";

        // no WeChat on the phone: the page hears of the failure
        bridge.invoke("ui", "share", share, "onShare");
        idle();
        pickShareTarget(page, 0);
        assertEquals("javascript:onShare('{\"code\":2,\"msg\":\"分享失败\"}')", shadowOf(web).getLastLoadedUrl());
        assertEquals("手机未安装微信", ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(page.getPackageManager()).installPackage(weChat);
        bridge.invoke("ui", "share", share, "onShare");
        idle();
        pickShareTarget(page, 1);
        assertEquals("javascript:onShare('{\"code\":0,\"msg\":\"分享成功\"}')", shadowOf(web).getLastLoadedUrl());
        String shared = RuntimeEnvironment.getApplication()
                .getSharedPreferences("sharesdk_client_WechatMoments", Context.MODE_PRIVATE).getString("shares", "");
        assertTrue(shared, shared.contains("来玩") && shared.contains("https://ws.mobile-app.example/s"));
    }

    private static void pickShareTarget(JsSupportWebAcitivity page, int position) {
        SharePopupWindow popup = (SharePopupWindow) page.getSupportFragmentManager()
                .findFragmentByTag(SharePopupWindow.FRAGMENT_TAG);
        assertNotNull(popup);
        GridView grid = popup.getView().findViewById(R.id.share_gridview);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }
}
