package com.yy.peiwan.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/** Whether the user lets the app post notifications. */
public class NotificationUtil {

    /** 1 when notifications are allowed, 0 when the user turned them off. */
    public static int getNotificationStatus(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
    }
}
