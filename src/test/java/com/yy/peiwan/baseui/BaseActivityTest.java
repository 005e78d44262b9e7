/*
 * Tests BaseActivity through StatusTestActivity: loading and network-error fragments are added
 * under the tag "STATUS_TAG" into the status_layout container, and the no-data view goes into
 * whatever base view is set. Auth errors sent through NotificationCenter reach the screen as a
 * toast and close the loading overlay. A plain BaseActivity, having no status container, adds no
 * status fragment. Each test gets its own activity and close destroys it.
 */
package com.yy.peiwan.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvato.baseapi.R;
import com.garvato.core.CoreError;
import com.yy.common.notification.NotificationCenter;
import com.yy.core.auth.IAuthNotify;
import com.yy.mobile.ui.common.LoadingFragment;
import com.yy.mobile.ui.common.NetworkErrorFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The status fragments a BaseActivity screen shows in its status container, and its auth callbacks. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Built in the field initialiser; JUnit makes a new test instance per test, so each test gets
     * a fresh activity.
     */
    private final ActivityController<StatusTestActivity> controller =
            Robolectric.buildActivity(StatusTestActivity.class).setup();
    private final StatusTestActivity activity = controller.get();

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private Fragment statusFragment() {
        // Fragment transactions commit asynchronously, so the looper is idled before the tag
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("STATUS_TAG");
    }

    @Test
    public void loadingFragmentShowsInStatusLayoutAndGoes() {
        activity.showLoadingFragment();
        Fragment loading = statusFragment();
        assertTrue(loading instanceof LoadingFragment);
        // The fragment's view sits inside status_layout.
        TextView text = activity.findViewById(R.id.status_layout).findViewById(R.id.loading_text);
        assertEquals("加载中…", text.getText().toString());

        activity.removeStatusFragment();
        assertNull(statusFragment());
    }

    @Test
    public void networkErrorFragmentRetriesOnlyWithNetwork() {
        activity.showNetworkErrorFragment();
        NetworkErrorFragment error = (NetworkErrorFragment) statusFragment();
        int[] retries = {0};
        error.setRetryClickListener(v -> retries[0]++);

        // With the default active network the click reaches the retry listener.
        error.getView().performClick();
        assertEquals(1, retries[0]);

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the click shows a toast instead of retrying, and
        // checkNetworkOrToast returns false.
        shadowOf(cm).setActiveNetworkInfo(null);
        error.getView().performClick();
        assertEquals(1, retries[0]);
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.checkNetworkOrToast());
    }

    @Test
    public void noDataStateCoversTheBaseViewUntilRemoved() {
        ViewGroup base = activity.findViewById(R.id.status_layout);
        // The status container doubles as the base view here.
        activity.setBaseView(base);
        activity.showNoDataView();
        TextView tip = base.findViewById(R.id.state_text);
        assertEquals("这里还什么都没有", tip.getText().toString());

        activity.removeStateView();
        assertNull(base.findViewById(R.id.state_text));
    }

    @Test
    public void tokenErrorReachesTheScreenThroughTheLogicHandler() {
        activity.showLoadingWithMessage("正在登录");
        // The observer registered for IAuthNotify receives the token error, and the screen handles
        // it via the main looper, so idling is needed before the asserts.
        NotificationCenter.INSTANCE.getObserver(IAuthNotify.class)
                .onDynamicTokenErr(new CoreError(CoreError.Domain.Auth, CoreError.ERROR_CODE_2119, "登录已过期"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
        // The overlay opened by showLoadingWithMessage is hidden by the error.
        assertEquals(View.GONE, activity.loadingView.getVisibility());
    }

    @Test
    public void screenWithoutStatusLayoutShowsNoStatusFragment() {
        // BaseActivity on its own has no status_layout, so showLoadingFragment adds nothing.
        ActivityController<BaseActivity> bare = Robolectric.buildActivity(BaseActivity.class).setup();
        bare.get().showLoadingFragment();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(bare.get().getSupportFragmentManager().findFragmentByTag("STATUS_TAG"));
        bare.pause().stop().destroy();
    }
}
