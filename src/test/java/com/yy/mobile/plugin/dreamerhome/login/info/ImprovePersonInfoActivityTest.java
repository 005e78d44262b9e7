/*
 * Tests ImprovePersonInfoActivity, opened after a first login with "nick" and "gender" extras,
 * checking the nickname filter, the 18-year age limit, the gender warning and the picker across
 * recreation. setUp registers and logs in a fresh account per test, and each test must assign
 * controller since tearDown destroys it. The static idle, open and pickBirthday helpers are shared
 * with InterestLabelActivityTest, which walks through this screen to reach the label screen.
 * pickBirthday opens the TimePickerDialog fragment found under the screen's TAG, locates its
 * DatePicker by walking the dialog's view tree, sets the date and confirms.
 */
package com.yy.mobile.plugin.dreamerhome.login.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;

import com.yy.core.auth.IAuthCore;
import com.yy.core.user.bean.OnlineState;
import com.yy.core.user.bean.ZyUserInfo;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.widget.pickerview.TimePickerDialog;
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

import java.util.Calendar;

import core.auth.AuthCore;

/** The personal info screen after a first login: nickname, birthday (18+) and gender. */
@RunWith(RobolectricTestRunner.class)
public class ImprovePersonInfoActivityTest {

    /**
     * Static counter giving each test its own account, "info1", "info2" and so on.
     */
    private static int next;
    private ActivityController<ImprovePersonInfoActivity> controller;
    private ImprovePersonInfoActivity screen;

    @Before
    public void setUp() {
        String name = "info" + (++next);
        AuthSDK.register(name, null, "pw");
        AuthCore.getInstance().login(name, "pw", IAuthCore.LoginType.Passport, OnlineState.Online);
        idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        AuthCore.getInstance().logout();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen as the login event does: nick, no icon, gender. */
    static ActivityController<ImprovePersonInfoActivity> open(String nick, int gender) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImprovePersonInfoActivity.class)
                .putExtra("nick", nick).putExtra("gender", gender);
        return Robolectric.buildActivity(ImprovePersonInfoActivity.class, intent).setup();
    }

    /** Picks the birthday with the screen's date picker. */
    static void pickBirthday(ImprovePersonInfoActivity screen, int yearsAgo) {
        screen.findViewById(R.id.et_birthday).performClick();
        idle();
        TimePickerDialog picker = (TimePickerDialog) screen.getSupportFragmentManager()
                .findFragmentByTag(ImprovePersonInfoActivity.TAG);
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        Calendar date = Calendar.getInstance();
        // One extra day back puts the birthday just past: 18 gives someone who turned 18
        // yesterday, while 17 gives someone still 17.
        date.add(Calendar.YEAR, -yearsAgo);
        date.add(Calendar.DAY_OF_MONTH, -1);
        // find searches depth first and returns the first DatePicker; a null result would throw
        // here.
        find(dialog.getWindow().getDecorView(), DatePicker.class)
                .updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Returns the view itself if it matches, else the first match among its children searched in
     * order, else null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theBirthdayPickerClosesWhenTheScreenIsRebuilt() {
        controller = open("小鱼", 1);
        controller.get().findViewById(R.id.et_birthday).performClick();
        idle();
        // recreate destroys and rebuilds the activity; the picker fragment must not come back on
        // the new instance.
        controller.recreate();
        idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag(ImprovePersonInfoActivity.TAG));
    }

    @Test
    public void sensitiveNicknameIsRefused() {
        controller = open("小鱼", 1);
        screen = controller.get();
        pickBirthday(screen, 20);
        // Next is enabled with the given nick and an adult birthday, so its disabling below comes
        // from the nickname alone.
        assertTrue(screen.findViewById(R.id.btn_next).isEnabled());

        ((EditText) screen.findViewById(R.id.et_name)).setText("官方客服");
        idle();

        assertFalse(screen.findViewById(R.id.btn_next).isEnabled());
        assertEquals("包含敏感词", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void under18BirthdayIsRefusedAnAdultGoesOnToTheLabels() {
        controller = open("小鱼", 1);
        screen = controller.get();
        pickBirthday(screen, 17);
        screen.findViewById(R.id.btn_next).performClick();
        idle();

        assertEquals("年龄不能小于18周岁", ShadowToast.getTextOfLatestToast());
        // The under-18 birthday is refused without starting anything.
        assertNull(shadowOf(screen).getNextStartedActivity());

        pickBirthday(screen, 18);
        screen.findViewById(R.id.btn_next).performClick();

        Intent labels = shadowOf(screen).getNextStartedActivity();
        assertEquals(InterestLabelActivity.class.getName(), labels.getComponent().getClassName());
        // The label screen receives the collected info as a serializable "userInfo" extra,
        // carrying the nick and gender from this screen's intent.
        ZyUserInfo info = (ZyUserInfo) labels.getSerializableExtra("userInfo");
        assertEquals("小鱼", info.nick);
        assertEquals(1, info.gender);
    }

    @Test
    public void genderWarningShowsOnceAndOkKeepsTheChoice() {
        // With gender -1 the first tap on a gender button brings up the warning.
        controller = open("小鱼", -1);
        screen = controller.get();
        RadioButton girl = screen.findViewById(R.id.rb_girl);
        girl.performClick();
        idle();

        AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("性别选定后将无法更改", shadowOf(warning).getMessage().toString());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(girl.isChecked());
        // The girl button maps to gender 0 and the boy button to 1.
        assertEquals(0, screen.getGender());

        ((RadioButton) screen.findViewById(R.id.rb_boy)).performClick();
        idle();
        // The latest dialog is still the first warning, so changing gender after confirming does
        // not warn again.
        assertEquals(warning, ShadowAlertDialog.getLatestDialog());
        assertEquals(1, screen.getGender());
    }
}
