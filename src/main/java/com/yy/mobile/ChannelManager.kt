/*
 * Reads the distribution channel from the manifest meta-data on each call, falling back to
 * "official". It also ensures that the single app notification channel exists on Android 8 and
 * later before its id is handed out.
 */
package com.yy.mobile

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * The app's distribution channel (manifest meta-data "CHANNEL", else "official") and the
 * notification channel its notifications are posted on (created on first use from Android 8).
 */
class ChannelManager private constructor() {

    companion object {
        private const val DEFAULT_CHANNEL = "official"
        private const val NOTIFICATION_CHANNEL_ID = "dreamer_default"
        private val instance = ChannelManager()

        @JvmStatic
        fun getInstance(): ChannelManager = instance
    }

    fun getChannel(context: Context): String {
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // A missing meta-data bundle, a missing key or a non-string value all give the
            // default.
            info.metaData?.getString("CHANNEL") ?: DEFAULT_CHANNEL
        } catch (e: PackageManager.NameNotFoundException) {
            DEFAULT_CHANNEL
        }
    }

    fun getChannelId(context: Context): String {
        // Before Android 8 there are no notification channels, but the same id is still returned
        // so callers need no version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Creates the channel only when it is missing, so repeated calls keep the existing
            // channel and any user settings on it.
            if (manager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                manager.createNotificationChannel(NotificationChannel(NOTIFICATION_CHANNEL_ID, "消息通知",
                        NotificationManager.IMPORTANCE_DEFAULT))
            }
        }
        return NOTIFICATION_CHANNEL_ID
    }
}
