/*
 * Checks base widgets and fragments built from the module's resources under Robolectric. Plain
 * views are constructed directly on the application context. Fragments are added to a set-up
 * FragmentActivity with commitNow so their views exist before they are inspected, and that
 * activity is destroyed at the end of each test. The assertions cover visibility changes on the
 * footer and grade views, the footer animation's frame count, title and empty-state texts with
 * their click listeners, a loading fragment's background colour, and the show and dismiss cycle of
 * a dialog fragment.
 */
package com.yy.peiwan.baseui.widget.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.garvato.baseapi.R;
import com.yy.mobile.plugin.dreamerhome.widget.CommonTitleFragment;
import com.yy.mobile.ui.FixLeakDialogFragment;
import com.yy.mobile.ui.common.LoadingFragment;
import com.yy.mobile.ui.common.NoDataFragmentWithBtn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The widgets the base screens show, with their layouts and art from src/main/res. */
@RunWith(RobolectricTestRunner.class)
public class BaseWidgetsTest {

    @Test
    public void footerAnimatesItsFourteenFramesWhileLoading() {
        // The view has no parent; startLoading alone must make it visible and give its image an
        // animation drawable.
        FooterView footer = new FooterView(RuntimeEnvironment.getApplication());
        footer.startLoading();
        assertEquals(View.VISIBLE, footer.getVisibility());
        AnimationDrawable frames = (AnimationDrawable) footer.imageView.getDrawable();
        // The count comes from the animation resource, so this fails if frames are added to or
        // removed from it.
        assertEquals(14, frames.getNumberOfFrames());

        footer.stopLoading();
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void gradeShowsLevelsOneToNineOnly() {
        GradeView grade = new GradeView(RuntimeEnvironment.getApplication());
        // 5 lies in the shown range of 1 to 9, so the view is visible with the number as text; 10
        // lies outside it and hides the whole view.
        grade.setLevel(5);
        assertEquals(View.VISIBLE, grade.getVisibility());
        assertEquals("5", ((TextView) grade.findViewById(R.id.grade_num_tv)).getText().toString());

        grade.setLevel(10);
        assertEquals(View.GONE, grade.getVisibility());
    }

    @Test
    public void titleShowsItsTextAndPassesBackTaps() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        CommonTitleFragment title = CommonTitleFragment.newInstance();
        // Title and back listener are set before the fragment is added, so the fragment must keep
        // them until its view is created.
        title.setTitle("帮助");
        // A one-element array lets the lambda count taps, since a captured local must be
        // effectively final.
        int[] backs = {0};
        title.setBackClickListener(v -> backs[0]++);
        // Added into android.R.id.content so the fragment gets a real view that can be searched
        // for its title and back button.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, title, "title").commitNow();

        View view = title.getView();
        assertEquals("帮助", ((TextView) view.findViewById(R.id.text_title)).getText().toString());
        view.findViewById(R.id.back).performClick();
        assertEquals(1, backs[0]);
        controller.pause().stop().destroy();
    }

    @Test
    public void loadingFragmentTakesAnOpaqueBackgroundColour() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // 0xff202020 has a full alpha byte, so the colour is opaque; the view's background is
        // expected to be a ColorDrawable with exactly this value.
        LoadingFragment loading = LoadingFragment.newInstanceWithTipDrawableAndColor(R.drawable.loading_img,
                R.string.loading, 0xff202020);
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, loading, "loading").commitNow();

        assertEquals(0xff202020, ((ColorDrawable) loading.getView().getBackground()).getColor());
        controller.pause().stop().destroy();
    }

    @Test
    public void noDataFragmentFallsBackToTheNoDataTip() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // With 0 and an empty string as arguments, the shown text is expected to be the default
        // no-data tip, read back by the first assertion.
        NoDataFragmentWithBtn empty = NoDataFragmentWithBtn.newInstance(0, "");
        int[] taps = {0};
        // The label and listener are given before the view exists; the click below checks the
        // listener was attached to the button.
        empty.setButton("刷新", v -> taps[0]++);
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, empty, "empty").commitNow();

        View view = empty.getView();
        assertEquals("暂无数据", ((TextView) view.findViewById(R.id.no_data_text)).getText().toString());
        view.findViewById(R.id.no_data_btn).performClick();
        assertEquals(1, taps[0]);
        controller.pause().stop().destroy();
    }

    @Test
    public void dialogFragmentShowsItsDialogAndDismissRemovesIt() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FixLeakDialogFragment fragment = new FixLeakDialogFragment();
        // showNow commits synchronously, so the dialog already exists and is showing when it is
        // fetched next.
        fragment.showNow(controller.get().getSupportFragmentManager(), "dialog");
        android.app.Dialog dialog = fragment.getDialog();
        assertTrue(dialog.isShowing());

        fragment.dismiss();
        // dismiss queues the removal transaction; executing pending transactions makes the tag
        // lookup return null right away.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        assertFalse(dialog.isShowing());
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("dialog"));
        controller.pause().stop().destroy();
    }
}
