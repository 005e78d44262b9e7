/*
 * Stand-in for the Hiido statistics SDK (com.yy.hiidostatis.api.HiidoSDK, not served), under the
 * scrambled method names the app calls. It sends nothing anywhere: each report (launch, event,
 * value, page view) is kept in memory in order, where records() reads it back, with the common
 * fields set through ukl added. The device ids are made on first use and kept in the app's
 * preferences.
 */
package com.yy.hiidostatis.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.yy.hiidostatis.defs.listener.cqm;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class HiidoSDK {

    public enum PageActionReportOption {
        REPORT_ON_FUTURE_RESUME
    }

    /** One report as the SDK would send it. */
    public static final class Record {
        public final long uid;
        public final String eventId;
        public final String label;
        public final Map<String, String> properties;

        Record(long uid, String eventId, String label, Map<String, String> properties) {
            this.uid = uid;
            this.eventId = eventId;
            this.label = label;
            this.properties = properties;
        }
    }

    private static final HiidoSDK INSTANCE = new HiidoSDK();

    private final List<Record> records = new ArrayList<>();
    private final Map<String, String> commonFields = new LinkedHashMap<>();
    private final Map<String, long[]> pageStarts = new HashMap<>();

    public static HiidoSDK ujm() {
        return INSTANCE;
    }

    /** Sets the launch listener: the launch is reported with its type and its fields. */
    public synchronized void ulh(cqm listener) {
        record(0, listener.vnp().name(), null, listener.vnf());
    }

    /** Page start (activity or named page): the page view is reported when it ends. */
    public void ujv(long uid, Activity activity) {
        ujt(uid, activity.getClass().getName());
    }

    public synchronized void ujt(long uid, String page) {
        pageStarts.put(page, new long[]{uid, SystemClock.elapsedRealtime()});
    }

    public void ujw(Activity activity, PageActionReportOption option) {
        uju(activity.getClass().getName(), option);
    }

    /** Page end: reports the page under its name with its time on screen in ms. */
    public synchronized void uju(String page, PageActionReportOption option) {
        long[] start = pageStarts.remove(page);
        if (start != null) {
            record(start[0], page, null, Collections.singletonMap("duration",
                    String.valueOf(SystemClock.elapsedRealtime() - start[1])));
        }
    }

    /** An event with properties. */
    public synchronized void uku(long uid, String eventId, String label, Property property) {
        record(uid, eventId, label, property.asMap());
    }

    /** An event (id, label). */
    public synchronized void ukt(long uid, String eventId, String label) {
        record(uid, eventId, label, Collections.<String, String>emptyMap());
    }

    /** An event with a value. */
    public synchronized void ukw(long uid, String eventId, double value, String label) {
        record(uid, eventId, label, Collections.singletonMap("value", String.valueOf(value)));
    }

    /** Common fields, added to every later report. */
    public synchronized void ukl(String key, StatisContent content) {
        commonFields.putAll(content.fields);
    }

    /** The Hiido device id (hdid). */
    public String ulo(Context context) {
        return storedId(context, "hdid");
    }

    /** The device id. */
    public String uln(Context context) {
        return storedId(context, "device_id");
    }

    /** The app's version name. */
    public String ulm(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The reports made so far, oldest first. */
    public synchronized List<Record> records() {
        return new ArrayList<>(records);
    }

    private void record(long uid, String eventId, String label, Map<String, String> properties) {
        Map<String, String> fields = new LinkedHashMap<>(commonFields);
        fields.putAll(properties);
        records.add(new Record(uid, eventId, label, Collections.unmodifiableMap(fields)));
    }

    private static synchronized String storedId(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("hiidostatis", Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
