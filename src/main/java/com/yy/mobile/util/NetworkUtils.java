package com.yy.mobile.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtils {

    private NetworkUtils() {
    }

    /** True when a network is connected; false without a context or connectivity service. */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        android.net.NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
