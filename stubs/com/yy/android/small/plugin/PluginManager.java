// Stand-in for the Small plugin framework's plugin manager (not served). The app runs as one
// application, so the one running and active plugin is the app itself, with the version its
// package has.
package com.yy.android.small.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.yy.common.util.AppEnv;

import java.util.ArrayList;
import java.util.List;

public enum PluginManager {
    INSTANCE;

    public List<Plugin> getRunningPluginList() {
        List<Plugin> plugins = new ArrayList<>();
        Context context = AppEnv.getInstance().getAppContext();
        if (context == null) {
            return plugins;
        }
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the app itself is always installed
        }
        plugins.add(new Plugin(context.getPackageName(), context.getPackageName(), version));
        return plugins;
    }

    public boolean isPluginActive(String id) {
        for (Plugin plugin : getRunningPluginList()) {
            if (plugin.id().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
