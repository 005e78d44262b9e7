/*
 * Runs AppUpdateService against a local UpdateServer that publishes one forced 1.0.1 package for
 * the product id. Each test starts the server and initialises the service with a source version,
 * the server as debug host and a fresh temp cache directory. It then queries and downloads through
 * the callbacks, waiting until a result is set. The final file is named product_version.apk in the
 * cache directory, and a .tmp file of the same name is the partial download the service resumes
 * from. tearDown uninitialises the singleton service before stopping the server.
 */
package com.yy.yyappupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.yy.updateserver.UpdateServer;
import com.yy.yyappupdate.callback.IDownloadApkCallback;
import com.yy.yyappupdate.callback.IUpdateQueryCallback;
import com.yy.yyappupdate.callback.response.DownloadApkResponse;
import com.yy.yyappupdate.utility.UpdatePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;

import core.update.NewUpdateActivityTest;
import core.update.inter.UpdateLog;

/** The update SDK's rules against the update server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateServiceTest {

    private final UpdateServer server = new UpdateServer();
    private final byte[] apk = new byte[100 * 1024];
    private String host;
    private File dir;

    @Before
    public void setUp() throws Exception {
        // A Random seeded with 3 fills the 100 KiB package identically on every run, so md5
        // comparisons are repeatable.
        new Random(3).nextBytes(apk);
        // Version 1.0.1 is published as a forced update, so a client on 1.0.0 is offered it and
        // one on 1.0.1 gets no content.
        server.publish("dreamer-android", "1.0.1", apk, "force");
        host = server.start();
        // A new temp directory per test keeps downloaded and partial files from one test out of
        // the next.
        dir = Files.createTempDirectory("update").toFile();
    }

    @After
    public void tearDown() {
        AppUpdateService.INSTANCE.unInit();
        server.stop();
    }

    private void init(String version) {
        Application app = RuntimeEnvironment.getApplication();
        // enableDebug together with setDebugHost points the service at the local server address
        // returned by start.
        AppUpdateService.INSTANCE.init(new AppUpdateConfiguration.Builder(app).setProductId("dreamer-android")
                .setSourceVersion(version).setCacheDir(dir.getPath()).setLogWriter(new UpdateLog())
                .enableDebug().setDebugHost(host).build());
    }

    private Object[] query(String version) throws Exception {
        init(version);
        final Object[] result = new Object[2];
        // The callback fills the shared array; result[0] stays null until it runs, which is the
        // value the wait below polls.
        AppUpdateService.INSTANCE.appUpdateQuery(7, 0, (code, response) -> {
            result[0] = code;
            result[1] = response;
        });
        NewUpdateActivityTest.waitFor(() -> result[0]);
        return result;
    }

    private int[] download() throws Exception {
        // result[0] starts at 0 and both the fail and complete callbacks write their code into it,
        // so the wait assumes neither code is 0.
        final int[] result = new int[1];
        AppUpdateService.INSTANCE.downloadApk(new IDownloadApkCallback() {
            @Override
            public void onDownloadFail(int code, String msg) {
                result[0] = code;
            }

            @Override
            public void onDownloadProgress(long currentBytes, long totalBytes) {
                // Every progress report must have the current byte count within the total.
                assertTrue(currentBytes <= totalBytes);
            }

            @Override
            public void onDownloadComplete(boolean needInstall, int code, DownloadApkResponse response) {
                result[0] = code;
            }
        });
        NewUpdateActivityTest.waitFor(() -> result[0] != 0);
        return result;
    }

    @Test
    public void olderVersionGetsTheUpdateAndCurrentGetsNone() throws Exception {
        Object[] older = query("1.0.0");
        assertEquals(IUpdateQueryCallback.QUERY_OK, older[0]);
        com.yy.yyappupdate.callback.response.UpdateQueryResponse response =
                (com.yy.yyappupdate.callback.response.UpdateQueryResponse) older[1];
        assertTrue(response.getDownloadUrl(), response.getDownloadUrl().startsWith(host + "/apk/"));
        assertTrue(response.isForceUpdate());
        assertEquals(IDownloadApkCallback.STATE_DONE, download()[0]);
        // Matching md5 of the published bytes and the saved file shows the whole package arrived
        // intact under the versioned name.
        assertEquals(UpdateServer.md5(apk), UpdateServer.md5(Files.readAllBytes(new File(dir, "dreamer-android_1.0.1.apk").toPath())));

        // The service is uninitialised so the following init can run the next query under source
        // version 1.0.1.
        AppUpdateService.INSTANCE.unInit();
        Object[] current = query("1.0.1");
        assertEquals(IUpdateQueryCallback.QUERY_NO_CONTENT, current[0]);
        // nothing to download without an update
        assertEquals(false, AppUpdateService.INSTANCE.downloadApk(null));
    }

    @Test
    public void corruptedDownloadGivesVerifyErrorAndIsRemoved() throws Exception {
        query("1.0.0");
        // From here the server sends damaged package bytes, so the checksum check fails after the
        // download finishes.
        server.corruptDownloads(true);
        assertEquals(IDownloadApkCallback.ERROR_VERIFY, download()[0]);
        // A failed verification must leave no final apk file behind.
        assertEquals(false, new File(dir, "dreamer-android_1.0.1.apk").exists());
        // nothing verified, nothing to install
        assertEquals(false, AppUpdateService.INSTANCE.installApk((code, response) -> { }));
    }

    @Test
    public void partialDownloadResumesFromItsSize() throws Exception {
        query("1.0.0");
        // The first 40000 bytes written as the .tmp file stand for an interrupted download; the
        // service must then fetch only the rest.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "dreamer-android_1.0.1.apk.tmp"))) {
            out.write(apk, 0, 40000);
        }
        assertEquals(IDownloadApkCallback.STATE_DONE, download()[0]);
        // The Range header of the first download request shows the resume offset equals the
        // partial file's length of 40000.
        assertEquals("bytes=40000-", server.ranges().get(0));
        assertEquals(UpdateServer.md5(apk), UpdateServer.md5(Files.readAllBytes(new File(dir, "dreamer-android_1.0.1.apk").toPath())));
    }

    @Test
    public void unreachableServerGivesQueryErrorAndDownloadError() throws Exception {
        query("1.0.0");
        // Stopping the server after a successful query makes the download fail with a download
        // error, and a fresh query after unInit fails with a query error.
        server.stop();
        assertEquals(IDownloadApkCallback.ERROR_DOWNLOAD, download()[0]);
        AppUpdateService.INSTANCE.unInit();
        assertEquals(IUpdateQueryCallback.QUERY_ERROR, query("1.0.0")[0]);
    }

    @Test
    public void launchOnTheInstalledTargetVersionReportsTheInstallOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A stored target version equal to the version now launching marks the last update as
        // installed.
        new UpdatePreferences(app).putString("pref_target_ver", "1.0.0");
        init("1.0.0");
        assertTrue(AppUpdateService.INSTANCE.isUpdateSuccessFromLastLaunch());
        NewUpdateActivityTest.waitFor(() -> server.reports().size() == 1);
        // Exactly one report must reach the server, with its t field set to "2".
        assertEquals("2", server.reports().get(0).get("t"));
        // The stored target version is cleared afterwards, so a later launch does not report the
        // install again.
        NewUpdateActivityTest.waitFor(() -> new UpdatePreferences(app).getString("pref_target_ver") == null);
    }
}
