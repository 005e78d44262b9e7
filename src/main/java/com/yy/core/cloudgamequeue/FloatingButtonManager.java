package com.yy.core.cloudgamequeue;

import android.view.View;
import android.view.WindowManager;

/**
 * Holds the floating button of the cloud game queue while it is on screen. The cloud game screens
 * that put it up are not part of this app; release takes it down when the game's task is gone.
 */
public class FloatingButtonManager {

    private static final FloatingButtonManager INSTANCE = new FloatingButtonManager();

    private View button;
    private WindowManager windowManager;

    public static FloatingButtonManager getInstance() {
        return INSTANCE;
    }

    public synchronized void release() {
        if (button != null && windowManager != null && button.isAttachedToWindow()) {
            windowManager.removeView(button);
        }
        button = null;
        windowManager = null;
    }
}
