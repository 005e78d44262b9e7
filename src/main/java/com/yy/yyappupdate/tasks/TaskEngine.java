package com.yy.yyappupdate.tasks;

import android.os.Handler;

/** Runs the SDK's tasks one after another off the main thread; callbacks go to its handler. */
public interface TaskEngine {

    Handler getCallbackHandler();

    void execute(Runnable task);

    boolean isRunning();

    void shutdown();
}
