package com.yy.mobile.util;

import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * Fills a pattern whose fields are the words year, mon, day, hour, min and sec with the local
     * time of millis; every field but year has two digits. "mon月day日 hour:min" gives
     * "03月05日 14:30".
     */
    public static String formatTime(long millis, String pattern) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return pattern.replace("year", String.valueOf(c.get(Calendar.YEAR)))
                .replace("mon", two(c.get(Calendar.MONTH) + 1))
                .replace("day", two(c.get(Calendar.DAY_OF_MONTH)))
                .replace("hour", two(c.get(Calendar.HOUR_OF_DAY)))
                .replace("min", two(c.get(Calendar.MINUTE)))
                .replace("sec", two(c.get(Calendar.SECOND)));
    }

    private static String two(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    /** Whether two times in milliseconds fall on the same local calendar day. */
    public static boolean isSameDay(long millis1, long millis2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(millis1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(millis2);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** The current time in milliseconds, for unique file names. */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /** A time in milliseconds as whole seconds, small enough for an int id. */
    public static int timeToInt(long millis) {
        return (int) (millis / 1000);
    }
}
