package com.syroren.im._internals.log;

import com.syroren.im._internals.log.trace.Trace;

/**
 * The SDK's log: every line goes to logcat and, once a logger is set, to that logger too.
 */
public final class Log {

    /** Receives each line with its priority (android.util.Log's 3 debug to 6 error). */
    public interface Logger {
        void log(int priority, String msg);
    }

    private static volatile Logger logger;

    public static void setLogger(Logger newLogger) {
        logger = newLogger;
    }

    public static void d(String tag, Trace trace) {
        write(android.util.Log.DEBUG, tag, String.valueOf(trace));
    }

    public static void i(String tag, Trace trace) {
        write(android.util.Log.INFO, tag, String.valueOf(trace));
    }

    public static void w(String tag, Trace trace) {
        write(android.util.Log.WARN, tag, String.valueOf(trace));
    }

    public static void e(String tag, Trace trace) {
        write(android.util.Log.ERROR, tag, String.valueOf(trace));
    }

    public static void e(String tag, com.syroren.im.Error error, Trace trace) {
        write(android.util.Log.ERROR, tag, trace + " | " + error);
    }

    private static void write(int priority, String tag, String msg) {
        android.util.Log.println(priority, tag, msg);
        Logger current = logger;
        if (current != null) {
            current.log(priority, "[" + tag + "] " + msg);
        }
    }
}
