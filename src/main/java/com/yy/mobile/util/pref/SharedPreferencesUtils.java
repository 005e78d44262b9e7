/*
 * Wraps a private SharedPreferences file named after the user id, so uid 42 reads and writes
 * "member_42" and two accounts on one device keep separate flags.
 */
package com.yy.mobile.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.common.util.AppEnv;

/**
 * Settings kept apart per user: getSingleMemberPreferences(uid) gives that user's own file.
 */
public class SharedPreferencesUtils {

    private final SharedPreferences prefs;

    private SharedPreferencesUtils(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SharedPreferencesUtils getSingleMemberPreferences(long uid) {
        return new SharedPreferencesUtils(AppEnv.getInstance().getAppContext()
                .getSharedPreferences("member_" + uid, Context.MODE_PRIVATE));
    }

    public boolean getSingleBoolPreference(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void setSingleBoolPreference(String key, boolean value) {
        // apply updates memory at once and writes the file in the background, so a following get
        // already sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }
}
