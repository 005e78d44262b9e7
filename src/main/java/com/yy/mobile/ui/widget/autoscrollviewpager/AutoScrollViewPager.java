package com.yy.mobile.ui.widget.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * A ViewPager for automatic scrolling.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Milliseconds to wait between auto scrolls; the scroll animation's duration is added on top.
     */
    public static final int DEFAULT_INTERVAL = 1500;

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    /** do nothing when reach the boundary */
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    /** cycle when reach the boundary */
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    /** deliver the event to the parent when reach the boundary */
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    /**
     * Same value as SLIDE_BORDER_MODE_NONE.
     */
    public static final int DEFAULT_SLIDE_BORDER_MODE = 0;

    /** auto scroll time in milliseconds, default is {@link #DEFAULT_INTERVAL} */
    private long interval = DEFAULT_INTERVAL;
    /** auto scroll direction, default is {@link #DIRECTION_RIGHT} */
    private int direction = DIRECTION_RIGHT;
    /** whether automatic cycle when auto scroll reaching the last or first item, default is true */
    private boolean cycle = true;
    /** whether stop auto scroll when touching, default is true */
    private boolean stopScrollWhenTouch = true;
    /** how to process when sliding at the last or first item, default is {@link #DEFAULT_SLIDE_BORDER_MODE} */
    private int slideBorderMode = DEFAULT_SLIDE_BORDER_MODE;
    /** whether animating when auto scroll at the last or first item, default is true */
    private boolean borderAnimation = true;
    /** scroll factor for auto scroll animation, default is 1.0 */
    private double autoScrollDurationFactor = 1.0;
    /** scroll factor for swipe scroll animation, default is 1.0 */
    private double swipeScrollDurationFactor = 1.0;

    private Handler handler;
    /** auto scrolling is in progress */
    private boolean autoScrolling = false;
    /** user touch stops auto scrolling */
    private boolean stoppedByTouch = false;

    private float touchX = 0f, downX = 0f;
    private CustomDurationScroller scroller = null;

    public AutoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // MyHandler holds the pager weakly, so a pending message does not keep the view alive.
        handler = new MyHandler(this);
        initScroller();
    }

    public void startAutoScroll() {
        autoScrolling = true;
        // With interval 1500, a last scroll duration of 300 and both factors 1.0, the first scroll
        // comes after 1800 ms.
        sendScrollMessage((long) (interval + scroller.getDuration() / autoScrollDurationFactor * swipeScrollDurationFactor));
    }

    /**
     * start auto scroll, delay before first scroll
     */
    public void startAutoScroll(int delayTimeInMills) {
        autoScrolling = true;
        // This delay applies to the first scroll only; later ones are timed by the handler.
        sendScrollMessage(delayTimeInMills);
    }

    /**
     * stop auto scroll
     */
    public void stopAutoScroll() {
        autoScrolling = false;
        // Only the pending message is dropped; a scroll animation already running still finishes.
        handler.removeMessages(0);
    }

    /**
     * set the factor by which the duration of sliding animation will change while swiping
     */
    public void setSwipeScrollDurationFactor(double scrollFactor) {
        swipeScrollDurationFactor = scrollFactor;
    }

    /**
     * set the factor by which the duration of sliding animation will change while auto scrolling
     */
    public void setAutoScrollDurationFactor(double scrollFactor) {
        autoScrollDurationFactor = scrollFactor;
    }

    private void sendScrollMessage(long delayTimeInMills) {
        /** remove messages before, keeps one message is running at most **/
        handler.removeMessages(0);
        // Removing first keeps at most one scroll message pending.
        handler.sendEmptyMessageDelayed(0, delayTimeInMills);
    }

    /**
     * 用自定义的Scroller来实现设置滑动速率
     */
    private void initScroller() {
        try {
            // Reflection on ViewPager's private mScroller and sInterpolator fields; on any failure
            // the error is logged and ViewPager keeps its own scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            // Reusing ViewPager's interpolator means only the duration changes, not the easing.
            scroller = new CustomDurationScroller(getContext(), (Interpolator) interpolator.get(null));
            mScroller.set(this, scroller);
        } catch (Exception e) {
            Log.e("AutoScrollViewPager", "printStackTrace", e);
        }
    }

    /**
     * scroll only once
     */
    public void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int currentItem = getCurrentItem();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // With zero or one page there is nothing to scroll to.
        if (count <= 1) {
            return;
        }
        if (direction == DIRECTION_LEFT)
            currentItem--;
        else
            currentItem++;
        // Past either end the pager wraps only when cycle is on; otherwise it stays put while the
        // handler keeps rescheduling.
        if (currentItem < 0) {
            if (cycle) {
                // borderAnimation affects only the wrap jump; moves within range always animate.
                setCurrentItem(count - 1, borderAnimation);
            }
        } else if (currentItem == count) {
            if (cycle) {
                setCurrentItem(0, borderAnimation);
            }
        } else {
            setCurrentItem(currentItem, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);

        // While stopScrollWhenTouch is on, the border-mode handling below is skipped entirely.
        if (stopScrollWhenTouch) {
            if (action == MotionEvent.ACTION_DOWN && autoScrolling) {
                // Records that a touch stopped scrolling, so lifting the finger restarts it.
                stoppedByTouch = true;
                stopAutoScroll();
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                if (stoppedByTouch) {
                    stoppedByTouch = false;
                    // The restart waits the full interval plus scroll duration.
                    startAutoScroll();
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT || slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
            touchX = ev.getX();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = touchX;
            }
            int currentItem = getCurrentItem();
            PagerAdapter adapter = getAdapter();
            int pageCount = adapter == null ? 0 : adapter.getCount();
            // At page 0 with the finger moving right, or at the last page with it moving left, the
            // drag is pushing past the border.
            if ((currentItem == 0 && downX <= touchX) || (currentItem == pageCount - 1 && downX >= touchX)) {
                if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
                    // Lets the parent intercept the drag.
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    if (pageCount > 1) {
                        // Jumps to the opposite end: on 5 pages, page 0 goes to 4 and page 4 goes
                        // to 0.
                        setCurrentItem(pageCount - currentItem - 1, borderAnimation);
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return super.dispatchTouchEvent(ev);
            }
        }
        // Otherwise the parent must not take the horizontal drag away from the pager.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Static, so it holds no implicit reference to the pager; the weak reference is the only link.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<AutoScrollViewPager> viewPager;

        public MyHandler(AutoScrollViewPager viewPager) {
            this.viewPager = new WeakReference<AutoScrollViewPager>(viewPager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                AutoScrollViewPager pager = viewPager.get();
                if (pager != null) {
                    // The auto-scroll factor applies to this one step; the swipe factor is
                    // restored right after, so user swipes keep their own speed.
                    pager.scroller.setDurationFactor(pager.autoScrollDurationFactor);
                    pager.scrollOnce();
                    pager.scroller.setDurationFactor(pager.swipeScrollDurationFactor);
                    // getDuration is the step just started, already scaled, so the next tick comes
                    // after the interval plus that animation.
                    if (pager.autoScrolling) {
                        pager.sendScrollMessage(pager.interval + pager.scroller.getDuration());
                    }
                }
            }
        }
    }

    // getter and setter

    /**
     * get auto scroll time in milliseconds, default is {@link #DEFAULT_INTERVAL}
     * @return the interval
     */
    public long getInterval() {
        return interval;
    }

    /**
     * set auto scroll time in milliseconds, default is {@link #DEFAULT_INTERVAL}
     * @param interval the interval to set
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * get auto scroll direction
     * @return {@link #DIRECTION_LEFT} or {@link #DIRECTION_RIGHT}, default is {@link #DIRECTION_RIGHT}
     */
    public int getDirection() {
        // Any stored value other than 0 reads back as DIRECTION_RIGHT.
        return (direction == 0) ? DIRECTION_LEFT : DIRECTION_RIGHT;
    }

    /**
     * set auto scroll direction
     * @param direction {@link #DIRECTION_LEFT} or {@link #DIRECTION_RIGHT} default is {@link #DIRECTION_RIGHT}
     */
    public void setDirection(int direction) {
        // Any int is stored; scrollOnce moves right for every value except DIRECTION_LEFT.
        this.direction = direction;
    }

    /**
     * whether automatic cycle when auto scroll reaching the last or first item, default is true
     * @return the isCycle
     */
    public boolean isCycle() {
        return cycle;
    }

    /**
     * set whether automatic cycle when auto scroll reaching the last or first item, default is true
     * @param cycle the cycle to set
     */
    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    /**
     * whether stop auto scroll when touching, default is true
     * @return the stopScrollWhenTouch
     */
    public boolean isStopScrollWhenTouch() {
        return stopScrollWhenTouch;
    }

    /**
     * set whether stop auto scroll when touching, default is true
     * @param stopScrollWhenTouch
     */
    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    /**
     * get how to process when sliding at the last or first item
     * @return the slideBorderMode
     */
    public int getSlideBorderMode() {
        return slideBorderMode;
    }

    /**
     * set how to process when sliding at the last or first item
     * @param slideBorderMode {@link #SLIDE_BORDER_MODE_NONE}, {@link #SLIDE_BORDER_MODE_TO_PARENT},
     *            {@link #SLIDE_BORDER_MODE_CYCLE}, default is {@link #SLIDE_BORDER_MODE_NONE}
     */
    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    /**
     * whether animating when auto scroll at the last or first item, default is true
     * @return the borderAnimation
     */
    public boolean isBorderAnimation() {
        return borderAnimation;
    }

    /**
     * set whether animating when auto scroll at the last or first item, default is true
     * @param borderAnimation the borderAnimation to set
     */
    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }
}
