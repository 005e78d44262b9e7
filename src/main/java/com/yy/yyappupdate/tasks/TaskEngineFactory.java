/*
 * Builds a TaskEngine on one single-thread executor, so tasks run one at a time in submission
 * order, and results are posted through a main-looper handler.
 */
package com.yy.yyappupdate.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TaskEngineFactory {

    /** An engine with one worker thread whose callbacks run on the main thread. */
    public static TaskEngine createTaskEngine() {
        return new TaskEngine() {
            private final Handler handler = new Handler(Looper.getMainLooper());
            private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "AppUpdate");
                    // A daemon thread doesn't keep the JVM alive for pending work.
                    thread.setDaemon(true);
                    return thread;
                }
            });

            @Override
            public Handler getCallbackHandler() {
                return handler;
            }

            @Override
            public void execute(Runnable task) {
                executor.execute(task);
            }

            @Override
            public boolean isRunning() {
                // True until shutdown, even while idle; after shutdown, execute throws
                // RejectedExecutionException.
                return !executor.isShutdown();
            }

            @Override
            public void shutdown() {
                // Queued tasks still run; only new ones are refused.
                executor.shutdown();
            }
        };
    }
}
