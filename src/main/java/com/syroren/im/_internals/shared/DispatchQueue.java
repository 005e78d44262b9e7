package com.syroren.im._internals.shared;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A queue of tasks run one after another on one looper thread: the main thread, a worker thread
 * of its own, or (direct) the calling thread itself.
 */
public final class DispatchQueue {

    /** Supplies the handler of the thread the queue runs on. */
    public interface HandlerProvider {
        Handler getHandler();
    }

    public static final class LooperHandlerProvider implements HandlerProvider {
        private final Handler handler;

        public LooperHandlerProvider(Looper looper) {
            handler = new Handler(looper);
        }

        @Override
        public Handler getHandler() {
            return handler;
        }
    }

    /** Starts a thread of the given name with its own looper. */
    public static final class WorkerHandler implements HandlerProvider {
        private final Handler handler;

        public WorkerHandler(String name) {
            HandlerThread thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        @Override
        public Handler getHandler() {
            return handler;
        }
    }

    public static final DispatchQueue main = new DispatchQueue(new LooperHandlerProvider(Looper.getMainLooper()));
    /** Runs every task at once on the calling thread; delayed tasks wait on a timer thread. */
    public static final DispatchQueue direct = new DispatchQueue(null);

    private static Handler timer;

    private final HandlerProvider provider;

    public DispatchQueue(HandlerProvider provider) {
        this.provider = provider;
    }

    public Handler getHandler() {
        return provider == null ? null : provider.getHandler();
    }

    private boolean isCurrent() {
        return provider == null || Looper.myLooper() == provider.getHandler().getLooper();
    }

    public void async(String name, Runnable task) {
        if (provider == null) {
            task.run();
        } else {
            provider.getHandler().post(task);
        }
    }

    /**
     * Runs the task on the queue and returns when it is done. Should the queue drop the task
     * without running it (its looper quit or was reset), the wait ends too.
     */
    public void sync(String name, final Runnable task) {
        if (isCurrent()) {
            task.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicBoolean started = new AtomicBoolean();
        final Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                started.set(true);
                try {
                    task.run();
                } finally {
                    done.countDown();
                }
            }
        };
        Handler handler = provider.getHandler();
        if (!handler.post(wrapper)) {
            return;
        }
        int missed = 0;
        try {
            while (!done.await(50, TimeUnit.MILLISECONDS)) {
                boolean queued = handler.hasCallbacks(wrapper);
                missed = !queued && !started.get() ? missed + 1 : 0;
                if (missed >= 2) {
                    return;
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void asyncAfter(String name, long millis, Runnable task) {
        if (provider != null) {
            provider.getHandler().postDelayed(task, millis);
            return;
        }
        synchronized (DispatchQueue.class) {
            if (timer == null) {
                timer = new WorkerHandler("hmr_direct_timer").getHandler();
            }
        }
        timer.postDelayed(task, millis);
    }

    @Override
    public String toString() {
        if (provider == null) return "DispatchQueue{direct}";
        return "DispatchQueue{" + provider.getHandler().getLooper().getThread().getName() + "}";
    }
}
