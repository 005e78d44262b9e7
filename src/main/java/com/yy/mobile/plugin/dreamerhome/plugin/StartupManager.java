/*
 * Runs the app's startup sequence through a lazily created singleton, tracks startup timing in
 * static fields, and creates worker handler threads on demand. start() runs the one registered
 * Step, which calls SmallInitializer.setup() and is wrapped in boot tracing. It then refreshes the
 * share-info core and notifies the listener, which is held weakly. Finally it sets the static
 * startupDone flag and posts an EntLiveGetCoreEvent. The step table and the timing flags are
 * static, so they are shared across the process rather than tied to one instance.
 */
package com.yy.mobile.plugin.dreamerhome.plugin;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;

import com.yy.android.small.Small;
import com.yy.core.share.IShareInfoCore;
import com.yy.mobile.baseapi.model.store.StoreHolder;
import com.yy.common.util.AppEnv;
import com.yy.mobile.EventCenter;
import com.yy.mobile.event.EntLiveGetCoreEvent;
import com.yy.mobile.rapidboot.RapidBootTrace;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreFactory;

import java.lang.ref.WeakReference;

public class StartupManager {
    public static final String TAG = "pluginYYStartUp";
    /**
     * Read once at class load, so changes to the debug setting after that do not affect Step
     * logging.
     */
    public static boolean debugEnabled = AppEnv.getInstance().isDebug();
    /**
     * Volatile so that double-checked locking in getInstance() never hands out a reference before
     * construction finishes.
     */
    private static volatile StartupManager instance;
    private Handler otherHandler;
    private Handler smallHandler;
    private Context context;
    private static long startTime;
    private static boolean mainStarted;
    private static boolean urgentDone;
    /**
     * Callbacks fire only while the listener is still reachable; if it has been collected, get()
     * returns null and each notification is skipped.
     */
    private volatile WeakReference<IStartupListner> listenerRef;
    private static volatile boolean startupDone;
    /**
     * Keyed by the MODE_ constants; only MODE_OTHER is filled, and doStart() reads that key
     * without a null check, so the entry must exist before start() runs.
     */
    private static volatile SparseArray<Step> steps = new SparseArray<>();
    public static final int MODE_SMALL = 1;
    public static final int MODE_OTHER = 2;

    public static boolean isStartupDone() {
        return startupDone;
    }

    public static void markUrgentDone() {
        urgentDone = true;
    }

    public static int getStoreValue() {
        return StoreHolder.store.get().getCount();
    }

    public static void markMainStarted() {
        mainStarted = true;
    }

    public static void recordStartTime() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Returns milliseconds since recordStartTime(); if that was never called, startTime is 0 and
     * the result is the current epoch time in milliseconds.
     */
    public static long getElapsedTime() {
        long totalTime = System.currentTimeMillis() - startTime;
        Logger2.i("YYStartUpConsume", "total time:" + totalTime, new Object[0]);
        if (mainStarted && urgentDone) {
        }
        return totalTime;
    }

    /**
     * The table is filled only when it is empty, so a Step that already exists keeps its done
     * flag.
     */
    private StartupManager() {
        context = AppEnv.getInstance().getContext();
        if (steps.size() > 0) {
            return;
        }
        steps.clear();
        steps.put(MODE_OTHER, new StepSmallInitializerSetup());
    }

