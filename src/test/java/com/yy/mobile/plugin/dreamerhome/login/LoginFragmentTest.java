/*
 * Drives LoginActivity under Robolectric and checks its chooser behaviour: the agreement checkbox
 * gating the login buttons, the two privacy links, QQ login, the logo drawable and the double back
 * press. Each test gets a fresh activity, built through its full setup lifecycle when the test
 * instance is created. tearDown logs out of the shared AuthCore singleton and destroys the
 * activity, so login state does not carry into the next test. The click helper taps a view, drains
 * the main looper and returns the next started intent, or null when the tap started nothing.
 */
package com.yy.mobile.plugin.dreamerhome.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ImageView;

import com.yy.core.app.ApiProvider;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.dreamerhome.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import core.auth.AuthCore;

/** The login chooser: agreement box, privacy links, QQ login, logo, double-back exit. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    /**
     * Built in a field initializer, so the new instance JUnit makes for each test brings its own
     * activity, already resumed.
     */
    private final ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
    private final LoginActivity activity = controller.get();

    @After
    public void tearDown() {
        // AuthCore is a singleton, so without this logout a test that logs in would leave the next
        // test starting logged in.
        AuthCore.getInstance().logout();
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity consumes the intent it returns, so each call sees only starts made
     * since the previous call.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void agreementBoxGatesTheButtons() {
        // The first click must leave the box unchecked, since the phone button is then refused
        // with the agreement toast; so the box starts checked, and the second click below checks
        // it again.
        activity.findViewById(R.id.ck_agree).performClick();
        assertNull(click(R.id.btn_phone));
        assertEquals(activity.getString(R.string.str_agree_privacy), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.ck_agree).performClick();
        assertEquals(MobilePhoneLoginActivity.class.getName(), click(R.id.btn_phone).getComponent().getClassName());
        assertTrue(click(R.id.iv_yy).getComponent().getClassName().endsWith(".YYAccountLoginActivity"));
    }

    @Test
    public void privacyLinksOpenTheirWebPages() {
        // Each link hands its URL to the web screen through the "yyweburl" extra.
        assertEquals(ApiProvider.PRIVACY_URL, click(R.id.tv_privacy).getStringExtra("yyweburl"));
        assertEquals(ApiProvider.PRIVACY2_URL, click(R.id.tv_privacy2).getStringExtra("yyweburl"));
    }

    @Test
    public void qqLoginBindsTheQqAccountAndLogsIn() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering the package makes the app look installed; the prefs written next supply the
        // user id and name that the login ends up with, as the name assertion shows.
        shadowOf(app.getPackageManager()).installPackage(qq);
        app.getSharedPreferences("sharesdk_client_QQ", Context.MODE_PRIVATE).edit()
                .putString("userId", "qq-7001").putString("userName", "Lin").apply();

        click(R.id.btn_qq);

        assertTrue(LoginUtil.isLogined());
        assertEquals("Lin", LoginUtil.getCurrentAccountName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void qqLoginNeedsTheQqApp() {
        click(R.id.btn_qq);

        assertEquals(activity.getString(R.string.str_not_install_qq), ShadowToast.getTextOfLatestToast());
        assertFalse(LoginUtil.isLogined());
    }

    @Test
    public void logoFallsBackToTheStaticImage() {
        // Drains pending main-looper work before the drawable is read.
        idle();
        ImageView logo = activity.findViewById(R.id.iv_logo);
        assertEquals(R.drawable.login_logo_s, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void secondBackExits() {
        // The first press only shows the exit toast and keeps the activity; the second press
        // finishes it at once, with no idle needed.
        activity.onBackPressed();
        idle();
        assertEquals(activity.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
