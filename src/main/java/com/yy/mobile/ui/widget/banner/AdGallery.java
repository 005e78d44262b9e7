package com.yy.mobile.ui.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Gallery;

/**
 * A Gallery of banners that, while flipping, moves on to the next banner every flip interval.
 * Subclasses set themselves up in init(), which every constructor calls.
 */
public class AdGallery extends Gallery {

    private int flipInterval = 3000;
    private boolean flipping;

    private final Runnable flipNext = new Runnable() {
        @Override
        public void run() {
            if (!flipping) {
                return;
            }
            if (getAdapter() != null && getCount() > 1) {
                onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            }
            postDelayed(this, flipInterval);
        }
    };

    public AdGallery(Context context) {
        super(context);
        init();
    }

    public AdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        setSpacing(0);
        setUnselectedAlpha(1f);
    }

    public void setFlipInterval(int millis) {
        flipInterval = millis;
    }

    public void startFlip() {
        if (!flipping) {
            flipping = true;
            postDelayed(flipNext, flipInterval);
        }
    }

    public void stopFlip() {
        flipping = false;
        removeCallbacks(flipNext);
    }

    /** Stops flipping and goes back to the first banner. */
    public void reset() {
        stopFlip();
        if (getAdapter() != null && getCount() > 0) {
            setSelection(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopFlip();
        super.onDetachedFromWindow();
    }
}
