package com.yy.mobile.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.mobile.util.log.Logger2;

/**
 * A Handler on the main looper for screens and components. An exception thrown by a posted task
 * is logged instead of ending the app.
 */
public class SafeDispatchHandler extends Handler {

    public SafeDispatchHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            Logger2.error("SafeDispatchHandler", "task failed", e);
        }
    }
}
