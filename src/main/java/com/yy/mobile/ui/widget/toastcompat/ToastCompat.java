package com.yy.mobile.ui.widget.toastcompat;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts made on the application context, so a toast that outlives its screen holds no activity.
 */
public class ToastCompat {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
