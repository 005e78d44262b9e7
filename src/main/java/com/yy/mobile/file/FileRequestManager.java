/*
 * Runs file requests on one worker thread in the order they are submitted. Each outcome, whether a
 * result, a FileRequestException or a wrapped RuntimeException, is posted back to the main
 * thread's listeners.
 */
package com.yy.mobile.file;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs file requests one after another on a worker thread and hands each outcome to the main
 * thread.
 */
public class FileRequestManager {

    private static final FileRequestManager INSTANCE = new FileRequestManager();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static FileRequestManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public void submit(final FileRequest request) {
        final Handler main = new Handler(Looper.getMainLooper());
        // The single-thread executor runs requests one at a time, so two requests never write the
        // same file at once.
        worker.execute(() -> {
            try {
                final Object result = request.perform();
                main.post(() -> request.deliverResult(result));
            } catch (final FileRequestException e) {
                main.post(() -> request.deliverError(e));
            } catch (final RuntimeException e) {
                // Wrapping runtime failures means the error listener also hears about them instead
                // of the worker swallowing them.
                main.post(() -> request.deliverError(new FileRequestException(e.toString(), e)));
            }
        });
    }
}
