/*
 * Two static helpers: a local-time timestamp and a copy of a byte range.
 */
package com.yy.yylogger.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtils {

    public static String getTimestamp() {
        // A new formatter on each call, since a SimpleDateFormat instance must not be shared
        // between threads; it uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    /** length bytes of data from start. */
    public static byte[] subBytes(byte[] data, int start, int length) {
        byte[] out = new byte[length];
        System.arraycopy(data, start, out, 0, length);
        return out;
    }
}
