/*
 * Shows a short toast centred on screen, with its message text placed in an inflated layout, and
 * adds a static helper that throttles repeats. ToastUtils.showToast creates one shared toast from
 * the application context on its first call and reuses it after that. It keeps the last message
 * and the time it was last shown in static fields, so the same text is not shown again within two
 * seconds.
 */
package com.yy.peiwan.baseui.widget.toast;

import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.common.util.AppEnv;
import com.garvato.baseapi.R;

/**
 * 居中显示的短时提示Toast
 */
public class VoiceShortToast extends Toast {

    private TextView messageView;

    public VoiceShortToast(Context context) {
        super(context);

        View mView = View.inflate(context, R.layout.voice_tip_toast, null);
        setView(mView);
        setDuration(Toast.LENGTH_SHORT);
        setGravity(Gravity.CENTER, 0, 0);


        // The text view is looked up only if the inflated view exists, and showMessage checks it
        // for null, so the toast can still be shown without setting text.
        if (mView != null) {
            messageView = (TextView) mView.findViewById(R.id.tv_text);
        }
    }

    public void showMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
        super.show();
    }

    public static class ToastUtils {

        private static VoiceShortToast toast = null;
        private static long lastShowTime = 0L;
        private static String lastMessage = null;

        /**
         * The first call always shows. After that, new text is shown at once, and the same text is
         * shown only if more than 2000 ms of uptime have passed since the last show. For example,
         * "A" at 0 ms shows, "A" at 1500 ms is skipped, and "A" at 2100 ms shows. A skipped call
         * does not reset the timer.
         */
        public static void showToast(String message) {

            if (toast == null) {
                toast = new VoiceShortToast(AppEnv.getInstance().getAppContext());
                toast.showMessage(message);
                lastShowTime = SystemClock.uptimeMillis();
            } else {
                // 相同内容2秒内不重复显示
                if (message.equals(lastMessage)) {
                    if ((SystemClock.uptimeMillis() - lastShowTime) > 2000) {
                        toast.show();
                        lastShowTime = SystemClock.uptimeMillis();
                    }
                } else {
                    toast.showMessage(message);
                    lastShowTime = SystemClock.uptimeMillis();
                }
            }

            // This is updated on every call, including skipped ones, so the next call compares
            // against the latest text requested.
            lastMessage = message;
        }
    }

}
