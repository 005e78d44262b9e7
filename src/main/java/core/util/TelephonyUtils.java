/*
 * Each getter turns a null context, a missing TelephonyManager or a null value into "". getImsi
 * also returns "" when reading throws SecurityException. getImei hands a non-null context to
 * DeviceUtil.
 */
package core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.yy.mobile.util.DeviceUtil;

/**
 * The SIM card's operator and identities; "" where the device has none or the app may not read
 * them.
 */
public class TelephonyUtils {

    /**
     * No instances; all members are static.
     */
    private TelephonyUtils() {
    }

    private static TelephonyManager manager(Context context) {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The operator code (MCC+MNC), e.g. "46000". */
    public static String getCarrier(Context context) {
        TelephonyManager tm = manager(context);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    public static String getCarrierName(Context context) {
        TelephonyManager tm = manager(context);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    public static String getImei(Context context) {
        return context == null ? "" : DeviceUtil.getImei(context);
    }

    /**
     * Without the phone-state permission, getSubscriberId throws SecurityException; that case is
     * caught and also returns "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = manager(context);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }
}
