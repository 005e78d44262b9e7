/*
 * Starts the plugin framework with the application context taken from AppEnv; the setup result is
 * only logged, not acted on.
 */
package com.yy.mobile.plugin.dreamerhome.plugin;

import com.yy.android.small.Small;
import com.yy.common.util.AppEnv;
import com.yy.mobile.util.log.Logger2;

/** The start's first step: sets up the plugin framework. */
public class SmallInitializer {

    private static final String TAG = "SmallInitializer";

    public static void setup() {
        Small.setUp(AppEnv.getInstance().getAppContext(), new Small.OnSetupListener() {
            @Override
            public void onSetup(Small.SetupResult result) {
                Logger2.info(TAG, "small setup: " + result);
            }
        });
    }
}
