/*
 * Tests SetPasswordActivity, which receives a phone number and its SMS code as the "user" and
 * "smsCode" extras. setUp makes a fresh number per test from a static counter, asks AuthCore to
 * check it and drains the looper before reading the code, then opens the screen with that code;
 * tearDown destroys the screen and logs out. The rule test only reads the confirm button's state
 * after typing each bad password. The success test taps confirm and then proves the password was
 * stored by logging in again with it.
 */
package com.yy.mobile.plugin.dreamerhome.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.core.auth.IAuthCore;
import com.yy.core.user.bean.OnlineState;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.udbauth.AuthSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import core.auth.AuthCore;

/** A new number's password, set on its screen with the SMS code it got: 8 to 20 ASCII, not weak. */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {

    /**
     * Static so the count carries across the per-test instances; with "%04d" the first test's
     * number is "00861370000" plus "0001", that is "008613700000001".
     */
    private static int next;
    private String mobile;
    private ActivityController<SetPasswordActivity> controller;
    private SetPasswordActivity screen;

    @Before
    public void setUp() {
        mobile = "00861370000" + String.format("%04d", ++next);
        AuthCore.getInstance().checkPhoneNumber(mobile);
        // The check's result must be handled before receivedSmsCode is read for the intent below.
        idle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class)
                .putExtra("user", mobile).putExtra("smsCode", AuthSDK.receivedSmsCode(mobile));
        controller = Robolectric.buildActivity(SetPasswordActivity.class, intent).setup();
        screen = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        AuthCore.getInstance().logout();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView type(String password) {
        ((EditText) screen.findViewById(R.id.set_password_edit_text)).setText(password);
        // Returns the confirm button, whose clickable flag and text colour show whether the typed
        // password passes.
        return screen.findViewById(R.id.set_password_confirm_btn);
    }

    @Test
    public void passwordBreakingTheRulesIsRefused() {
        // In order: 7 characters, 8 digits only, 8 non-ASCII characters, and 21 characters; each
        // breaks one rule.
        for (String bad : new String[] {"abc1234", "12345678", "密码密码密码密码", "abcdefghij0123456789x"}) {
            TextView confirm = type(bad);
            // The password is the assertion message, so a failure names which one got through.
            assertFalse(bad, confirm.isClickable());
            assertEquals(bad, screen.getResources().getColor(R.color.btn_grey_text_color), confirm.getCurrentTextColor());
        }
        assertEquals(screen.getString(R.string.acc_set_password_rule),
                ((EditText) screen.findViewById(R.id.set_password_edit_text)).getHint().toString());
        assertFalse(LoginUtil.isLogined());
    }

    @Test
    public void goodPasswordIsSetAndSignsIn() {
        TextView confirm = type("qwe-rty-9");
        assertTrue(confirm.isClickable());
        confirm.performClick();
        idle();

        assertTrue(LoginUtil.isLogined());
        assertTrue(screen.isFinishing());
        // Logging out and back in with the same password proves it was stored with the account,
        // not just accepted by the screen.
        AuthCore.getInstance().logout();
        AuthCore.getInstance().login(mobile, "qwe-rty-9", IAuthCore.LoginType.Passport, OnlineState.Online);
        idle();
        assertTrue(LoginUtil.isLogined());
    }
}
