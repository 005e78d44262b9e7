/*
 * Drives BaseMainFragment inside a Robolectric FragmentActivity to check three behaviours. Auth
 * notifications reach a fragment only while it is attached. The loading overlay it adds to the
 * activity's content view is hidden by an auth notification. Request-failure toasts change their
 * text when no network is active. Each test builds its own activity, adds the fragment with
 * commitNow so it is attached before any call, and destroys the activity at the end. Each test
 * idles the main looper before reading a toast so queued work has run.
 */
package com.yy.peiwan.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvato.baseapi.R;
import com.yy.common.notification.NotificationCenter;
import com.yy.core.auth.IAuthNotify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A fragment on BaseMainFragment gets the sign-in callbacks while it exists and covers its screen while loading. */
@RunWith(RobolectricTestRunner.class)
public class BaseMainFragmentTest {

    /**
     * Records each uid passed to onLoginSucceed, so the test can count how many sign-in
     * notifications reached the fragment and with which values.
     */
    public static class LoginAwareFragment extends BaseMainFragment {
        final List<Long> logins = new ArrayList<>();

        @Override
        public void onLoginSucceed(long uid) {
            logins.add(uid);
        }
    }

    @Test
    public void getsLoginCallbacksUntilRemoved() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        LoginAwareFragment fragment = new LoginAwareFragment();
        // commitNow attaches the fragment synchronously, so the first notification below already
        // finds it attached and listening.
        controller.get().getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();

        NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onLoginSucceed(7);
        // After removal the fragment must stop receiving notifications, so the uid 8 sent next is
        // expected not to appear and only 7 is recorded.
        controller.get().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onLoginSucceed(8);

        assertEquals(1, fragment.logins.size());
        assertEquals(7L, (long) fragment.logins.get(0));
        // Destroying the activity also ends the fragment, so it cannot keep observing into later
        // tests.
        controller.pause().stop().destroy();
    }

    @Test
    public void loadingOverlayCoversTheScreenUntilHidden() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        BaseMainFragment fragment = new BaseMainFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();

        fragment.showLoadingDialog("正在登录");
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // The overlay is taken as the last child of android.R.id.content, so this relies on
        // showLoadingDialog appending its view after the content's existing children.
        View overlay = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("正在登录", ((TextView) overlay.findViewById(R.id.loading_text)).getText().toString());

        // The hide request arrives as an IAuthNotify notification rather than a direct call, so
        // the fragment is expected to hide its overlay when observers are told to hide the loading
        // progress bar.
        NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onHideLoadingProgressbarInter();
        assertEquals(View.GONE, overlay.getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void failedRequestNamesTheNetworkWhenItIsDown() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        BaseMainFragment fragment = new BaseMainFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();

        fragment.onRequestFailed();
        // Idling runs the queued toast so its text can be read as the latest toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请求失败，请重试", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the connectivity check see no network;
        // checkNetToast is then expected to return false and toast the network-unavailable text
        // instead of the generic failure text.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(fragment.checkNetToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }
}
