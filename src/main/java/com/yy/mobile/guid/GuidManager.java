package com.yy.mobile.guid;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.common.util.AppEnv;

import java.util.UUID;

/**
 * The device GUID: made once, kept in the app's preferences, and read back on later starts. init
 * needs AppEnv to hold the context.
 */
public class GuidManager {

    private static final GuidManager INSTANCE = new GuidManager();

    private volatile String guid;

    private GuidManager() {
    }

    public static GuidManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (guid != null) {
            return;
        }
        SharedPreferences prefs = AppEnv.getInstance().getAppContext()
                .getSharedPreferences("guid", Context.MODE_PRIVATE);
        guid = prefs.getString("guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("guid", guid).apply();
        }
    }

    public String getGuid() {
        if (guid == null) {
            init();
        }
        return guid;
    }
}
