/*
 * Tests InterestLabelActivity, which lists labels in a RecyclerView whose rows hold three cells
 * each and saves the chosen ones to the profile. setUp registers and logs in a fresh account;
 * every controller a test opens is kept in opened and destroyed in tearDown before logout. tap
 * turns a label index into a row position and a cell id. The saving test reaches this screen
 * through ImprovePersonInfoActivity, using that screen's helpers, so the intent carries the real
 * collected info.
 */
package com.yy.mobile.plugin.dreamerhome.login.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvato.core.ICoreManagerBase;
import com.yy.core.auth.IAuthCore;
import com.yy.core.profile.IProfileCore;
import com.yy.core.user.bean.OnlineState;
import com.yy.core.user.bean.ZyUserInfo;
import com.yy.mobile.EventCenter;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import core.auth.AuthCore;
import core.event.UpdateMyProfileEventArgs;

/** Picking 1 to 10 interest labels from the server's list and saving them to the profile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h600dp")
public class InterestLabelActivityTest {

    /**
     * The cell ids within one row, indexed by the label's column, 0 to 2.
     */
    private static final int[] CELLS = {R.id.item1, R.id.item2, R.id.item3};
    private static int next;
    /**
     * Every controller opened in the current test, destroyed in tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        String name = "labels" + (++next);
        AuthSDK.register(name, null, "pw");
        AuthCore.getInstance().login(name, "pw", IAuthCore.LoginType.Passport, OnlineState.Online);
        ImprovePersonInfoActivityTest.idle();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        AuthCore.getInstance().logout();
    }

    private InterestLabelActivity open(Intent intent) {
        ActivityController<InterestLabelActivity> controller = Robolectric.buildActivity(InterestLabelActivity.class, intent).setup();
        opened.add(controller);
        ImprovePersonInfoActivityTest.idle();
        return controller.get();
    }

    private InterestLabelActivity openWithProfile() {
        ZyUserInfo info = new ZyUserInfo();
        info.nick = "小鱼";
        return open(new Intent(RuntimeEnvironment.getApplication(), InterestLabelActivity.class).putExtra("userInfo", info));
    }

    /** Taps the label at index (three to a column). */
    private static void tap(InterestLabelActivity screen, int index) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The row is index / 3 and the cell index % 3: index 4 is row 1, cell item2.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        list.findViewHolderForAdapterPosition(index / 3).itemView.findViewById(CELLS[index % 3]).performClick();
        ImprovePersonInfoActivityTest.idle();
    }

    @Test
    public void fewerThanOneIsRefused() {
        InterestLabelActivity screen = openWithProfile();
        View ok = screen.findViewById(R.id.btn_ok);
        assertFalse(ok.isEnabled());

        // Tapping the same label twice first selects it, then tries to deselect it.
        tap(screen, 0);
        assertTrue(ok.isEnabled());
        tap(screen, 0);

        assertEquals("至少选择1项", ShadowToast.getTextOfLatestToast());
        // Dropping the only selected label is refused, so it stays selected and ok stays enabled.
        assertTrue(ok.isEnabled());
    }

    @Test
    public void moreThanTenIsRefused() {
        InterestLabelActivity screen = openWithProfile();
        // Eleven distinct labels, indices 0 to 10; the eleventh tap is refused.
        for (int i = 0; i < 11; i++) {
            tap(screen, i);
        }

        assertEquals("至多选择10项", ShadowToast.getTextOfLatestToast());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Row 3 holds label indices 9 to 11; its tv2 is checked to be gone after the refusal.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv2).getVisibility());
    }

    @Test
    public void validPickIsSavedAndTheInfoScreenCloses() {
        List<Object> updates = new ArrayList<>();
        // Subscribed before saving so the single profile update event is counted.
        EventCenter.getDefault().register(UpdateMyProfileEventArgs.class).subscribe(updates::add);
        ActivityController<ImprovePersonInfoActivity> info = ImprovePersonInfoActivityTest.open("小鱼", 1);
        opened.add(info);
        ImprovePersonInfoActivityTest.pickBirthday(info.get(), 20);
        info.get().findViewById(R.id.btn_next).performClick();
        // The intent the info screen started carries the "userInfo" extra with nick "小鱼" and
        // gender 1.
        InterestLabelActivity screen = open(shadowOf(info.get()).getNextStartedActivity());

        // Indices 1 and 4 fall in rows 0 and 1, giving the two interests asserted below.
        tap(screen, 1);
        tap(screen, 4);
        screen.findViewById(R.id.btn_ok).performClick();
        ImprovePersonInfoActivityTest.idle();

        ZyUserInfo saved = ICoreManagerBase.getCore(IProfileCore.class).getCurrentZyUserInfo();
        assertEquals("小鱼", saved.nick);
        assertEquals(1, saved.gender);
        assertEquals(2, saved.interest.size());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // Saving also finishes the info screen that led here.
        assertTrue(info.get().isFinishing());
        assertEquals(1, updates.size());
    }
}
