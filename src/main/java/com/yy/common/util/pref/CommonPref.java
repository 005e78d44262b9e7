/*
 * A thin wrapper over SharedPreferences that picks its file on every call. prefs reads the current
 * account each time, so after setAccount every get and put goes to that account's file until it
 * changes again. It takes the context from AppEnv, which must have had init called first.
 */
package com.yy.common.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.common.util.AppEnv;

/**
 * Key-value settings in SharedPreferences. setAccount switches to one account's own file; null
 * goes back to the shared one.
 */
public class CommonPref {

    private static final String NAME = "CommonPref";
    private static final CommonPref INSTANCE = new CommonPref();

    /**
     * volatile so an account switch on one thread is seen by the next read on another.
     */
    private volatile String account;

    private CommonPref() {
    }

    public static CommonPref instance() {
        return INSTANCE;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    private SharedPreferences prefs() {
        // Account "123", for example, gives the file CommonPref_123, and null gives CommonPref.
        String name = account == null ? NAME : NAME + "_" + account;
        return AppEnv.getInstance().getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
