/*
 * Uploads a local file to the BS2 bucket on the io scheduler and reports the outcome as a single
 * Bs2Response. Each upload obtains the UploadManager through a synchronized getter that rebuilds
 * it whenever the KEY_SERVER_ADDR preference differs from the address it was built with. A set
 * address is returned by a DnsResolver for every domain; otherwise no resolver is passed. The
 * credentials read AuthCore's token whenever the manager asks, so a refreshed token is used
 * without a rebuild. Invalid input and upload exceptions both come back as RESULT_FAILED responses
 * rather than as stream errors.
 */
package core.report;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.report.Bs2Response;
import com.yy.core.report.IUploadBs2Core;
import com.yy.mobile.util.log.Logger2;
import com.yy.yycloud.bs2.auth.BS2SessionCredentials;
import com.yy.yycloud.bs2.dns.DnsResolver;
import com.yy.yycloud.bs2.transfer.UploadManager;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import core.auth.AuthCore;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

/**
 * Uploads files to BS2 under the signed-in session's token. The storage address is the one the
 * setting KEY_SERVER_ADDR names ("host:port"); without it the storage's own host names are used.
 */
@DartsRegister(dependent = IUploadBs2Core.class)
public class UploadBs2CoreImpl implements IUploadBs2Core {

    private static final String TAG = "UploadBs2CoreImpl";

    public static final String KEY_SERVER_ADDR = "bs2_server_addr";
    static final String BUCKET = "dreamer";
    /** The folders bs2Path chooses among. */
    static final String[] FOLDERS = {"report"};
    /**
     * Part size handed to upload: 1024 * 1024 = 1,048,576 bytes.
     */
    static final long PART_SIZE = 1024 * 1024;

    private UploadManager uploadManager;
    /**
     * The address uploadManager was built with; both fields are read and written only inside the
     * synchronized getter.
     */
    private String serverAddr;

    private synchronized UploadManager getUploadManager() {
        final String addr = CommonPref.instance().getString(KEY_SERVER_ADDR);
        // Rebuilds when no manager exists or the setting was set, changed or removed since the
        // last build; Objects.equals treats two nulls as equal, so an unset address builds only
        // once.
        if (uploadManager == null || !Objects.equals(addr, serverAddr)) {
            serverAddr = addr;
            DnsResolver resolver = addr == null ? null : new DnsResolver() {
                @Override
                public List<String> resovle(String domain) {
                    // Every domain resolves to the configured address, whatever name is asked for.
                    return Collections.singletonList(addr);
                }
            };
            uploadManager = new UploadManager(new BS2SessionCredentials() {
                @Override
                public String getSessionToken(String bucket, String key, String method) {
                    // Bucket, key and method are ignored; the same current session token signs
                    // every request.
                    return AuthCore.getInstance().getToken();
                }
            }, resolver);
        }
        return uploadManager;
    }

    @Override
    public Observable<Bs2Response> uploadFile(final String filePath, final int bs2Path) {
        return Observable.create(new ObservableOnSubscribe<Bs2Response>() {
            @Override
            public void subscribe(ObservableEmitter<Bs2Response> emitter) {
                // Validation runs on subscribe, so a null path, a missing file, a directory or a
                // bs2Path outside FOLDERS yields one failed response and completion.
                File file = filePath == null ? null : new File(filePath);
                if (file == null || !file.isFile() || bs2Path < 0 || bs2Path >= FOLDERS.length) {
                    emitter.onNext(new Bs2Response(Bs2Response.RESULT_FAILED, "无效的文件: " + filePath));
                    emitter.onComplete();
                    return;
                }
                // Key is folder/uid_millis_filename, e.g. bs2Path 0, uid 42 and file a.log give
                // report/42_<now in ms>_a.log, so repeated uploads of one file get different keys.
                String key = FOLDERS[bs2Path] + "/" + AuthCore.getInstance().getLoginUid() + "_"
                        + System.currentTimeMillis() + "_" + file.getName();
                try {
                    // upload returns the URL directly, so it blocks this io thread until the
                    // transfer ends or throws.
                    String url = getUploadManager().upload(BUCKET, key, file, PART_SIZE);
                    Logger2.info(TAG, "uploaded " + filePath + " to " + url);
                    emitter.onNext(new Bs2Response(Bs2Response.RESULT_OK, url));
                } catch (Exception e) {
                    Logger2.error(TAG, "upload " + filePath + " failed: " + e);
                    // String.valueOf turns a null exception message into the text "null" rather
                    // than passing null.
                    emitter.onNext(new Bs2Response(Bs2Response.RESULT_FAILED, String.valueOf(e.getMessage())));
                }
                // Completes after the single response, on success and on failure alike.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }
}
