/*
 * A single process-wide OkHttp client that streams a URL's body into a file. download enqueues the
 * request, copies the body in 8 KB reads on OkHttp's worker thread, and posts every progress step
 * and every callback call to the main thread through a Handler on the main looper. Because the
 * Handler runs posts in order, the listener sees all progress steps before the final one and the
 * callback calls. release acts on the same client's dispatcher and connection pool, so it affects
 * every request this manager started.
 */
package com.yy.common.http;

import android.os.Handler;
import android.os.Looper;

import com.yy.common.http.base.ProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's shared HTTP client. release, on shut-down, cancels the requests still running and
 * closes the idle connections.
 */
public class HttpManager {

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final HttpManager INSTANCE = new HttpManager();

    private final OkHttpClient client = new OkHttpClient();

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches url into the file at path on OkHttp's threads; progress and the callback's calls
     * come on the main thread (onDownloaded with the path, then onComplete; or onError).
     */
    public void download(String url, final String path, final ProgressListener progress,
                         final HttpCallback<String> callback) {
        // Built from the main looper on each call, so download may be called from any thread and
        // still reports on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including when the status
                // check below throws.
                try (ResponseBody body = response.body()) {
                    // A failed status or a missing body becomes an IOException, so it reaches
                    // onError through the same catch as read and write failures; a 404, for
                    // example, gives "HTTP 404 for <url>".
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " for " + call.request().url());
                    }
                    // OkHttp gives -1 when the server sends no length; that value goes to
                    // onProgress unchanged, so listeners must allow a size of -1.
                    final long size = body.contentLength();
                    long done = 0;
                    File file = new File(path);
                    // Creates the missing parent folders so that FileOutputStream can open the
                    // path.
                    file.getParentFile().mkdirs();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            // Each post takes its own copy of the count at that moment; reads of
                            // 8192 and then 1000 bytes post 8192 and then 9192.
                            final long current = done;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    progress.onProgress(current, size, false);
                                }
                            });
                        }
                    }
                    final long total = done;
                    // Runs after every progress post: finished=true with the total, then
                    // onDownloaded, then onComplete, all in one main-thread step.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            progress.onProgress(total, size, true);
                            callback.onDownloaded(path);
                            callback.onComplete();
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * cancelAll stops queued and running calls, and OkHttp reports canceled calls through
     * onFailure, so their onError still runs on the main thread; evictAll closes the pooled idle
     * connections.
     */
    public void release() {
        client.dispatcher().cancelAll();
        client.connectionPool().evictAll();
    }
}
