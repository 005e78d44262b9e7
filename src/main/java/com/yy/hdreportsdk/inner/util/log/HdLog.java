/*
 * Writes the report SDK's messages to the Android log under one tag, each prefixed with the simple
 * class name of the caller. A single volatile switch turns off every level at once.
 */
package com.yy.hdreportsdk.inner.util.log;

import android.util.Log;

/** The report SDK's log: printf-style messages tagged with the caller's class; off when disabled. */
public class HdLog {

    private static final String TAG = "HdReport";
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    private static String text(Object who, String format, Object... args) {
        // Static code can pass a Class and instance code can pass this; both print as the simple
        // class name.
        String name = who instanceof Class ? ((Class<?>) who).getSimpleName() : who.getClass().getSimpleName();
        // With no arguments the format is printed as is, so text(this, "100%") gives "Dispatcher:
        // 100%" instead of a format error.
        return name + ": " + (args.length == 0 ? format : String.format(format, args));
    }

    public static void verbose(Object who, String format, Object... args) {
        if (enabled) {
            Log.v(TAG, text(who, format, args));
        }
    }

    public static void debug(Object who, String format, Object... args) {
        if (enabled) {
            Log.d(TAG, text(who, format, args));
        }
    }

    public static void info(Object who, String format, Object... args) {
        if (enabled) {
            Log.i(TAG, text(who, format, args));
        }
    }

    public static void warn(Object who, String format, Object... args) {
        if (enabled) {
            Log.w(TAG, text(who, format, args));
        }
    }

    public static void error(Object who, String format, Object... args) {
        if (enabled) {
            Log.e(TAG, text(who, format, args));
        }
    }
}
