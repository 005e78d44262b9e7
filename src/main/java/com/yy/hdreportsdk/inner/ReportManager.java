/*
 * Turns each report into a URL parameter string and queues it in a Dispatcher, whose flush hands a
 * send task to ReportCenter's sending thread. The queue is one list guarded by its own lock,
 * shared by add (caller's thread), sendPending (sending thread) and release. Each change to it is
 * written through to the cache file, so reports survive restarts and reload at construction.
 * Reports are sent oldest first, and a failed send stops the run, keeping it and the later reports
 * for the next flush.
 */
package com.yy.hdreportsdk.inner;

import com.yy.hdreportsdk.config.ReportConfig;
import com.yy.hdreportsdk.defs.StatisContent;
import com.yy.hdreportsdk.inner.core.ReportCenter;
import com.yy.hdreportsdk.inner.util.log.HdLog;
import com.yy.mobile.util.MD5Utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a product's reports into URL parameters (act, time, sdkver and the key signing them added)
 * and queues them on its dispatcher, which sends the queue on flush. A forced report is sent at
 * once. Reports the collector did not take stay queued, in the cache folder when there is one.
 */
public class ReportManager {

    /**
     * Goes into every report under the sdkver key.
     */
    static final String SDK_VERSION = "1.0.0";

    private final ReportConfig config;
    private final Dispatcher dispatcher;

    public ReportManager(ReportConfig config) {
        this.config = config;
        // Building the dispatcher reads the cache file on the calling thread.
        dispatcher = new Dispatcher(config);
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public void report(String act, StatisContent content) {
        reportWithFlag(act, content, null);
    }

    /** flag 1 sends the report at once. */
    public void reportWithFlag(String act, StatisContent content, Long flag) {
        BaseStatisContent item = content.copy();
        // Whole seconds, e.g. 1700000000123 ms gives "1700000000"; the same string is signed
        // below, so key and time always match.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        item.put(BaseStatisContent.ACT, act);
        item.put(BaseStatisContent.TIME, time);
        item.put(BaseStatisContent.SDK_VERSION, SDK_VERSION);
        // The key is the MD5 of act, time and app key joined with no separator, e.g. act "a", time
        // "100", key "k" hashes "a100k".
        item.put(BaseStatisContent.KEY, sign(act, time, config.getAppKey()));
        // A null flag, or any value but 1, only queues the report until the next flush.
        dispatcher.add(item.toUrlParams(), flag != null && flag == 1L);
    }

    static String sign(String act, String time, String appKey) {
        return MD5Utils.getMD5String(act + time + appKey);
    }

    /** The queue of reports not sent yet. */
    public static class Dispatcher {
        private final List<String> pending = new ArrayList<>();
        private final File cacheFile;
        private volatile boolean enabled = true;

        Dispatcher(ReportConfig config) {
            // One cache file per app key, one report per line; no cache path means the queue lives
            // in memory only.
            cacheFile = config.getCachePath() == null ? null
                    : new File(config.getCachePath(), "hdreport_" + config.getAppKey() + ".cache");
            if (cacheFile != null && cacheFile.isFile()) {
                try {
                    // Reports left unsent by an earlier run are queued first, so they go out
                    // before new ones.
                    pending.addAll(Files.readAllLines(cacheFile.toPath(), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    HdLog.warn(this, "cache unreadable: %s", e.toString());
                }
            }
        }

        void add(String urlParams, boolean now) {
            // A disabled dispatcher drops the report entirely: it is neither queued nor cached.
            if (!enabled || urlParams == null) {
                HdLog.warn(this, "report dropped, enabled %b", enabled);
                return;
            }
            synchronized (pending) {
                pending.add(urlParams);
                // Saving inside the lock writes the file from a list no other thread is changing.
                save();
            }
            if (now) {
                // A forced report flushes the whole queue, older reports included, not just this
                // one.
                flush();
            }
        }

        public void flush() {
            ReportCenter.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    sendPending();
                }
            });
        }

        private void sendPending() {
            // The lock is released during the network call so add is not blocked; only the head is
            // taken, so order is kept.
            while (true) {
                String next;
                synchronized (pending) {
                    if (pending.isEmpty()) {
                        return;
                    }
                    next = pending.get(0);
                }
                if (!ReportCenter.getInstance().send(next)) {
                    // The failed report stays at the head, and the reports behind it wait with it
                    // for the next flush.
                    return;
                }
                synchronized (pending) {
                    // Removes the first equal string, which is the head just sent, since add only
                    // appends at the end.
                    pending.remove(next);
                    save();
                }
            }
        }

        private void save() {
            if (cacheFile == null) {
                return;
            }
            try {
                cacheFile.getParentFile().mkdirs();
                // Rewrites the whole file from the list, so an empty queue leaves an empty file.
                Files.write(cacheFile.toPath(), pending, StandardCharsets.UTF_8);
            } catch (IOException e) {
                HdLog.warn(this, "cache not written: %s", e.toString());
            }
        }

        /**
         * Only stops new reports from being queued; reports already queued are still sent on
         * flush.
         */
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /**
         * Writes the queue to the cache without sending anything.
         */
        public void release() {
            synchronized (pending) {
                save();
            }
        }
    }
}
