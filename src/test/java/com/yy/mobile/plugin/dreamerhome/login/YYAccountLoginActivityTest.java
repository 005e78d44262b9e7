/*
 * Tests YYAccountLoginActivity, the account and password login screen. setUp registers a unique
 * account per test whose password is "pw-" plus its name; open builds the screen only when a test
 * calls it, so a test can first log in and out through AuthCore to shape what the screen finds.
 * logIn fills both fields, taps login and drains the looper, and nextStarted reads started
 * activities from the application. Every test must call open, since tearDown destroys the
 * controller unconditionally before logging out.
 */
package com.yy.mobile.plugin.dreamerhome.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.garvato.core.CoreError;
import com.garvato.core.ICoreManagerBase;
import com.yy.core.auth.IAuthCore;
import com.yy.core.profile.IProfileCore;
import com.yy.core.user.bean.OnlineState;
import com.yy.core.user.bean.ZyUserInfo;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.login.info.ImprovePersonInfoActivity;
import com.yy.udbauth.AuthSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import core.auth.AuthCore;

/** Account + password login on its screen, over the auth core and the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class YYAccountLoginActivityTest {

    /**
     * Static so names stay unique across tests: the first is "account1" with password
     * "pw-account1".
     */
    private static int next;
    private String name;
    private long uid;
    private ActivityController<YYAccountLoginActivity> controller;
    private YYAccountLoginActivity screen;

    @Before
    public void setUp() {
        name = "account" + (++next);
        // The uid returned by registration is what the login assertions compare against.
        uid = AuthSDK.register(name, null, "pw-" + name);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        AuthCore.getInstance().logout();
    }

    private void open() {
        controller = Robolectric.buildActivity(YYAccountLoginActivity.class).setup();
        screen = controller.get();
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    private void logIn(String password) {
        field(R.id.login_account).setText(name);
        field(R.id.login_password).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        // Reads from the application rather than the screen, so starts made through any context
        // are seen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void accountAndPasswordLogInAndANewUserIsAskedForTheInfo() {
        open();
        // A fresh account has no profile yet, so login goes on to the info screen with the account
        // name offered as the nick.
        logIn("pw-" + name);

        assertEquals(uid, LoginUtil.getCurrentUserId());
        assertTrue(screen.isFinishing());
        Intent info = nextStarted();
        assertEquals(ImprovePersonInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(name, info.getStringExtra("nick"));
    }

    @Test
    public void aUserWithAProfileIsNotAskedAgain() {
        // Logging in once and saving a profile with a nick makes this account one that already has
        // its info.
        AuthCore.getInstance().login(name, "pw-" + name, IAuthCore.LoginType.Passport, OnlineState.Online);
        idle();
        ZyUserInfo info = new ZyUserInfo();
        info.nick = "有资料";
        ICoreManagerBase.getCore(IProfileCore.class).updateCurrentZyUserInfo(info).subscribe();
        idle();
        // Logged out again so the login under test is the one made by the screen.
        AuthCore.getInstance().logout();

        open();
        logIn("pw-" + name);

        assertEquals(uid, LoginUtil.getCurrentUserId());
        // With a profile already saved, login starts no info screen.
        assertNull(nextStarted());
    }

    @Test
    public void wrongPasswordIsRefused() {
        open();
        logIn("wrong");

        assertFalse(LoginUtil.isLogined());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login empties the password field.
        assertEquals("", field(R.id.login_password).getText().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void serverMessageWithALinkShowsTheErrorDialog() {
        open();
        // Calls the failure callback directly with an auth error whose message holds an HTML link.
        screen.onLoginFail(new CoreError(CoreError.Domain.Auth, 3001,
                "账号已冻结，<a href=\"https://help.example/unlock\" target=\"_blank\">了解详情</a>"), IAuthCore.ThirdType.None);
        idle();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog shows the message with the markup removed, keeping only the link text.
        assertEquals("账号已冻结，了解详情", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the dialog opens the link's href through the "yyweburl" extra.
        assertEquals("https://help.example/unlock", nextStarted().getStringExtra("yyweburl"));
    }

    @Test
    public void lastAccountIsPrefilledAndLogsInAgain() {
        // A previous login is what lets the next opening of the screen prefill the account.
        AuthCore.getInstance().login(name, "pw-" + name, IAuthCore.LoginType.Passport, OnlineState.Online);
        idle();
        AuthCore.getInstance().logout();

        open();
        assertEquals(name, field(R.id.login_account).getText().toString());
        // The password field holds this fixed text rather than the account's password, and login
        // below still succeeds.
        assertEquals("00011178", field(R.id.login_password).getText().toString());
        screen.findViewById(R.id.btn_login).performClick();
        idle();

        assertEquals(uid, LoginUtil.getCurrentUserId());
    }

    @Test
    public void changePasswordLinkCarriesTheWebTicket() {
        // Staying logged in means a web ticket and a uid exist when the link is built.
        AuthCore.getInstance().login(name, "pw-" + name, IAuthCore.LoginType.Passport, OnlineState.Online);
        idle();

        open();
        screen.findViewById(R.id.tv_getpass).performClick();

        String url = nextStarted().getStringExtra("yyweburl");
        // The ticket is checked between ampersands so it must be a whole query value; the uid
        // follows as "yyuid".
        assertTrue(url, url.contains("&ticket=" + AuthCore.getInstance().getWebTicket() + "&"));
        assertTrue(url, url.contains("&yyuid=" + uid));
    }
}
