/*
 * Shows one system notification for a NotifyInfo. showNotification builds the tap intent, the
 * texts and the alert defaults, then postNotification tints the notification on newer releases and
 * posts it. The same int id, derived from the current time, serves as both the PendingIntent
 * request code and the notification id. Tapping opens MainActivity with the NotifyInfo under the
 * extra "info".
 */
package core.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.yy.mobile.ChannelManager;
import com.yy.mobile.plugin.dreamerhome.MainActivity;
import com.yy.mobile.util.TimeUtil;
import com.yy.mobile.util.log.Logger2;
import com.garvato.baseapi.R;

import core.util.NoticeHelper;

import java.lang.reflect.Field;

public class NotificationUtil extends com.yy.peiwan.util.NotificationUtil {
    private static final String LOG_TAG = "NotificationUtil";

    public static void showNotification(Context context, NotifyInfo notifyInfo) {
        if (notifyInfo == null) {
            return;
        }

        // Using this id as the request code keeps the intents of separate notifications apart,
        // unless two calls yield the same id; FLAG_UPDATE_CURRENT then overwrites the older
        // intent's extras.
        int id = TimeUtil.timeToInt(System.currentTimeMillis());
        Intent clickIntent = new Intent(context, MainActivity.class);
        clickIntent.putExtra("info", notifyInfo);
        // CLEAR_TOP together with SINGLE_TOP reuses a running MainActivity at the top of the task
        // and hands it this intent through onNewIntent instead of creating a new instance.
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String channelId = ChannelManager.Companion.getInstance().getChannelId(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.logo_notification)//通知图标
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                .setAutoCancel(true)//点击后消失
                .setContentIntent(contentIntent);
        // Null or empty push fields fall back to fixed default strings, so the notification always
        // has a title and text.
        String title = notifyInfo.pushTitle != null && notifyInfo.pushTitle.length() > 0 ? notifyInfo.pushTitle : "小伙伴";
        String content = notifyInfo.pushtext != null && notifyInfo.pushtext.length() > 0 ? notifyInfo.pushtext : "官方消息";
        builder.setContentTitle(title)
                .setTicker(content)//通知时的头部的提示
                .setContentText(content);//通知显示的消息内容
        // When both switches are off, no defaults are set, so the notification carries neither the
        // default sound nor the default vibration.
        boolean isVibrate = NoticeHelper.isVibrateEnabled(context);
        boolean isSound = NoticeHelper.isSoundEnabled(context);
        //提醒设置
        if (isVibrate && isSound) {//声音和震动都开
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        } else if (!isVibrate && isSound) {//只有声音
            builder.setDefaults(Notification.DEFAULT_SOUND);
        } else if (isVibrate && !isSound) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }

        postNotification(context, builder, id);
    }

    private static void postNotification(Context context, NotificationCompat.Builder builder, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 21 the built notification's color field is set by reflection to the yellow app
        // color. If that throws, the error is logged and the notification is still posted without
        // the tint.
        if (Build.VERSION.SDK_INT >= 21) {
            Notification notification = builder.build();
            try {
                Field field = notification.getClass().getDeclaredField("color");
                field.setAccessible(true);
                field.set(notification, context.getResources().getColor(R.color.color_yellow));
            } catch (Throwable e) {
                Logger2.error(LOG_TAG, "set android5.0 notify background color error", new Object[0]);
            }
            Logger2.info(LOG_TAG, "set android5.0 notify id:" + id, new Object[0]);
            manager.notify(id, notification);
        } else {
            Logger2.info(LOG_TAG, "set notify id:" + id, new Object[0]);
            manager.notify(id, builder.build());
        }
    }
}
