/*
 * Checks CommonToast through Robolectric's toast shadow. Two calls queued before the main looper
 * runs produce a single shown toast that carries the second call's text and duration. A string
 * resource id is resolved to its text and shown with the long duration.
 */
package com.yy.peiwan.baseui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Toast;

import com.garvato.baseapi.R;
import com.yy.peiwan.baseui.widget.toast.CommonToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Toasts posted to the main thread: a newer request replaces one not yet shown. */
@RunWith(RobolectricTestRunner.class)
public class CommonToastTest {

    @Test
    public void showsOnlyTheLatestText() {
        CommonToast.showLong("first");
        CommonToast.showShort("second");
        // Both requests are still queued here; idling runs them, and the count of 1 below shows
        // the first was replaced rather than shown.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("second", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void showsAStringResource() {
        CommonToast.showLong(R.string.str_network_not_capable);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
