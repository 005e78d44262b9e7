package com.yy.mobile.ui.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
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
                setSelection((getSelectedItemPosition() + 1) % getCount());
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

    /** Goes back to the first banner; a flip under way goes on from there a full interval later. */
    public void reset() {
        if (getAdapter() != null && getCount() > 0) {
            setSelection(0);
        }
        restartFlipTimer();
    }

    private void restartFlipTimer() {
        removeCallbacks(flipNext);
        if (flipping) {
            postDelayed(flipNext, flipInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartFlipTimer();
    }

    /** Off screen the flip pauses; it goes on when the banner is attached again. */
    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(flipNext);
        super.onDetachedFromWindow();
    }
}
