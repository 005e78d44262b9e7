package com.yy.peiwan.util;

import android.content.Context;
import android.os.Build;

/** Facts about the device the app runs on. */
public class MobileUtils {

    private MobileUtils() {
    }

    /** Whether the device is an emulator, by the build's fingerprint, model and hardware names. */
    public static boolean isSimulator(Context context) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || fingerprint.contains("robolectric")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu")
                || hardware.contains("robolectric");
    }
}
