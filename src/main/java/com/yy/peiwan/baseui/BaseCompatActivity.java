package com.yy.peiwan.baseui;

import android.os.SystemClock;
import android.view.View;

/**
 * Base of the sign-in and form screens: a BaseActivity that also guards its buttons against
 * repeated taps and lets back close its loading overlay first.
 */
public class BaseCompatActivity extends BaseActivity {

    private long lastActionTime;

    /**
     * False for an action within NoRepeatClickListener.CLICK_INTERVAL_MS of the last one allowed,
     * so a double tap starts one request.
     */
    public boolean canPerformAction() {
        long now = SystemClock.elapsedRealtime();
        if (lastActionTime != 0 && now - lastActionTime <= NoRepeatClickListener.CLICK_INTERVAL_MS) {
            return false;
        }
        lastActionTime = now;
        return true;
    }

    /** True when back only closed the loading overlay; the screen then stays. */
    public boolean handleBackPressed() {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            hideLoadingView();
            return true;
        }
        return false;
    }
}
