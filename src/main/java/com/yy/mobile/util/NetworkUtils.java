/*
 * Reports whether a network is connected and classifies the active one as Wi-Fi, mobile or other
 * from the ConnectivityManager's active NetworkInfo. getNetworkType checks availability first,
 * then asks the manager again for the type.
 */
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

    /**
     * Codes returned by getNetworkType. NETWORK_OTHER covers any connected type that is neither
     * Wi-Fi nor mobile.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    /** The connected network's kind: NETWORK_NONE, NETWORK_WIFI, NETWORK_MOBILE or NETWORK_OTHER. */
    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        // The lookups below rely on this check to make sure the context, the manager and an active
        // network are present.
        if (!isNetworkAvailable(context)) {
            return NETWORK_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        int type = cm.getActiveNetworkInfo().getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        return type == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_OTHER;
    }
}
