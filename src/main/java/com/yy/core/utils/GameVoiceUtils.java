/*
 * Keeps one microphone-mode string in a private SharedPreferences file so it outlasts the process:
 * saveMicState writes it and getMicState reads it back, both through the context from AppEnv.
 */
package com.yy.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.common.util.AppEnv;
import com.yy.mobile.util.log.Logger2;

/**
 * 游戏语音助手
 **/
public class GameVoiceUtils {
    private static final String TAG = "GameVoiceUtils";
    private static final String PACKAGE_EXTRA = "package";
    private static final String APP_PKG_NAME_EXTRA = "com.android.settings.ApplicationPkgName";
    private static final String PKG_EXTRA = "pkg";
    private static final String SETTINGS_PACKAGE = "com.android.settings";
    private static final String INSTALLED_APP_DETAILS_ACTIVITY = "com.android.settings.InstalledAppDetails";

    /**
     * 当前麦克风模式保存SharedPreferences
     *
     * @param micState 麦克风模式
     */
    public static void saveMicState(String micState) {
        Context context = AppEnv.getInstance().getContext();
        // With no context the value is dropped after an error log, so a later getMicState still
        // returns the last saved mode or "Mic_Closed".
        if (context == null) {
            Logger2.error(TAG, "RecentMicState info is error");
            return;
        }
        // Mode 0 is Context.MODE_PRIVATE. Both methods must use the same file name and key to see
        // each other's data.
        SharedPreferences pref = context.getSharedPreferences("recentOnceMicState", 0);
        SharedPreferences.Editor editor = pref.edit();
        //存入前先清除
        editor.clear();
        // Because clear() runs first, the file holds only micState afterwards; commit writes
        // synchronously before returning.
        editor.putString("micState",micState);
        editor.commit();
    }

    /**
     * 读取当前麦克风模式
     *
     * @return 当前麦克风模式
     */
    public static String getMicState() {
        Context context = AppEnv.getInstance().getContext();
        if (context == null) {
            return "Mic_Closed";
        }
        SharedPreferences pref = context.getSharedPreferences("recentOnceMicState", 0);
        // Before anything has been saved, the reader gets "Mic_Closed", the same fallback used
        // when there is no context.
        return pref.getString("micState", "Mic_Closed");
    }
}