    /**
     * The lock is taken only while the instance is still null, so later calls return without
     * synchronizing.
     */
    public static StartupManager getInstance() {
        if (instance == null) {
            synchronized (StartupManager.class) {
                if (instance == null) {
                    instance = new StartupManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts a dedicated thread on first use and reuses its Handler until releaseHandlers() clears
     * the field.
     */
    private Handler getSmallHandler() {
        if (smallHandler == null) {
            HandlerThread smallThread = new HandlerThread("SmallHandler");
            smallThread.start();
            smallHandler = new Handler(smallThread.getLooper());
        }
        return smallHandler;
    }

    public Handler getOtherHandler() {
        if (otherHandler == null) {
            HandlerThread otherThread = new HandlerThread("OtherHandler");
            otherThread.start();
            otherHandler = new Handler(otherThread.getLooper());
        }
        return otherHandler;
    }

    /**
     * Quits both loopers and then nulls the fields, so the next getter call starts a fresh thread
     * instead of posting to a dead looper.
     */
    private void releaseHandlers() {
        if (smallHandler != null) {
            smallHandler.getLooper().quit();
        }
        if (otherHandler != null) {
            otherHandler.getLooper().quit();
        }
        otherHandler = null;
        smallHandler = null;
    }

    public void start(boolean urgent) {
        doStart(urgent);
    }

    private void doStart(boolean urgent) {
        if (AppEnv.getInstance().isDebug()) {
            Logger2.d("StartUp", "Started!", new Object[0]);
            Logger2.d("CoreFactoryCreateMonitor", "Start monitoring!", new Object[0]);
        }
        // A step that has already finished does not run again, so a second start call only
        // refreshes the share-info core and reports the start complete again.
        steps.get(MODE_OTHER).run();
        CoreFactory.getCore(IShareInfoCore.class).refresh();
        onEntLiveGetCore(urgent);
    }

    /**
     * Below API 21 this returns true without querying memory. Otherwise a device counts as
     * low-memory at 1 GiB (1024*1024*1024 = 1073741824 bytes) of total RAM or less; for example, 2
     * GiB gives false.
     */
    private boolean isLowMemoryDevice() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        ActivityManager am = (ActivityManager) AppEnv.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem <= 1024 * 1024 * 1024;
    }

    private void startSmallGetCore() {
        Small.startAction(new Intent("ENT_GET_CORE"), null);
    }

    /**
     * An urgent start calls onStartupComplete() before onLazyStart(); a non-urgent start calls
     * only onLazyStart(). startupDone is set after both callbacks, so isStartupDone() still reads
     * false inside them.
     */
    private void onEntLiveGetCore(boolean urgent) {
        Logger2.i("StartupManager", "EntLiveGetCoreEvent", new Object[0]);
        if (AppEnv.getInstance().isDebug()) {
            Logger2.d("StartUp", "EntLiveGetCoreEvent!", new Object[0]);
            Logger2.d("CoreFactoryCreateMonitor", "EntLiveGetCoreEvent!", new Object[0]);
        }
        IStartupListner listener = null;
        if (urgent && listenerRef != null) {
            IStartupListner listener2 = listenerRef.get();
            if (listener2 != null) {
                listener2.onStartupComplete();
            }
        }
        if (listenerRef != null) {
            listener = listenerRef.get();
        }
        if (listener != null) {
            listener.onLazyStart();
        }
        startupDone = true;
        // Posted last, so event subscribers see startupDone as true.
        EventCenter.getDefault().post(new EntLiveGetCoreEvent());
    }

    /**
     * Replaces any earlier listener; only the most recent one is notified.
     */
    public void setListener(IStartupListner listener) {
        listenerRef = new WeakReference(listener);
    }

    public interface IStartupListner {
        void onStartupComplete();

        void onLazyStart();

        void onPreLoad();

        void onPostLoad();
    }

    /**
     * Template for a one-time startup task: run() wraps runStep() in RapidBootTrace begin and end
     * markers and in optional debug logging, and records completion in done.
     */
    private abstract static class Step implements Runnable {
        private boolean done;

        abstract public void runStep();

        abstract public String getStepName();

        private Step() {
        }

        public final void run() {
            // A finished step runs again only if shouldSkip() returns true
            if (!done || shouldSkip()) {
                // done is cleared before the work runs, so if runStep() throws, the step stays
                // not-done and the next run() retries it.
                done = false;
                String stepName = getStepName();
                // Logs only when debugEnabled is true and Logger2.isLoggable() returns false.
                if ((debugEnabled) && stepName != null && !Logger2.isLoggable()) {
                    Logger2.d(TAG, "begin step: " + stepName, new Object[0]);
                }
                RapidBootTrace.tracer.beginStep(stepName);
                runStep();
                RapidBootTrace.tracer.endStep(stepName);
                if ((debugEnabled) && stepName != null && !Logger2.isLoggable()) {
                    Logger2.d(TAG, "end step: " + stepName, new Object[0]);
                }
                done = true;
            }
        }

        /**
         * By default a finished step is never rerun.
         */
        protected boolean shouldSkip() {
            return false;
        }
    }

    /**
     * A non-static inner class, so it can only be created through a StartupManager instance, as
     * the constructor does.
     */
    private class StepSmallInitializerSetup extends Step {
        private StepSmallInitializerSetup() {
            super();
        }

        public void runStep() {
            SmallInitializer.setup();
        }

        public String getStepName() {
            return "SmallInitializerSmallSetup";
        }
    }
}
