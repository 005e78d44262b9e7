/*
 * Provides an asynchronous callback for operations that have no result value, delivering success
 * or failure on a dispatch queue chosen at construction. Callers attach a success handler, a
 * failure handler and optional actions to run before and after them, and may chain one further
 * RichCompletion through decorate. Each dispatch posts one runnable that runs the before actions,
 * then the handler, then the decorated completion's dispatch, then the after actions. The
 * description, prefixed with the class name, keys the recorder entry started in each constructor
 * and labels the queued work.
 */
package com.syroren.im.model.completion;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syroren.im.HMR;
import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.shared.DispatchQueue;

import java.util.LinkedList;
import java.util.List;

public final class RichCompletion {
    private static final String TAG = "RichCompletion";
    private static final String DesPrefix = "RichCompletion::";

    private String description;
    private final DispatchQueue dispatchQueue;
    /**
     * Before lists keep registration order, while after lists are reversed because the after
     * methods insert at the front.
     */
    private List<Runnable> preSuccess = new LinkedList<>();
    private List<Runnable> postSuccess = new LinkedList<>();
    private List<Runnable> preFailure = new LinkedList<>();
    private List<Runnable> postFailure = new LinkedList<>();

    private OnSuccess successHandler;
    private OnFailure failureHandler;

    /**
     * At most one chained completion, dispatched with the same outcome after this one's handler.
     */
    private RichCompletion decorated;

    public RichCompletion(@NonNull String description) {
        // The queue depends on the constructing thread. On the main looper it is a new queue bound
        // to that looper; on the work queue's looper it is that queue itself; on any other thread
        // it is DispatchQueue.direct.
        Looper currentLooper = Looper.myLooper();
        if (currentLooper == Looper.getMainLooper()) {
            dispatchQueue = new DispatchQueue(new DispatchQueue.LooperHandlerProvider(Looper.getMainLooper()));
            Log.i(TAG, Trace.once().method("CompletionInit").info("main dispatchQueue", dispatchQueue));
        } else if (currentLooper == HMRContext.work.getHandler().getLooper()) {
            dispatchQueue = HMRContext.work;
            Log.i(TAG, Trace.once().method("CompletionInit").info("work dispatchQueue", dispatchQueue));
        } else {
            dispatchQueue = DispatchQueue.direct;
            Log.i(TAG, Trace.once().method("CompletionInit").info("internal dispatchQueue", dispatchQueue));
        }

        // For example, "send" becomes "RichCompletion::send", with the recorder key
        // "[async]RichCompletion::send".
        this.description = RichCompletion.DesPrefix + description;

        HMRContext.recorder.start("[async]"+ this.description);
    }

    public RichCompletion(@NonNull Handler handler, @NonNull String description) {
        dispatchQueue = new DispatchQueue(new DispatchQueue.LooperHandlerProvider(handler.getLooper()));
        this.description = RichCompletion.DesPrefix + description;

        HMRContext.recorder.start("[async]"+ this.description);
        Log.i(TAG, Trace.once().method("CompletionInit").info("custom dispatchQueue with handler", dispatchQueue));
    }

    public RichCompletion(@NonNull final HMR.Completion completion, @NonNull String description) {
        this(description);

        // With no caller completion, the recorder entry just opened is stopped at once. The
        // handlers below are still installed and do nothing when called.
        if (completion == null) {
            HMRContext.recorder.stop("[async]" + this.description);
        }
        // setup completion handlers to HMR.Completion
        this
            .onSuccess(new OnSuccess() {
                @Override
                public void onSuccess() {
                    if (completion != null) {
                        completion.onSuccess();
                    }
                }
            })
            .onFailure(new OnFailure() {
                @Override
                public void onFailure(com.syroren.im.Error result) {
                    if (completion != null) {
                        completion.onFailed(result);
                    }
                }
            });
    }

    private static void dispatchActions(@NonNull List<Runnable> actions) {
        for (Runnable runnable : actions) {
            runnable.run();
        }
    }

    /**
     * Inserting at index 0 runs the latest after action first: adding A then B runs B, then A.
     */
    public RichCompletion afterFailure(@NonNull Runnable action) {
        postFailure.add(0, action);
        return this;
    }
    public RichCompletion afterSuccess(@NonNull Runnable action) {
        postSuccess.add(0, action);
        return this;
    }
    /**
     * Before actions are appended, so they run in the order they were added.
     */
    public RichCompletion beforeFailure(@NonNull Runnable action) {
        preFailure.add(action);
        return this;
    }
    public RichCompletion beforeSuccess(@NonNull Runnable action) {
        preSuccess.add(action);
        return this;
    }
    /**
     * Only the first non-null decorator is kept, and later calls are logged and ignored. Passing
     * null leaves the slot open for a later call.
     */
    public RichCompletion decorate(@Nullable RichCompletion decorator) {
        if (decorated != null) {
            Log.e(TAG, Trace.once().method("decorate").info("只允许对Completion进行一次装饰", decorated));
        } else {
            decorated = decorator;
        }
        return this;
    }

    /**
     * These methods are package-private and reached through CompletionUtils. Handlers are read
     * when the runnable runs, not when it is posted. The decorated completion posts on its own
     * queue, so its handlers need not finish before this one's after actions run.
     */
    void dispatchFailure(@NonNull final com.syroren.im.Error error) {
        Log.i(TAG, Trace.once().method("dispatchFailure").info("dispatchQueue", dispatchQueue));
        dispatchQueue.async(description, new Runnable() {
            @Override
            public void run() {
                RichCompletion.dispatchActions(preFailure);

                if (failureHandler != null) {
                    Log.i(TAG, Trace.once().method("dispatchFailure").msg("dispatchFailure"));
                    failureHandler.onFailure(error);
                } else {
                    Log.i(TAG, Trace.once().method("dispatchFailure").msg("dispatchFailure, failureHandler == null"));
                }

                CompletionUtils.dispatchFailure(decorated, error);

                RichCompletion.dispatchActions(postFailure);
            }
        });
    }
    void dispatchSuccess() {
        Log.i(TAG, Trace.once().method("dispatchSuccess").info("dispatchQueue", dispatchQueue));
        dispatchQueue.async(description, new Runnable() {
            @Override
            public void run() {
                RichCompletion.dispatchActions(preSuccess);

                if (successHandler != null) {
                    Log.i(TAG, Trace.once().method("dispatchSuccess").msg("dispatchSuccess"));
                    successHandler.onSuccess();
                } else {
                    Log.i(TAG, Trace.once().method("dispatchSuccess").msg("dispatchSuccess, successHandler == null"));
                }

                CompletionUtils.dispatchSuccess(decorated);

                RichCompletion.dispatchActions(postSuccess);
            }
        });
    }

    public String getDescription() {
        return description;
    }

    /**
     * Replaces any earlier handler, so only one of each kind is kept.
     */
    public RichCompletion onFailure(@NonNull OnFailure handler) {
        failureHandler = handler;
        return this;
    }
    public RichCompletion onSuccess(@NonNull OnSuccess handler) {
        successHandler = handler;
        return this;
    }
}
