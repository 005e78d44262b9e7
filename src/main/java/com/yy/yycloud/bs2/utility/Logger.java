/*
 * Wraps Logger2 with a fixed tag per class; each call formats its text with String.format before
 * handing it on.
 */
package com.yy.yycloud.bs2.utility;

import com.yy.mobile.util.log.Logger2;

/** The SDK's logger: printf-style messages under the class's simple name. */
public class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz.getSimpleName());
    }

    /**
     * A format string that does not match args makes String.format throw here, in the caller's
     * thread.
     */
    public void info(String format, Object... args) {
        Logger2.info(tag, String.format(format, args));
    }

    public void warn(String format, Object... args) {
        Logger2.warn(tag, String.format(format, args));
    }
}
