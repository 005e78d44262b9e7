package com.syroren.im._internals;

import android.content.Context;

import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.shared.DispatchQueue;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * What the whole SDK shares: its work queue, the app context, app id and region, the user tags the
 * server took, and the recorder of calls still waiting for an answer.
 */
public final class HMRContext {

    /** Where the SDK's server runs: area, environment type and environment name. */
    public static final class Region {
        public final String area;
        public final String type;
        public final String name;

        public Region(String area, String type, String name) {
            this.area = area;
            this.type = type;
            this.name = name;
        }
    }

    /**
     * Counts the asynchronous calls under way by description; each timer pulse logs those that
     * are still waiting.
     */
    public static final class Recorder {
        private final Map<String, Integer> pending = new HashMap<>();

        public synchronized void start(String name) {
            Integer n = pending.get(name);
            pending.put(name, n == null ? 1 : n + 1);
        }

        public synchronized void stop(String name) {
            Integer n = pending.get(name);
            if (n == null) return;
            if (n <= 1) pending.remove(name);
            else pending.put(name, n - 1);
        }

        public synchronized void onTimerPulse() {
            if (!pending.isEmpty()) {
                Log.i("Recorder", Trace.once().method("onTimerPulse").info("waiting", pending));
            }
        }
    }

    public static final DispatchQueue work = new DispatchQueue(new DispatchQueue.WorkerHandler("hmr_work"));
    public static volatile Region region = new Region("", "", "");
    public static volatile long appId;
    public static final Recorder recorder = new Recorder();
    public static volatile Set<String> userTags = Collections.emptySet();
    private static volatile Context appContext;

    public static void setup(Context context, long id, Region r) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appId = id;
        region = r;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static long getAppId() {
        return appId;
    }

    public static void setUserTags(Set<String> tags) {
        userTags = tags == null ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new HashSet<>(tags));
    }
}
