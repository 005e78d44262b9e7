/*
 * Makes sure the urgent startup runs once, either synchronously or through the StartupManager's
 * other-handler thread. A volatile state and a shared SimpleLock coordinate the two paths. The
 * thread that starts the run takes the lock, and onStartupComplete() releases it. Other threads
 * block by locking and unlocking, while the running thread detects re-entry through runThread and
 * returns at once.
 */
package com.yy.mobile.plugin.dreamerhome.plugin;

import com.yy.mobile.util.lock.SimpleLock;
import com.yy.mobile.util.log.Logger2;

public class UrgentRunMain {
    /**
     * Moves from NONE to RUNNING to DONE; the listener can also set PRE_LOAD or POST_LOAD. It is
     * volatile so the fast-path checks can read it without the lock.
     */
    public static volatile int state;
    public static final int STATE_NONE = 0;
    public static final int STATE_POST_LOAD = 4;
    public static final int STATE_PRE_LOAD = 3;
    public static final int STATE_DONE = 2;
    public static final int STATE_RUNNING = 1;
    public static SimpleLock lock = new SimpleLock();
    private static final String LOG_TAG = "MainUrgentRun";
    /**
     * Set by the thread that starts the run, so that re-entrant calls from that thread return
     * instead of waiting on its own lock; cleared in onStartupComplete().
     */
    public static volatile Thread runThread;
    public Callback pendingCallback;
    private static volatile StartupManager.IStartupListner startupListener;
    /**
     * Stored by the async path and invoked once in onStartupComplete(), then cleared.
     */
    private static Callback callback;

    public interface Callback {
        void onUrgentRun();
    }

    /**
     * On the synchronous path, start(true) calls onStartupComplete() on this thread, so by the
     * time it returns the state is DONE and the lock is released.
     */
    public static void ensureUrgentRun() {
        Logger2.i(LOG_TAG, "ensureUrgentRun. state : " + state, new Object[0]);
        if (state == STATE_NONE) {
            lock.lock();
            // Another thread may have started the run between the unlocked check and taking the
            // lock.
            if (state != STATE_NONE) {
                lock.unlock();
                return;
            }
            runThread = Thread.currentThread();
            state = STATE_RUNNING;
            setupListener(true);
            StartupManager.getInstance().setListener(startupListener);
            StartupManager.getInstance().start(true);
        } else if (state == STATE_RUNNING) {
            if (runThread == Thread.currentThread()) {
                return;
            }
            // Wait until the running thread releases the lock
            lock.lock();
            // Released at once, so waiting only blocks until the running thread unlocks and does
            // not hold the lock afterwards.
            lock.unlock();
        }
    }

    public static boolean isUrgentDone() {
        return state == STATE_DONE;
    }

    public static boolean isUrgentRunning() {
        return state == STATE_RUNNING;
    }

    /**
     * Builds a new listener for each run, capturing lazyRun: true logs the lazy-run end inline,
     * while false posts that log to the other-handler thread.
     */
    private static void setupListener(final boolean lazyRun) {
        startupListener = new StartupManager.IStartupListner() {
            public void onStartupComplete() {
                // DONE is set before unlocking, so threads released by the lock see the finished
                // state. The callback runs after the unlock.
                state = STATE_DONE;
                lock.unlock();
                if (callback != null) {
                    callback.onUrgentRun();
                }
                runThread = null;
                callback = null;
            }

            public void onLazyStart() {
                Logger2.i("HostUrgentRun", "startLazyRun:" + lazyRun, new Object[0]);
                if (lazyRun) {
                    Logger2.i("HostUrgentRun", "startLazyRun end", new Object[0]);
                } else {
                    StartupManager.getInstance().getOtherHandler().post(new Runnable() {
                        public void run() {
                            Logger2.i("HostUrgentRun", "startLazyRun end", new Object[0]);
                        }
                    });
                }
            }

            public void onPreLoad() {
                state = STATE_PRE_LOAD;
            }

            public void onPostLoad() {
                state = STATE_POST_LOAD;
            }
        };
    }

    /**
     * NONE posts the start to the other-handler thread. RUNNING on the running thread swaps in
     * this callback. RUNNING on another thread waits for the lock and then calls it. DONE,
     * PRE_LOAD and POST_LOAD call it at once on the caller's thread.
     */
    public static final void ensureUrgentRunAsync(final Callback urgentCallback) {
        if (state == STATE_NONE) {
            StartupManager.getInstance().getOtherHandler().post(new Runnable() {
                public void run() {
                    lock.lock();
                    // Another path started first, so the callback is run directly on the handler
                    // thread.
                    if (state != STATE_NONE) {
                        lock.unlock();
                        urgentCallback.onUrgentRun();
                        return;
                    }
                    Logger2.i("HostUrgentRun", "ensureUrgentRunAsync. state : " + state, new Object[0]);
                    if (state == STATE_NONE) {
                        runThread = Thread.currentThread();
                        callback = urgentCallback;
                        state = STATE_RUNNING;
                        setupListener(false);
                        StartupManager.getInstance().setListener(startupListener);
                        StartupManager.getInstance().start(false);
                    }
                }
            });
        } else if (state == STATE_RUNNING) {
            if (runThread == Thread.currentThread()) {
                callback = urgentCallback;
            } else {
                lock.lock();
                lock.unlock();
                urgentCallback.onUrgentRun();
            }
        } else {
            urgentCallback.onUrgentRun();
        }
    }
}
