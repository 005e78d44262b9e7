/*
 * Reads the app's distribution channel and a build number from the package. Both channel methods
 * ask PackerNg for the channel. They fall back to "official" when the context is missing, the call
 * throws or it returns null, so a caller never gets null. getSvnBuildVersion reads an int from the
 * manifest meta-data and returns 0 on any failure.
 */
package com.yy.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.yy.common.util.AppEnv;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.PackerNg;

public class AppMetaDataUtil {

    private static final String TAG = "AppMetaDataUtil";

    /**
     * A null ctx skips the lookup and keeps "official". Catching Throwable means errors as well as
     * exceptions fall back instead of reaching the caller.
     */
    public static String getChannelName(Context ctx) {
        String channelName = "official";
        if (ctx != null) {
            try {
                channelName = PackerNg.getChannel(ctx);
                Logger2.info(TAG, "AppMetaDataUtil channelName = " + channelName);
            } catch (Throwable e) {
                Log.e(TAG, "getChannelName error!", e);
            }
        }
        // PackerNg can return null without throwing, and this maps that case to the same default.
        if (channelName == null) {
            channelName = "official";
        }
        return channelName;
    }

    /**
     * Same fallback as getChannelName, but the context comes from AppEnv, and a failure
     * there is caught as well.
     */
    public static String getFromChannelName() {
        String channelName = "official";
        try {
            Context ctx = AppEnv.getInstance().getContext();
            if (ctx != null) {
                channelName = PackerNg.getChannel(ctx);
                Logger2.info(TAG, "AppMetaDataUtil getFromChannelName = " + channelName);
            }
        } catch (Throwable e) {
            Log.e(TAG, "getFromChannelName error!", e);
        }
        if (channelName == null) {
            channelName = "official";
        }
        return channelName;
    }

    /**
     * Returns 0 when context is null or the lookup fails, so 0 cannot be told apart from a real
     * build number of 0.
     */
    public static int getSvnBuildVersion(Context context) {
        int version = 0;
        if (context != null) {
            try {
                String pkgName = context.getPackageName();
                // GET_META_DATA is required; without it appInfo.metaData is left null.
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                Bundle metaData = appInfo.metaData;
                // Bundle.getInt gives 0 for a missing key. A manifest with no meta-data leaves
                // metaData null, and the NullPointerException this causes is caught below, which
                // also yields 0.
                version = metaData.getInt("SvnBuildVersion");
            } catch (Exception e) {
                Log.e("", e.toString());
            }
        }

        return version;
    }
}
