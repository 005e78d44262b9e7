/*
 * Reads each alert switch from CommonPref under its key on every call. A key that was never
 * written reads as true, and a change shows up on the next call.
 */
package core.util;

import android.content.Context;

import com.yy.common.util.pref.CommonPref;

/** The user's notification alert choices; both are on until turned off. */
public class NoticeHelper {

    public static final String KEY_VIBRATE = "notice_vibrate_enabled";
    public static final String KEY_SOUND = "notice_sound_enabled";

    public static boolean isVibrateEnabled(Context context) {
        return CommonPref.instance().getBoolean(KEY_VIBRATE, true);
    }

    public static boolean isSoundEnabled(Context context) {
        return CommonPref.instance().getBoolean(KEY_SOUND, true);
    }
}
