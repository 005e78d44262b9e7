/*
 * Runs the listener on a daemon timer thread, first after delay ms and then every interval ms,
 * until stop cancels the timer.
 */
package com.yy.hdreportsdk.inner.util;

import java.util.Timer;
import java.util.TimerTask;

/** Calls its listener every interval, from a background thread, until stopped. */
public class FlushTimer {

    public interface FlushListener {
        void onFlush();
    }

    private final FlushListener listener;
    private final long interval;
    private Timer timer;

    public FlushTimer(FlushListener listener, long interval) {
        this.listener = listener;
        this.interval = interval;
    }

    public synchronized void start(long delay) {
        // Cancelling first means a second start replaces the schedule instead of adding a second
        // timer.
        stop();
        timer = new Timer("hdreport-flush", true);
        // This schedule form is fixed-delay, so each run is timed from when the previous one
        // actually ran.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                listener.onFlush();
            }
        }, delay, interval);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
