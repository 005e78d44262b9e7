package com.yy.mobile.plugin.dreamerhome.plugin;

import com.yy.common.util.pref.CommonPref;

/** Whether the plugin framework uses its test environment; read at the next start. */
public class SmallPreference {

    private static final String KEY_TEST_ENV = "small_test_env";

    public static boolean isTestEnv() {
        return CommonPref.instance().getBoolean(KEY_TEST_ENV, false);
    }

    public static void setTestEnv(boolean testEnv) {
        CommonPref.instance().putBoolean(KEY_TEST_ENV, testEnv);
    }
}
