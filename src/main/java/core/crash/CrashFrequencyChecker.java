package core.crash;

import com.yy.common.util.pref.CommonPref;

/** Counts the crashes of the last ten minutes, across launches. */
public class CrashFrequencyChecker {

    static final String KEY_CRASH_TIMES = "crash_times";
    static final long WINDOW_MILLIS = 10 * 60 * 1000;

    private static final CrashFrequencyChecker INSTANCE = new CrashFrequencyChecker();

    public static CrashFrequencyChecker getInstance() {
        return INSTANCE;
    }

    /** Adds a crash now; crashes older than the window are dropped. */
    public synchronized void recordCrash() {
        long now = System.currentTimeMillis();
        StringBuilder times = new StringBuilder();
        String kept = CommonPref.instance().getString(KEY_CRASH_TIMES, "");
        for (String time : kept.split(",")) {
            if (!time.isEmpty() && now - Long.parseLong(time) < WINDOW_MILLIS) {
                times.append(time).append(',');
            }
        }
        times.append(now);
        CommonPref.instance().putString(KEY_CRASH_TIMES, times.toString());
    }
}
