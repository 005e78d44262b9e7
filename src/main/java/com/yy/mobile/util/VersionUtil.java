/*
 * Reads the running app's version name and code once from the package manager, using its own
 * package name, and holds them in an immutable value. A failed lookup yields an empty name and
 * code 0 instead of an exception.
 */
package com.yy.mobile.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The installed app's own version, read from the package manager. */
public class VersionUtil {

    private final String versionName;
    private final int versionCode;

    private VersionUtil(String versionName, int versionCode) {
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    /** An unknown package gives name "" and code 0. */
    @SuppressWarnings("deprecation")
    public static VersionUtil getLocalVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A package without a versionName gives "", so getVersionName never returns null.
            return new VersionUtil(info.versionName == null ? "" : info.versionName, info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return new VersionUtil("", 0);
        }
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
