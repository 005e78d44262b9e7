/*
 * Shows toasts from any thread by posting one shared runnable to a main-looper handler. showToast
 * is synchronized, creates the handler and runnable lazily, cancels a still-pending post, stores
 * the new text and duration, and posts again, so rapid calls made before the main thread runs show
 * only the last message. The resource variants resolve the string first and do nothing when the
 * app context or its resources are null.
 */
package com.yy.peiwan.baseui.widget.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yy.common.util.AppEnv;
import com.yy.mobile.ui.widget.toastcompat.ToastCompat;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.taskexecutor.TaskExecutor;

public class CommonToast {
    private static final String LOG_TAG = "CommonToast";

    private static Handler handler;
    private static TaskExecutor.ParamRunnable toastTask;
    // duration of the latest request; the shared task is created only once
    private static int toastDuration;

    private static synchronized void showToast(String msgText, int duration, boolean isLong) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (toastTask == null) {
            toastTask = new TaskExecutor.ParamRunnable() {
                @Override
                public void run() {
                    try {
                        String msgText = (String) getParam();
                        // The duration is read from the static field when the task runs, so it
                        // matches the most recent call.
                        ToastCompat.makeText(AppEnv.getInstance().getAppContext(), msgText, toastDuration).show();
                    }catch (Exception e){
                        // Exceptions from building or showing the toast are logged and swallowed.
                        Logger2.error(LOG_TAG,"error="+e.toString());
                    }
                }
            };
        }

        // Removing before re-posting keeps at most one pending toast; for example, two calls in a
        // row leave only the second text queued.
        handler.removeCallbacks(toastTask);
        toastDuration = duration;
        toastTask.setParam(msgText);
        handler.post(toastTask);
    }

    private static void showToastRes(int msgId, int duration, boolean isLong) {
        if(AppEnv.getInstance().getAppContext() != null) {
            if(AppEnv.getInstance().getAppContext().getResources() != null) {
                String msgText = AppEnv.getInstance().getAppContext().getResources().getString(msgId);
                showToast(msgText, duration, isLong);
            }
        }
    }

    public static void showLong(String msgText) {
        showToast(msgText, Toast.LENGTH_LONG, true);
    }

    public static void showLong(int msgId) {
        showToastRes(msgId, Toast.LENGTH_LONG, true);
    }

    public static void showShort(String msgText) {
        showToast(msgText, Toast.LENGTH_SHORT, false);
    }

    public static void showWithDuration(String msgText, int duration) {
        showToast(msgText, duration, false);
    }

    public static void showShort(int msgId) {
        showToastRes(msgId, Toast.LENGTH_SHORT, false);
    }

    public static void showWithDuration(int msgId, int duration) {
        showToastRes(msgId, duration, false);
    }


}
