/*
 * Reads the telephony device id and the Wi-Fi MAC address from system services, turning a missing
 * service or value into an empty string.
 */
package com.yy.mobile.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/** Device identifiers; "" when the device or the app's permissions don't give one. */
public class DeviceUtil {

    private DeviceUtil() {
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public static String getMac(Context context) {
        // Looks up the Wi-Fi service through the application context.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // The address comes from the current connection info that the Wi-Fi service reports.
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }
}
