/*
 * Checks FloatingButtonService's reaction when a task is removed. The service is created with
 * Robolectric and started, then a removed task is reported to it with a given root activity. The
 * test reads whether the service stopped itself.
 */
package com.yy.core.cloudgamequeue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The floating button service stays only while the cloud game's task is there. */
@RunWith(RobolectricTestRunner.class)
public class FloatingButtonServiceTest {

    private static boolean stopsWhenTaskOf(String rootActivity) {
        FloatingButtonService service = Robolectric.buildService(FloatingButtonService.class).create().get();
        // Asserts that starting the service returns START_NOT_STICKY.
        assertTrue(service.onStartCommand(new Intent(), 0, 1) == Service.START_NOT_STICKY);
        service.onTaskRemoved(new Intent().setComponent(new ComponentName("com.yy.dreamer", rootActivity)));
        return shadowOf(service).isStoppedBySelf();
    }

    @Test
    public void removedTaskStopsTheServiceUnlessItIsTheCloudGame() {
        // A removed task rooted in any other activity stops the service, while the cloud game
        // activity's task does not.
        assertTrue(stopsWhenTaskOf("com.yy.mobile.plugin.dreamerhome.MainActivity"));
        assertFalse(stopsWhenTaskOf("com.yy.dreamer.plugin.dreamergame.ui.cloudgame.TencentCloudGameActivity"));
    }
}
