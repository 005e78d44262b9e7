package com.yy.yyappupdate.tasks;

import com.yy.yyappupdate.TaskController;

/** A controller handed out before the task exists; cancel goes to the delegate set later. */
public class DelegateTaskController implements TaskController {

    private volatile TaskController delegate;

    public void setDelegate(TaskController delegate) {
        this.delegate = delegate;
    }

    @Override
    public void cancel() {
        TaskController current = delegate;
        if (current != null) {
            current.cancel();
        }
    }
}
