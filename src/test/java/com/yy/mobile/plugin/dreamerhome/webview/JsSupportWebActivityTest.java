/*
 * Drives the in-app web page through Robolectric, always reaching it the way a user does: by
 * tapping the privacy link on LoginActivity and launching the intent that tap starts. Each test
 * then takes the JavaScript bridge from the WebView's shadow and calls invoke directly. It checks
 * both the string invoke returns and the javascript: URL the page loads to hand a result to the
 * named callback. Tests idle the main looper before reading the last loaded URL, so posted
 * callbacks, popups and toasts have run. tearDown logs out of the shared AuthCore singleton and
 * destroys the page when one was built.
 */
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
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class JsSupportWebActivityTest {

    private ActivityController<JsSupportWebAcitivity> controller;

    @After
    public void tearDown() {
        // AuthCore is a process-wide singleton, so logging out keeps the login made in one test
        // from carrying into the next.
        AuthCore.getInstance().logout();
        // controller is still null if a test fails before openPrivacyLink assigns it.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static void idle() {
        // Runs every task queued on the main looper that is due now, so posted clicks, callbacks
        // and toasts take effect before the asserts read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsSupportWebAcitivity openPrivacyLink() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_privacy).performClick();
        // The tap may post its work, so the looper is idled before the started intent is read.
        idle();
        Intent web = shadowOf(login).getNextStartedActivity();
        // The page is built from the exact intent LoginActivity started, so it sees the same
        // extras as at runtime; keeping the controller lets tearDown destroy it.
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
        // The page loads the URL carried by the intent, which for the privacy link is
        // ApiProvider.PRIVACY_URL.
        assertEquals(ApiProvider.PRIVACY_URL, shadowOf(web).getLastLoadedUrl());

        // The chrome client's title callback is fired by hand, as a finished page load would, to
        // check the title is copied into the header text view.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "用户协议");
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void aPageGetsAnswersComputedByTheApp() {
        // register returns the new account's uid, which the bridge must later report back.
        long uid = AuthSDK.register("webuser", null, "pw-web");
        AuthCore.getInstance().login("webuser", "pw-web", IAuthCore.LoginType.Passport, OnlineState.Online);
        // Idling lets the login's posted completion run before the page is opened.
        idle();
        JsSupportWebAcitivity page = openPrivacyLink();
        WebView web = webView(page);
        // A null bridge here means the page did not register anything under the name
        // "AndroidJSInterfaceV2".
        JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("AndroidJSInterfaceV2");
        assertNotNull(bridge);

        // invoke takes a module, a method, JSON params and a callback name; data/myUid both
        // returns the uid as a string and calls the callback with it.
        assertEquals(String.valueOf(uid), bridge.invoke("data", "myUid", "{}", "onUid"));
        idle();
        // The uid goes into the callback as a bare number, so a uid of 1001 gives
        // javascript:onUid(1001) with no quotes.
        assertEquals("javascript:onUid(" + uid + ")", shadowOf(web).getLastLoadedUrl());

        String version = VersionUtil.getLocalVersion(page).getVersionName();
        // appVersion answers with a JSON string, so the version name comes back inside double
        // quotes; with a null callback no javascript: URL is loaded.
        assertEquals("\"" + version + "\"", bridge.invoke("device", "appVersion", "{}", null));

        bridge.invoke("ui", "toast", "{\"msg\":\"来自网页\"}", null);
        assertEquals("来自网页", ShadowToast.getTextOfLatestToast());

        // An unknown module is answered with a JSON result carrying code -1 rather than an
        // exception.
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
        // Idling commits the share popup fragment so pickShareTarget can find it by tag.
        idle();
        // Grid position 0 with the target package absent makes the page receive code 2 and shows a
        // toast instead of sharing.
        pickShareTarget(page, 0);
        assertEquals("javascript:onShare('{\"code\":2,\"msg\":\"分享失败\"}')", shadowOf(web).getLastLoadedUrl());
        assertEquals("手机未安装微信", ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a PackageInfo with that package name makes the package manager report the
        // app as installed.
        shadowOf(page.getPackageManager()).installPackage(weChat);
        bridge.invoke("ui", "share", share, "onShare");
        idle();
        // Position 1 now succeeds with code 0, and the share text is written to the shared
        // preferences file read below.
        pickShareTarget(page, 1);
        assertEquals("javascript:onShare('{\"code\":0,\"msg\":\"分享成功\"}')", shadowOf(web).getLastLoadedUrl());
        String shared = RuntimeEnvironment.getApplication()
                .getSharedPreferences("sharesdk_client_WechatMoments", Context.MODE_PRIVATE).getString("shares", "");
        // The first argument prints the stored text if the check fails.
        assertTrue(shared, shared.contains("来玩") && shared.contains("https://ws.mobile-app.example/s"));
    }

    @Test
    public void savingTheSharedPictureWritesItIntoTheGallery() throws Exception {
        JsSupportWebAcitivity page = openPrivacyLink();
        WebView web = webView(page);
        JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("AndroidJSInterfaceV2");
        java.io.File picture = new java.io.File(page.getCacheDir(), "card.jpg");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            // A real 40x30 JPEG is written so the save path has a decodable file.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }

        // imageUrl is a local file path here rather than an http URL.
        bridge.invoke("ui", "share", "{\"title\":\"卡片\",\"imageUrl\":\"" + picture.getPath() + "\"}", "onShare");
        idle();
        // Grid position 3 saves the picture to local storage and is answered with code 3.
        pickShareTarget(page, 3);

        assertEquals("javascript:onShare('{\"code\":3,\"msg\":\"本地保存成功\"}')", shadowOf(web).getLastLoadedUrl());
        // The last broadcast is the media scanner request for the saved copy, and its data URI
        // points at that copy.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        java.io.File saved = new java.io.File(scan.getData().getPath());
        assertTrue(saved.getPath(), saved.isFile() && saved.getParentFile().getName().equals("Camera"));
        // A decoded width of 40 shows the copy holds the same picture that was written.
        assertEquals(40, android.graphics.BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }

    @Test
    public void albumPicturesComeBackToThePage() throws Exception {
        JsSupportWebAcitivity page = openPrivacyLink();
        WebView web = webView(page);
        JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("AndroidJSInterfaceV2");
        // type 3 opens PictureTakerActivity for a result under request code 6103.
        bridge.invoke("ui", "openCameraOrAlbumCommon", "{\"type\":3}", null);
        org.robolectric.shadows.ShadowActivity.IntentForResult taker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(6103, taker.requestCode);
        assertEquals(com.yy.mobile.plugin.dreamerhome.widget.photo.takephoto.PictureTakerActivity.class.getName(),
                taker.intent.getComponent().getClassName());

        java.io.File picture = new java.io.File(page.getCacheDir(), "pick.jpg");
        // The three bytes 1, 2, 3 encode in base64 as AQID: the 24 bits split into sixes are 0,
        // 16, 8, 3, which map to A, Q, I, D.
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // The result carries the picked path under portrait_clip_key, as an array.
        Intent picked = new Intent().putExtra("portrait_clip_key", new String[]{picture.getPath()});
        shadowOf(page).receiveResult(taker.intent, android.app.Activity.RESULT_OK, picked);
        // The callback echoes the type as '3', reports code 1 with an empty message, and lists the
        // picture as a data URI whose slash the JSON encoder escapes as \/.
        String expected = "javascript:try{window.unifiedResultToWeb('3','{\"code\":1,\"message\":\"\",\"data\":"
                + "[\"data:image\\/jpeg;base64,AQID\"]}');}catch(e){if(console)console.log(e)}";
        // The encoding finishes off the main thread, so the loop polls up to 100 times, 20 ms
        // apart (about 2 s), idling each round so the posted loadUrl runs.
        for (int i = 0; i < 100 && !expected.equals(shadowOf(web).getLastLoadedUrl()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(expected, shadowOf(web).getLastLoadedUrl());
    }

    private static void pickShareTarget(JsSupportWebAcitivity page, int position) {
        // A missing popup fails with a clear null assertion rather than a later
        // NullPointerException.
        SharePopupWindow popup = (SharePopupWindow) page.getSupportFragmentManager()
                .findFragmentByTag(SharePopupWindow.FRAGMENT_TAG);
        assertNotNull(popup);
        GridView grid = popup.getView().findViewById(R.id.share_gridview);
        // populateItems lays out the grid's children so getChildAt(position) returns a view.
        shadowOf(grid).populateItems();
        // The view, the position and an id equal to the position go to the item click listener.
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }
}
