/*
 * Gives each thread its own cached SimpleDateFormat for each pattern, built with the default
 * locale the first time that pattern is asked for.
 */
package com.yy.mobile.util;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * SimpleDateFormat is costly to build and not thread-safe: each thread keeps one per pattern.
 */
public class DateFormatUtil {

    private static final ThreadLocal<Map<String, SimpleDateFormat>> FORMATS =
            new ThreadLocal<Map<String, SimpleDateFormat>>() {
                @Override
                protected Map<String, SimpleDateFormat> initialValue() {
                    return new HashMap<>();
                }
            };

    private DateFormatUtil() {
    }

    public static SimpleDateFormat getDateFormat(String pattern) {
        Map<String, SimpleDateFormat> formats = FORMATS.get();
        SimpleDateFormat format = formats.get(pattern);
        if (format == null) {
            // The locale is fixed when the format is built, so a later change of the default
            // locale does not reach a pattern that thread has already cached.
            format = new SimpleDateFormat(pattern, Locale.getDefault());
            formats.put(pattern, format);
        }
        // Later calls on this thread get this same instance, so a caller that changes it, for
        // example its time zone, changes it for them too.
        return format;
    }
}
