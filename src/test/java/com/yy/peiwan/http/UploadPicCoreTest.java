/*
 * Runs UploadPicCore.uploadImage against a local UploadServer whose address replaces the static
 * upload URL for the test's duration. The test writes a 3000-byte file into the cache directory,
 * uploads it, and polls the main looper until the callback reports. It then downloads the returned
 * URL with OkHttp and compares the bytes. setUp saves the previous URL, and tearDown restores it
 * after stopping the server, so other tests keep the value they expect.
 */
package com.yy.peiwan.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.uploadserver.UploadServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A picture put on the upload server replacement comes back from the address it answers. */
@RunWith(RobolectricTestRunner.class)
public class UploadPicCoreTest {

    private final UploadServer server = new UploadServer();
    private String savedUrl;

    @Before
    public void setUp() throws Exception {
        // uploadUrl is static, so its value is saved before being pointed at the local server.
        savedUrl = UploadPicCore.uploadUrl;
        UploadPicCore.uploadUrl = server.start();
    }

    @After
    public void tearDown() {
        server.stop();
        UploadPicCore.uploadUrl = savedUrl;
    }

    @Test
    public void anUploadedPictureIsServedBackFromItsUrl() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.jpg");
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) {
            // Each byte is i*31 truncated to 8 bits, giving varied content that would expose
            // reordered or dropped bytes; for example i = 9 gives 279, stored as 23.
            bytes[i] = (byte) (i * 31);
        }
        Files.write(picture.toPath(), bytes);

        final List<Object[]> results = new ArrayList<>();
        UploadPicCore.uploadImage(RuntimeEnvironment.getApplication(), picture.getPath(),
                (ok, url) -> results.add(new Object[]{ok, url}));
        // Polls up to 250 times with 20 ms sleeps, about five seconds, idling the main looper each
        // time so a callback posted there can run; the loop stops as soon as a result arrives.
        for (int i = 0; i < 250 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(1, results.size());
        assertEquals(true, results.get(0)[0]);
        String url = (String) results.get(0)[1];
        // The returned address must end with an underscore plus the original file name; the URL is
        // the failure message.
        assertTrue(url, url.endsWith("_report.jpg"));
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(bytes, response.body().bytes());
        }
    }
}
