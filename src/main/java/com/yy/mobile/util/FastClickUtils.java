package com.yy.mobile.util;

import android.os.SystemClock;

/** Tells a tap that comes too soon after the last one let through. */
public class FastClickUtils {

    private static long lastClickTime;

    private FastClickUtils() {
    }

    /** True when less than intervalMs passed since the last tap let through; otherwise records this one. */
    public static synchronized boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
