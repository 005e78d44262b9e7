/*
 * Posts a NotifyInfo with NotificationUtil and inspects the result through Robolectric's
 * notification manager shadow. The first test sends the notification's content intent and checks
 * that the started activity is MainActivity with the same info as a serializable extra, and that
 * the activity can be built from that intent. The second test shows the default words used when
 * the title or text is empty or null.
 */
package core.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.yy.mobile.plugin.dreamerhome.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A pushed message posted as a notification whose tap opens the main screen with the message. */
@RunWith(RobolectricTestRunner.class)
public class NotificationUtilTest {

    /**
     * Posts one notification and returns it, failing unless exactly one notification has been
     * posted in this test.
     */
    private static Notification post(NotifyInfo info) {
        Application app = RuntimeEnvironment.getApplication();
        NotificationUtil.showNotification(app, info);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    @Test
    public void notificationOpensMainActivityWithItsInfo() throws Exception {
        Notification notification = post(new NotifyInfo("新消息", "有人喜欢了你"));
        assertEquals("新消息", shadowOf(notification).getContentTitle().toString());
        assertEquals("有人喜欢了你", shadowOf(notification).getContentText().toString());

        // Under Robolectric, sending the PendingIntent records the activity start rather than
        // showing a screen, so the started intent can be read back next.
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("有人喜欢了你", ((NotifyInfo) opened.getSerializableExtra("info")).pushtext);
        // Building and setting up the activity with the opened intent shows that MainActivity
        // accepts the extra without failing.
        assertNotNull(Robolectric.buildActivity(MainActivity.class, opened).setup().get());
    }

    @Test
    public void emptyTextsFallBackToTheDefaultWords() {
        // An empty title and a null text both fall back, to 小伙伴 and 官方消息 respectively.
        Notification notification = post(new NotifyInfo("", null));
        assertEquals("小伙伴", shadowOf(notification).getContentTitle().toString());
        assertEquals("官方消息", shadowOf(notification).getContentText().toString());
    }
}
