/*
 * Stand-in for the logger of the maker's mobile SDK (com.duowan.mobile.utils.IMLog), which is
 * not served by any registry. Writes through android.util.Log; a tag may be a String or any
 * object (its simple class name is used), messages are String.format patterns.
 */
package com.duowan.mobile.utils;

import android.util.Log;

public final class IMLog {

    private IMLog() {
    }

    private static String tag(Object tag) {
        if (tag == null) {
            return "IMLog";
        }
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    private static String format(String fmt, Object... args) {
        if (fmt == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return fmt;
        }
        try {
            return String.format(fmt, args);
        } catch (RuntimeException e) {
            return fmt;
        }
    }

    public static void verbose(Object tag, String fmt, Object... args) {
        Log.v(tag(tag), format(fmt, args));
    }

    public static void debug(Object tag, String fmt, Object... args) {
        Log.d(tag(tag), format(fmt, args));
    }

    public static void info(Object tag, String fmt, Object... args) {
        Log.i(tag(tag), format(fmt, args));
    }

    public static void warn(Object tag, String fmt, Object... args) {
        Log.w(tag(tag), format(fmt, args));
    }

    public static void error(Object tag, String fmt, Object... args) {
        Log.e(tag(tag), format(fmt, args));
    }

    /** Info line of the im channel. */
    public static void ic(Object tag, String fmt, Object... args) {
        info(tag, fmt, args);
    }

    /** Info line of the im data path. */
    public static void id(Object tag, String fmt, Object... args) {
        info(tag, fmt, args);
    }

    public static void verboseMsg(Object tag, String msg) {
        Log.v(tag(tag), String.valueOf(msg));
    }

    public static void debugMsg(Object tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void infoMsg(Object tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void warnMsg(Object tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void errorMsg(Object tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void logFormat(String tag, String fmt, Object... args) {
        Log.i(tag(tag), format(fmt, args));
    }
}
