// Stand-in for the Small plugin framework's resource proxy (not served). In the framework an
// activity of a plugin reads its resources through the plugin's merged Resources. This app runs as
// one application, not as plugins in a host: an activity's resources are its own, and the system
// updates them in place on a configuration change.
package com.yy.mobile.small;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

public final class SmallProxy {

    private SmallProxy() {
    }

    /**
     * The Resources the activity is to use: the ones it already has, or, the first time, its base
     * context's (never activity.getResources(), which comes back here).
     */
    public static Resources getResources(Activity activity, Resources current) {
        if (current != null) {
            return current;
        }
        Context base = activity.getBaseContext();
        return base != null ? base.getResources() : null;
    }

    /** Nothing to reload: the app's Resources follow the new configuration themselves. */
    public static void onConfigurationChanged() {
    }
}
