/*
 * Maps each logging call to an android.util.Log call at the matching level. tag() turns the tag
 * object into a string, and format() fills in the message without throwing on a bad pattern. The
 * short names, the alias names and errorWithThrowable all delegate to the same few level methods.
 * The is* checks read the level set for the default tag.
 */
package com.yy.mobile.util.log;

import android.content.Context;
import android.util.Log;

import com.yy.common.util.AppEnv;

import java.io.File;
import java.util.Locale;

/**
 * The app's logger. A tag is a String or any object (its class's simple name is used); a message
 * with arguments is a String.format pattern. Lines go to logcat.
 */
public class Logger2 {

    private static final String DEFAULT_TAG = "Dreamer";

    private Logger2() {
    }

    /**
     * A null tag gives "Dreamer". A Class gives its own simple name, so MainActivity.class and a
     * MainActivity instance both log under "MainActivity".
     */
    private static String tag(Object tag) {
        if (tag == null) {
            return DEFAULT_TAG;
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        return tag.getClass().getSimpleName();
    }

    /**
     * With no arguments the message is logged as written, so a literal % in it needs no escaping.
     * A pattern that does not fit its arguments, such as "%d" with "x", falls back to the raw
     * pattern.
     */
    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(Locale.US, msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    public static void verbose(Object tag, String msg, Object... args) {
        Log.v(tag(tag), format(msg, args));
    }

    public static void debug(Object tag, String msg, Object... args) {
        Log.d(tag(tag), format(msg, args));
    }

    public static void info(Object tag, String msg, Object... args) {
        Log.i(tag(tag), format(msg, args));
    }

    public static void warn(Object tag, String msg, Object... args) {
        Log.w(tag(tag), format(msg, args));
    }

    public static void error(Object tag, String msg, Object... args) {
        Log.e(tag(tag), format(msg, args));
    }

    /**
     * A Throwable as the third argument picks this overload over the plain one, so error(tag,
     * "msg", e) also logs e's stack trace.
     */
    public static void error(Object tag, String msg, Throwable t, Object... args) {
        Log.e(tag(tag), format(msg, args), t);
    }

    public static void error(Object tag, Throwable t) {
        Log.e(tag(tag), "", t);
    }

    public static void errorWithThrowable(Object tag, String msg, Throwable t, Object... args) {
        error(tag, msg, t, args);
    }

    public static void v(Object tag, String msg, Object... args) {
        verbose(tag, msg, args);
    }

    public static void d(Object tag, String msg, Object... args) {
        debug(tag, msg, args);
    }

    public static void i(Object tag, String msg, Object... args) {
        info(tag, msg, args);
    }

    public static void w(Object tag, String msg, Object... args) {
        warn(tag, msg, args);
    }

    public static void e(Object tag, String msg, Object... args) {
        error(tag, msg, args);
    }

    public static void e(Object tag, Throwable t) {
        error(tag, t);
    }

    public static void logThrowable(Object tag, Throwable t) {
        error(tag, t);
    }

    public static void logException(Object tag, Throwable t) {
        error(tag, t);
    }

    public static void exception(Object tag, Throwable t) {
        error(tag, t);
    }

    public static void trace() {
        Log.d(DEFAULT_TAG, Log.getStackTraceString(new Throwable("trace")));
    }

    /**
     * Android's default level for a tag is INFO, so this check and the debug checks report debug
     * off unless the level for "Dreamer" was set to DEBUG or lower, e.g. through a system
     * property.
     */
    public static boolean isLoggable() {
        return Log.isLoggable(DEFAULT_TAG, Log.DEBUG);
    }

    public static boolean isVerboseDisabled() {
        return !Log.isLoggable(DEFAULT_TAG, Log.VERBOSE);
    }

    public static boolean isDebugDisabled() {
        return !Log.isLoggable(DEFAULT_TAG, Log.DEBUG);
    }

    public static boolean isLogLevelAboveDebug() {
        return isDebugDisabled();
    }

    /**
     * Release here means the app is not debuggable, as AppEnv reports it.
     */
    public static boolean isReleaseBuild() {
        return !AppEnv.getInstance().isDebuggable();
    }

    /** The folder for log and crash files, under the app's files dir; null before the start. */
    public static File getLogDir() {
        Context context = AppEnv.getInstance().getAppContext();
        if (context == null) {
            return null;
        }
        // The folder is created on each call if absent; mkdirs on an existing folder does nothing.
        File dir = new File(context.getFilesDir(), "logs");
        dir.mkdirs();
        return dir;
    }

    public static void flush() {
        // logcat writes each line at once: nothing is held back
    }
}
