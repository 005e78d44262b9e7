/*
 * Answers from the app context's PackageManager, so it needs AppEnv to hold the app context before
 * the first call.
 */
package com.yy.peiwan.util;

import android.content.pm.PackageManager;

import com.yy.common.util.AppEnv;

/** What is installed on this device. */
public class AppInfoUtils {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private AppInfoUtils() {
    }

    public static boolean isQQInstalled() {
        try {
            // Only whether the lookup throws matters: the returned info is unused, found means
            // installed and NameNotFoundException means not.
            AppEnv.getInstance().getAppContext().getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
