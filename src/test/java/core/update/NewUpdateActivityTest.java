/*
 * Opens NewUpdateActivity as a debug build against a local update server that publishes version
 * 1.0.1 of dreamer-android as a normal update. In the good case the package downloads in the
 * background and a dialog asks whether to use it. Confirming starts an install intent through the
 * app's update file provider, for a downloaded file whose MD5 matches the published bytes. When
 * downloads are corrupted, a toast reports the failure and neither a dialog nor an install
 * follows. tearDown closes the activity, uninitializes the update service and stops the server.
 */
package core.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.yy.common.util.pref.CommonPref;
import com.yy.updateserver.UpdateServer;
import com.yy.yyappupdate.AppUpdateService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;

/** The update screen of a debug build, against the update server stand-in its setting names. */
@RunWith(RobolectricTestRunner.class)
public class NewUpdateActivityTest {

    private final UpdateServer server = new UpdateServer();
    private ActivityController<NewUpdateActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        AppUpdateService.INSTANCE.unInit();
        server.stop();
    }

    /**
     * Polls up to 300 times. Each round advances the main looper by 100 ms and sleeps 10 ms for
     * background threads, about 30 seconds of looper time in all. Any non-null value other than
     * FALSE ends the wait, so the condition may return either the object sought or a boolean.
     */
    public static <T> T waitFor(Callable<T> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Opens the update screen of a debug build against the stand-in holding a newer normal update. */
    private Application open(byte[] apk, boolean corrupt) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set on the shared application info before the activity is built, so the screen runs as a
        // debuggable app.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // Fills the caller's array in place with seeded bytes, so the caller can compare the
        // download against it afterwards.
        new Random(7).nextBytes(apk);
        server.publish("dreamer-android", "1.0.1", apk, "normal");
        server.corruptDownloads(corrupt);
        // start() returns the server's address, stored under the activity's host key before the
        // activity is built.
        CommonPref.instance().putString(NewUpdateActivity.KEY_UPDATE_HOST, server.start());
        controller = Robolectric.buildActivity(NewUpdateActivity.class).setup();
        return app;
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // 300 KB of package bytes.
        byte[] apk = new byte[300 * 1024];
        Application app = open(apk, false);

        // a normal update downloads quietly, then asks before installing
        AlertDialog dialog = waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() ? d : null;
        });
        assertEquals("是否使用新的安装包", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent install = waitFor(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app.getPackageName() + ".updatefileprovider", install.getData().getAuthority());
        // The download lands in the app's external files under Dreamer/dreamer_update, named from
        // the app id and the version.
        File installed = new File(app.getExternalFilesDir(null), "Dreamer/dreamer_update/dreamer-android_1.0.1.apk");
        assertEquals(UpdateServer.md5(apk), UpdateServer.md5(Files.readAllBytes(installed.toPath())));
    }

    @Test
    public void aDownloadFailingItsCheckIsNotInstalled() throws Exception {
        Application app = open(new byte[100 * 1024], true);
        waitFor(() -> "下载安装包失败".equals(ShadowToast.getTextOfLatestToast()));
        // Drains anything still queued after the toast, so a late dialog or install would show up
        // in the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
