/*
 * Wraps one private SharedPreferences file for the SDK's string values.
 */
package com.yy.yyappupdate.utility;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's own preferences file. */
public class UpdatePreferences {

    private static final String NAME = "yy_app_update";

    private final SharedPreferences preferences;

    public UpdatePreferences(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes the file in the background, so a following
        // getString already sees the value.
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
