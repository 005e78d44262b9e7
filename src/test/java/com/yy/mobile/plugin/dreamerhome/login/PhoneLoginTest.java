/*
 * Exercises the two-step phone login: MobilePhoneLoginActivity takes a number and, on next, starts
 * VerCodeInputActivity with "countryCode" and "mobile" extras, and the code screen logs in through
 * AuthCore once the SMS code is typed. open builds any activity from an intent, records its
 * controller so tearDown can destroy every screen after logging out, and drains the looper. Codes
 * are read back with AuthSDK.receivedSmsCode, keyed by the number with a "0086" prefix, so no test
 * hard-codes one. Login state and event subscriptions live in singletons shared by all tests.
 */
package com.yy.mobile.plugin.dreamerhome.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.login.country.CountryInfo;
import com.yy.mobile.plugin.dreamerhome.login.country.OnLoginSelectCountryEvent;
import com.yy.mobile.plugin.dreamerhome.login.events.OnCheckToImprovePersonalEventArgs;
import com.yy.udbauth.AuthSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import core.auth.AuthCore;

/** Phone login: the number screen, then the SMS code screen. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    /**
     * Every controller opened in the current test, destroyed in opening order in tearDown.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void tearDown() {
        AuthCore.getInstance().logout();
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The intent may be null; the number screen is opened that way.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Opens the code screen directly with a fixed "+86" country code, skipping the number screen.
     */
    private VerCodeInputActivity openCodeScreen(String mobile) {
        return open(VerCodeInputActivity.class, new Intent().putExtra("countryCode", "+86").putExtra("mobile", mobile));
    }

    /** Types the number and taps next; returns what the screen started. */
    private static Intent next(MobilePhoneLoginActivity phone, String number) {
        ((TextView) phone.findViewById(R.id.mobile_phone_login_number_tv)).setText(number);
        phone.findViewById(R.id.btn_next).performClick();
        idle();
        // Null when the screen refused the number and started nothing.
        return shadowOf(phone).getNextStartedActivity();
    }

    private static void type(Activity screen, String code) {
        ((TextView) screen.findViewById(R.id.verificationcodeview)).setText(code);
        // No submit button is pressed: draining the looper after the text change is enough for the
        // screen to check the code, as the login assertions that follow show.
        idle();
    }

    @Test
    public void newNumberLogsInWithTheSmsCode() {
        List<OnCheckToImprovePersonalEventArgs> checks = new ArrayList<>();
        // Subscribed before any screen opens so the event raised on login is captured;
        // checks.get(0) below needs at least one event.
        EventCenter.getDefault().register(OnCheckToImprovePersonalEventArgs.class).subscribe(checks::add);
        MobilePhoneLoginActivity phone = open(MobilePhoneLoginActivity.class, null);
        // Feeding the number screen's started intent into the code screen reproduces the real
        // navigation between them.
        VerCodeInputActivity code = open(VerCodeInputActivity.class, next(phone, "13800000001"));
        assertEquals("验证码已发送至 +86 13800000001",
                ((TextView) code.findViewById(R.id.tv_subtitle)).getText().toString());

        // "008613800000001" is the typed number with the "0086" prefix; it is the key the code was
        // stored under and also the account name after login.
        type(code, AuthSDK.receivedSmsCode("008613800000001"));

        assertTrue(LoginUtil.isLogined());
        assertEquals("008613800000001", LoginUtil.getCurrentAccountName());
        // A number that was never registered is reported as a new user.
        assertTrue(checks.get(0).isNewUser());
        assertTrue(code.isFinishing());
        assertTrue(phone.isFinishing());
    }

    @Test
    public void emptyOrMalformedNumberIsRefused() {
        MobilePhoneLoginActivity phone = open(MobilePhoneLoginActivity.class, null);
        assertFalse(phone.findViewById(R.id.btn_next).isEnabled());

        // "12345" is too short to be a phone number, so nothing starts and a toast explains why.
        assertNull(next(phone, "12345"));
        assertEquals("请输入合法手机号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedCountryCodeGoesWithTheNumber() {
        MobilePhoneLoginActivity phone = open(MobilePhoneLoginActivity.class, null);
        EventCenter.getDefault().post(new OnLoginSelectCountryEvent(new CountryInfo("+852")));

        // The country posted after the screen opened replaces the default, so the next intent
        // carries "+852".
        assertEquals("+852", next(phone, "13800000002").getStringExtra("countryCode"));
    }

    @Test
    public void wrongCodeIsRefused() {
        // Registers the number first so there is an account and a code for it, without a name or
        // password.
        AuthSDK.register(null, "008613800000003", null);
        VerCodeInputActivity code = openCodeScreen("13800000003");
        String sent = AuthSDK.receivedSmsCode("008613800000003");

        // Chooses a code certain to differ from the one sent: "111111" when the sent code is
        // "000000", otherwise "000000".
        type(code, sent.equals("000000") ? "111111" : "000000");

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginUtil.isLogined());
        // A wrong code keeps the screen open for another try.
        assertFalse(code.isFinishing());
    }

    @Test
    public void resendWaitsForTheCountdown() {
        VerCodeInputActivity code = openCodeScreen("13800000004");
        TextView resend = code.findViewById(R.id.tv_code_send);
        assertFalse(resend.isEnabled());
        // The 60-second countdown starts as soon as the screen opens, with resend disabled.
        assertEquals("60s后 重新发送", resend.getText().toString());

        // Advancing the main looper's clock by the full 60 seconds runs every pending tick, which
        // ends the countdown and enables resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(resend.isEnabled());
        assertEquals("重新发送", resend.getText().toString());

        // A resend restarts the same 60-second countdown.
        resend.performClick();
        idle();
        assertFalse(resend.isEnabled());
        assertEquals("60s后 重新发送", resend.getText().toString());
    }
}
