package com.yy.mobile.rapidboot;

import android.os.Process;
import android.os.SystemClock;

import com.yy.mobile.util.log.Logger2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Times the start-up steps and logs how long each took. */
public class RapidBootTrace {

    public static final RapidBootTrace tracer = new RapidBootTrace();

    private static final String TAG = "RapidBootTrace";

    private final Map<String, Long> started = new ConcurrentHashMap<>();

    public void beginStep(String stepName) {
        if (stepName != null) {
            started.put(stepName, SystemClock.elapsedRealtime());
        }
    }

    public void endStep(String stepName) {
        Long begin = stepName == null ? null : started.remove(stepName);
        if (begin != null) {
            Logger2.info(TAG, "step %s took %d ms", stepName, SystemClock.elapsedRealtime() - begin);
        }
    }

    /** Logs a point of the start-up with the time since the process started. */
    public void mark(String pointName) {
        Logger2.info(TAG, "%s at %d ms", pointName,
                SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
    }
}
