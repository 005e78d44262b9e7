/*
 * Static helpers that read the device id, version name and channel through the platform's settings
 * and package manager. It also holds the checks QueryRunnable applies to an update answer.
 */
package com.yy.yyappupdate.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.regex.Pattern;

/** Device and app facts the update requests carry. */
public class UpdateInfoUtil {

    private static final Pattern VERSION = Pattern.compile("\\d+\\.\\d+\\.\\d+");

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // null when the package manager doesn't know this package.
            return null;
        }
    }

    /** The manifest meta-data "CHANNEL", or null. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all.
            return info.metaData == null ? null : info.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** A version is three dot-separated numbers, such as 1.2.3. */
    public static boolean isValidVersion(String version) {
        return version != null && VERSION.matcher(version).matches();
    }

    public static boolean isEmpty(String value) {
        // Whitespace counts as content, so " " is not empty.
        return value == null || value.length() == 0;
    }
}
