/*
 * Starts a local BS2 storage server for each test and points the upload core at it through a
 * preference. It also signs in a new account whose token authorizes the requests. Uploads go
 * either through IUploadBs2Core or directly through UploadManager, and each result is checked by
 * fetching the object back by its download URL and comparing bytes. The cases are a multi-part
 * upload followed by delete, keys containing '#', an upload with nobody signed in, retries on 503,
 * and a multi-part upload that resumes after failing.
 */
package core.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garvato.core.CoreFactory;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yy.bs2server.Bs2StorageServer;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.report.Bs2Response;
import com.yy.core.report.IUploadBs2Core;
import com.yy.udbauth.AuthSDK;
import com.yy.yycloud.bs2.BS2ServiceException;
import com.yy.yycloud.bs2.transfer.UploadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Random;

import core.auth.AuthCore;

/** The screenshot upload through IUploadBs2Core and the BS2 client, against the storage stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UploadBs2CoreTest {

    /**
     * Counter shared across tests so each test registers a new user name.
     */
    private static int next;
    private final Bs2StorageServer storage = new Bs2StorageServer();
    private String addr;

    @Before
    public void setUp() throws Exception {
        // start() returns the server's address, which both the upload core's setting and fetch()
        // use.
        addr = storage.start();
        CommonPref.instance().putString(UploadBs2CoreImpl.KEY_SERVER_ADDR, addr);
        String name = "bs2user" + (++next);
        AuthSDK.register(name, null, "pw");
        AuthSDK.loginByPassword(name, "pw");
    }

    @After
    public void tearDown() {
        AuthSDK.logout();
        storage.stop();
    }

    private static File file(int size) throws Exception {
        byte[] bytes = new byte[size];
        // Seeded by the size, so the content for a given size is the same on every run.
        new Random(size).nextBytes(bytes);
        File file = File.createTempFile("shot", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    private static byte[] read(File file) throws Exception {
        return java.nio.file.Files.readAllBytes(file.toPath());
    }

    /** The object behind a download URL, fetched from the stand-in; null when it answers 404. */
    private byte[] fetch(String downloadUrl) throws Exception {
        URL url = new URL(downloadUrl);
        // The download URL names a public host, so the request goes to the local server's address
        // with only the path kept. The original host travels in the Host header and the signed-in
        // token in Authorization.
        Response response = new OkHttpClient().newCall(new Request.Builder().url("http://" + addr + url.getPath())
                .header("Host", url.getHost()).header("Authorization", AuthCore.getInstance().getToken())
                .build()).execute();
        return response.code() == 404 ? null : response.body().bytes();
    }

    private static String key(String downloadUrl) throws Exception {
        // The object key is the URL path without its leading slash: /report/x.png gives
        // report/x.png.
        return new URL(downloadUrl).getPath().substring(1);
    }

    @Test
    public void fileOfTwoPartsGoesUpAndComesBackEqualUntilDeleted() throws Exception {
        // One and a half parts, so the upload needs two parts: a full one and a half one.
        File shot = file((int) (UploadBs2CoreImpl.PART_SIZE * 3 / 2));
        Bs2Response answer = CoreFactory.getCore(IUploadBs2Core.class).uploadFile(shot.getPath(), 0).blockingFirst();

        assertEquals(answer.response, Bs2Response.RESULT_OK, answer.result);
        assertTrue(answer.response, answer.response.startsWith("http://dreamer.dl.store.example/report/"));
        // Two part requests reached the server, one per part.
        assertEquals(2, storage.partUploads());
        assertArrayEquals(read(shot), fetch(answer.response));

        // This UploadManager sends every domain to the local server and signs each request with
        // the current token; delete takes the bucket and the key taken from the URL.
        new UploadManager((bucket, key, method) -> AuthCore.getInstance().getToken(),
                domain -> java.util.Collections.singletonList(addr)).delete(UploadBs2CoreImpl.BUCKET, key(answer.response));
        // fetch returns null on 404, so the object is gone after the delete.
        assertEquals(null, fetch(answer.response));
    }

    @Test
    public void keysWithHashKeepTheirOwnObjects() throws Exception {
        UploadManager uploads = new UploadManager((bucket, key, method) -> AuthCore.getInstance().getToken(),
                domain -> java.util.Collections.singletonList(addr));
        File one = file(100), two = file(200);
        // A 1000-byte part size exceeds both files, so each goes up whole; the two keys differ
        // only after '#', and each must still reach its own object.
        String first = uploads.upload("dreamer", "report/a#1.png", one, 1000);
        String second = uploads.upload("dreamer", "report/a#2.png", two, 1000);
        assertArrayEquals(read(one), fetch(first));
        assertArrayEquals(read(two), fetch(second));
    }

    @Test
    public void nobodySignedInGivesFailedAnswer() throws Exception {
        AuthSDK.logout();
        Bs2Response answer = CoreFactory.getCore(IUploadBs2Core.class).uploadFile(file(100).getPath(), 0).blockingFirst();
        // With nobody signed in, the core emits an answer carrying RESULT_FAILED rather than an
        // error, so blockingFirst returns normally.
        assertEquals(Bs2Response.RESULT_FAILED, answer.result);
    }

    @Test
    public void serverErrorsAreRetriedTwice() throws Exception {
        File shot = file(100);
        // The first two requests are answered with 503; the upload still succeeds, so each of
        // those failures was retried.
        storage.failNext(0, 2, 503);
        Bs2Response answer = CoreFactory.getCore(IUploadBs2Core.class).uploadFile(shot.getPath(), 0).blockingFirst();
        assertEquals(Bs2Response.RESULT_OK, answer.result);
        assertArrayEquals(read(shot), fetch(answer.response));
    }

    @Test
    public void failedMultiPartUploadResumesAfterTheLastStoredPart() throws Exception {
        UploadManager uploads = new UploadManager((bucket, key, method) -> AuthCore.getInstance().getToken(),
                domain -> java.util.Collections.singletonList(addr));
        // A 10-byte file with 4-byte parts makes three parts of 4, 4 and 2 bytes.
        File file = file(10);
        // init, last part, part 0 pass; part 1 fails on the first try and both retries
        storage.failNext(3, 3, 503);
        try {
            uploads.upload("dreamer", "big/file", file, 4);
            fail();
        } catch (BS2ServiceException e) {
            // Once the retries run out, the 503 surfaces as a BS2ServiceException carrying the
            // status and the server's error code.
            assertEquals(503, e.getStatusCode());
            assertEquals("ServiceUnavailable", e.getErrorCode());
        }
        // The same bucket, key and file again, so the upload continues from what is already
        // stored.
        String url = uploads.upload("dreamer", "big/file", file, 4);
        // Three stored parts in all: part 0 and the last part from the first attempt, and part 1
        // from the resume.
        assertEquals(3, storage.partUploads());
        assertArrayEquals(read(file), fetch(url));
    }
}
