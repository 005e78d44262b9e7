/*
 * Click listener that forwards a click to onNoRepeatClick only when more than 1500 ms have passed
 * since the last forwarded click. Faster clicks are logged and dropped.
 */
package com.yy.peiwan.baseui;

import android.view.View;

import com.yy.mobile.util.log.Logger2;

import java.util.Calendar;

public abstract class NoRepeatClickListener implements View.OnClickListener {

    public static final int CLICK_INTERVAL_MS = 1500;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The comparison is strict: with clicks at 0 and 1500 ms, only the first is forwarded,
        // while one at 1501 ms passes. Dropped clicks do not reset lastClickTime, so rapid tapping
        // still lets one click through every 1500 ms.
        if (currentTime - lastClickTime > CLICK_INTERVAL_MS) {
            lastClickTime = currentTime;
            onNoRepeatClick(v);
        } else {
            Logger2.d(this,"NoRepeatClickListener click fast");
        }
    }

    public abstract void onNoRepeatClick(View v);
}
