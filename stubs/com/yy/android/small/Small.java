// Stand-in for the Small plugin framework (not served). This app runs as one application, not as
// plugins inside a host: setUp records the context and reports success, and startAction starts the
// activity that an intent resolves to in this application. Plugins other than the app itself are
// downloaded and activated through PluginManager.
package com.yy.android.small;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class Small {

    private static Context context;

    public enum SetupResult {
        PluginSetupSuccess,
        PluginSetupFail
    }

    public interface OnSetupListener {
        void onSetup(SetupResult result);
    }

    private Small() {
    }

    public static void setUp(Context appContext, OnSetupListener listener) {
        context = appContext;
        listener.onSetup(appContext == null ? SetupResult.PluginSetupFail : SetupResult.PluginSetupSuccess);
    }

    /** Whether the plugin is on the device, ready to run (the app itself, or a downloaded plugin). */
    public static boolean isPluginShouldRun(String pluginId) {
        return com.yy.android.small.plugin.PluginManager.INSTANCE.isPluginDownloaded(pluginId)
                || com.yy.android.small.plugin.PluginManager.INSTANCE.isPluginActive(pluginId);
    }

    /** Starts the activity the intent resolves to; false when nothing in this app handles it. */
    public static boolean startAction(Intent intent, Activity activity) {
        Context from = activity != null ? activity : context;
        if (from == null || from.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            return false;
        }
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
        return true;
    }
}
