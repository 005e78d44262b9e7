package com.yy.mobile.util.taskexecutor;

import android.os.Handler;
import android.os.Looper;

/** Runs tasks later on the main thread. */
public class TaskExecutor {

    /** A task that screens post; it runs on the main thread. */
    public interface Task extends Runnable {
    }

    /** A task that carries one value, set before each post and read when it runs. */
    public abstract static class ParamRunnable implements Runnable {
        private volatile Object param;

        public Object getParam() {
            return param;
        }

        public void setParam(Object param) {
            this.param = param;
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    public static void executeDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }
}
