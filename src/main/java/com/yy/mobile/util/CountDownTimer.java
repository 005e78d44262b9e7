package com.yy.mobile.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down on the main thread: onTick gets the number of intervals elapsed (0 right at start,
 * then 1, 2, ...) until the whole time has passed, then onFinish runs. It can be started again
 * once finished or cancelled.
 */
public abstract class CountDownTimer {

    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startTime;
    private long ticks;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (ticks * countDownInterval >= millisInFuture) {
                running = false;
                onFinish();
                return;
            }
            onTick(ticks++);
            if (!running) {
                return;
            }
            // timed from the start, so a late tick doesn't push the later ones back
            handler.postAtTime(this, startTime + ticks * countDownInterval);
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /** Starts over from 0; the first tick comes at once. */
    public void start() {
        handler.removeCallbacks(step);
        startTime = SystemClock.uptimeMillis();
        ticks = 0;
        running = true;
        step.run();
    }

    public void cancel() {
        handler.removeCallbacks(step);
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public abstract void onTick(long elapsed);

    public abstract void onFinish();
}
