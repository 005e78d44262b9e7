/*
 * Tests two guards of BaseCompatActivity. canPerformAction allows one action and then refuses
 * until NoRepeatClickListener.CLICK_INTERVAL_MS has passed on the main looper's clock.
 * handleBackPressed consumes back only while the loading overlay shows, hiding it, and otherwise
 * returns false so normal back handling goes on.
 */
package com.yy.peiwan.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The form screens' base: repeated taps and back over the loading overlay. */
@RunWith(RobolectricTestRunner.class)
public class BaseCompatActivityTest {

    @Test
    public void repeatedTapWithinTheIntervalIsRefused() {
        ActivityController<BaseCompatActivity> controller = Robolectric.buildActivity(BaseCompatActivity.class).setup();
        BaseCompatActivity activity = controller.get();

        assertTrue(activity.canPerformAction());
        assertFalse(activity.canPerformAction());
        // Advancing the looper's clock one millisecond past the interval lets the next action
        // through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NoRepeatClickListener.CLICK_INTERVAL_MS + 1));
        assertTrue(activity.canPerformAction());
        controller.pause().stop().destroy();
    }

    @Test
    public void backFirstClosesTheLoadingOverlay() {
        ActivityController<BaseCompatActivity> controller = Robolectric.buildActivity(BaseCompatActivity.class).setup();
        BaseCompatActivity activity = controller.get();

        // With no overlay shown, back is not consumed.
        assertFalse(activity.handleBackPressed());
        activity.showLoadingWithMessage("正在保存");
        assertTrue(activity.handleBackPressed());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertFalse(activity.handleBackPressed());
        controller.pause().stop().destroy();
    }
}
