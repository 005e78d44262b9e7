/*
 * Runs tasks after a delay on one shared daemon worker thread, so they never run in parallel with
 * each other. A task that throws a RuntimeException is logged, and the worker goes on with the
 * next task.
 */
package com.yy.mobile.util.asynctask;

import com.yy.mobile.util.log.Logger2;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs tasks off the main thread, one after another, on a worker thread. */
public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    /**
     * Daemon, so the idle worker does not keep the JVM from exiting.
     */
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "TaskExecutor");
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task, long delayMillis) {
        worker.schedule(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                Logger2.error("TaskExecutor", "task failed", e);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }
}
