/*
 * Runs on a worker thread and turns one update request into a checked package file, reporting each
 * outcome on the handler's thread. run first reuses a finished file whose md5 already matches,
 * then calls Http.download with a listener. The listener's onResponse streams the body through
 * save, and the listener records failures in downloadError and storageError. run reads those
 * fields after Http.download returns, so it depends on the listener having been called by then.
 * cancel may come from another thread and is checked before the download, after it, and between
 * buffer reads in save.
 */
package com.yy.yyappupdate.tasks;

import android.os.Handler;

import com.yy.yyappupdate.AppUpdateRequestFactory;
import com.yy.yyappupdate.callback.IDownloadApkCallback;
import com.yy.yyappupdate.callback.response.DownloadApkResponse;
import com.yy.yyappupdate.http.Http;
import com.yy.yyappupdate.http.HttpService;
import com.yy.yyappupdate.log.ULog;
import com.yy.mobile.util.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads the request's package into "<name>.apk.tmp", going on from the bytes a former attempt
 * left there (206 answers are appended, 200 answers start over), then renames it and checks its
 * md5. Outcomes: onDownloadComplete(true, STATE_DONE) with the file; onDownloadComplete(false,
 * ERROR_VERIFY) when the md5 differs (the file is removed); onDownloadComplete(false, ERROR_STORAGE)
 * when the file can't be written; onDownloadFail(ERROR_DOWNLOAD) when the server can't be reached
 * after the retries (the partial file stays for the next attempt). A cancelled download stops
 * without a callback.
 */
public class DownloadApkRunnable implements Runnable {

    private final AppUpdateRequestFactory.UpdateRequest request;
    private final Handler handler;
    private final IDownloadApkCallback callback;
    /**
     * Volatile because cancel is called from another thread while run and save poll it.
     */
    private volatile boolean cancelled;

    /**
     * Set by the listener for a non-2xx status or a connection error; run looks at it only after
     * storageError.
     */
    private String downloadError;
    /**
     * Raised by save when the temp file can't be opened, written or closed; it outranks
     * downloadError.
     */
    private boolean storageError;

    public DownloadApkRunnable(AppUpdateRequestFactory.UpdateRequest request, Handler handler,
                               IDownloadApkCallback callback) {
        this.request = request;
        this.handler = handler;
        this.callback = callback;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        // Both names derive from productId and targetVersion, so a later attempt at the same
        // version finds the partial file again.
        final File apk = UpdateTaskFactory.apkFile(request);
        final File tmp = new File(apk.getPath() + ".tmp");
        // A package left by an earlier run with the right md5 is reported at once, without a
        // network request.
        if (apk.exists() && request.info.md5.equalsIgnoreCase(MD5Utils.getFileMd5(apk.getPath()))) {
            succeed(apk);
            return;
        }
        File dir = apk.getParentFile();
        // isDirectory is checked first because mkdirs returns false when the directory already
        // exists.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            complete(false, IDownloadApkCallback.ERROR_STORAGE, null);
            return;
        }
        downloadError = null;
        Http.download(new String[]{request.info.url}, tmp.getPath(), new HttpService.onHttpConnectListener() {
            @Override
            public void onResponse(int responseCode, HttpResponse response) {
                // Integer division keeps only the status class: 200 and 206 go on, while 416
                // becomes "http 416" and leaves the partial file as it was.
                if (responseCode / 100 != 2) {
                    downloadError = "http " + responseCode;
                    return;
                }
                try {
                    // Only 206 appends; any other 2xx truncates the temp file and writes from byte
                    // zero.
                    save(response, tmp, responseCode == 206);
                } catch (IOException e) {
                    // a read failure: HttpTask reports it through onError, which retries with a Range
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onError(String exception) {
                downloadError = exception;
            }
        });
        if (cancelled) {
            return;
        }
        // A storage fault wins over a network error, the rename happens only after a clean
        // download, and the md5 is checked on the renamed file.
        if (storageError) {
            complete(false, IDownloadApkCallback.ERROR_STORAGE, null);
        } else if (downloadError != null) {
            ULog.error("download failed " + downloadError);
            final String message = downloadError;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDownloadFail(IDownloadApkCallback.ERROR_DOWNLOAD, message);
                }
            });
        } else if (!tmp.renameTo(apk)) {
            complete(false, IDownloadApkCallback.ERROR_STORAGE, null);
        } else if (!request.info.md5.equalsIgnoreCase(MD5Utils.getFileMd5(apk.getPath()))) {
            ULog.error("md5 of " + apk + " differs from " + request.info.md5);
            apk.delete();
            complete(false, IDownloadApkCallback.ERROR_VERIFY, null);
        } else {
            succeed(apk);
        }
    }

    private void save(HttpService.onHttpConnectListener.HttpResponse response, File tmp, boolean append)
            throws IOException {
        // For a 206 answer the bytes already on disk are the resume offset; a 200 answer counts
        // from zero because the file is rewritten.
        long have = append ? tmp.length() : 0;
        int length = response.getContentLength();
        // A range answer's length covers only the rest, so the total adds what is on disk: 400000
        // held plus 600000 gives 1000000. An unknown length (-1) makes total -1, which turns
        // progress off.
        final long total = length < 0 ? -1 : have + length;
        FileOutputStream out;
        // On an open failure save returns normally instead of throwing, so it is not taken for a
        // read failure.
        try {
            out = new FileOutputStream(tmp, append);
        } catch (IOException e) {
            storageError = true;
            return;
        }
        try (InputStream in = response.getInputStream()) {
            byte[] buffer = new byte[8192];
            long lastPercent = -1;
            int n;
            // cancelled is checked before each read, so a cancel stops within one 8192-byte
            // buffer.
            while (!cancelled && (n = in.read(buffer)) != -1) {
                try {
                    out.write(buffer, 0, n);
                } catch (IOException e) {
                    storageError = true;
                    return;
                }
                have += n;
                // Posts only when the whole percentage changes. With total 1000000, going from
                // 408192 to 416384 bytes moves 40 to 41 and posts, while steps inside one percent
                // post nothing. The first chunk always posts because lastPercent starts at -1.
                if (total > 0 && have * 100 / total != lastPercent) {
                    lastPercent = have * 100 / total;
                    final long current = have;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadProgress(current, total);
                        }
                    });
                }
            }
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                storageError = true;
            }
        }
    }

    private void succeed(File apk) {
        // Set on the worker thread before the post, so the callback already sees STATE_DONE.
        request.state = AppUpdateRequestFactory.RequestInfoBase.STATE_DONE;
        complete(true, IDownloadApkCallback.STATE_DONE, new DownloadApkResponse(apk.getPath()));
    }

    /**
     * Every completion is posted, so onDownloadComplete runs on the handler's thread and not on
     * the worker.
     */
    private void complete(final boolean success, final int code, final DownloadApkResponse response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDownloadComplete(success, code, response);
            }
        });
    }
}
