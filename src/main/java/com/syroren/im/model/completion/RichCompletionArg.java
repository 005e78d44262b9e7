/*
 * Provides an asynchronous callback for operations that yield a value of type T, delivering
 * success with that value, or failure with an error, on a dispatch queue chosen at construction.
 * Unlike RichCompletion, it keeps just one success handler and one failure handler, with no before
 * or after actions and no chaining. The description, prefixed with the class name, keys the
 * recorder entry started in each constructor and labels the queued work.
 */
package com.syroren.im.model.completion;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.syroren.im.HMR;
import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.shared.DispatchQueue;

public final class RichCompletionArg<T> {
    private static final String TAG = "RichCompletionArg";
    private static final String DesPrefix = "RichCompletionArg::";

    private String description;
    private final DispatchQueue dispatchQueue;
    private OnSuccessArg<T> successHandler;
    private OnFailure failureHandler;

    public RichCompletionArg(@NonNull String description) {
        // The queue is chosen as in RichCompletion. The main looper gets a new queue bound to it,
        // the work queue's own thread reuses that queue, and any other thread uses
        // DispatchQueue.direct.
        Looper currentLooper = Looper.myLooper();
        if (currentLooper == Looper.getMainLooper()) {
            dispatchQueue = new DispatchQueue(new DispatchQueue.LooperHandlerProvider(Looper.getMainLooper()));
            Log.i(TAG, Trace.once().method("CompletionArgInit").info("main dispatchQueue", dispatchQueue));
        } else if (currentLooper == HMRContext.work.getHandler().getLooper()) {
            dispatchQueue = HMRContext.work;
            Log.i(TAG, Trace.once().method("CompletionArgInit").info("work dispatchQueue", dispatchQueue));
        } else {
            dispatchQueue = DispatchQueue.direct;
            Log.i(TAG, Trace.once().method("CompletionArgInit").info("internal dispatchQueue", dispatchQueue));
        }

        this.description = RichCompletionArg.DesPrefix + description;

        HMRContext.recorder.start("[async]"+ this.description);
    }

    /**
     * The queue is bound to the given handler's looper, whatever thread calls this.
     */
    public RichCompletionArg(@NonNull Handler handler, @NonNull String description) {
        dispatchQueue = new DispatchQueue(new DispatchQueue.LooperHandlerProvider(handler.getLooper()));
        this.description = RichCompletionArg.DesPrefix + description;

        HMRContext.recorder.start("[async]"+ this.description);

        Log.i(TAG, Trace.once().method("CompletionArgInit").info("custom dispatchQueue with handler", dispatchQueue));
    }

    /**
     * Delegates to the thread-based constructor, then forwards both outcomes to the
     * HMR.CompletionArg. Unlike RichCompletion, a null completion does not stop the recorder
     * entry; the forwarding calls are just skipped.
     */
    public RichCompletionArg(@NonNull final HMR.CompletionArg<T> completion, @NonNull String description) {
        this(description);
        // setup completion handlers to HMR.CompletionArg
        this
            .onSuccess(new OnSuccessArg<T>() {
                @Override
                public void onSuccess(T t) {
                    if (completion != null) {
                        completion.onSuccess(t);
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

    /**
     * Logs the error on the calling thread and then posts the handler call. With no failure
     * handler set, the posted work only logs.
     */
    void dispatchFailure(@NonNull final com.syroren.im.Error finalError) {
        Log.i(TAG, Trace.once().method("dispatchFailure").info("result", finalError.toString()).info("dispatchQueue", dispatchQueue));
        dispatchQueue.async(description, new Runnable() {
            @Override
            public void run() {
                if (failureHandler != null) {
                    Log.i(TAG, Trace.once().method("dispatchFailure").info("result", finalError.toString()));
                    failureHandler.onFailure(finalError);
                } else {
                    Log.i(TAG, Trace.once().method("dispatchFailure").msg("dispatchQueue async, failure handler = null"));
                }
            }
        });
    }
    /**
     * The result is captured and handed to whichever success handler is set when the posted
     * runnable runs, not when this is called.
     */
    void dispatchSuccess(@NonNull final T finalResult) {
        Log.d(TAG, Trace.once().method("dispatchSuccess").info("dispatchQueue", dispatchQueue));
        dispatchQueue.async(description, new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, Trace.once().method("dispatchSuccess").msg("dispatchQueue async, run"));
                if (successHandler != null) {
                    successHandler.onSuccess(finalResult);
                } else {
                    Log.i(TAG, Trace.once().method("dispatchSuccess").msg("dispatchQueue async, success handler = null"));
                }
            }
        });
    }

    public String getDescription() {
        return description;
    }

    /**
     * Setting a handler again replaces the previous one.
     */
    public RichCompletionArg<T> onFailure(@NonNull OnFailure handler) {
        failureHandler = handler;
        return this;
    }
    public RichCompletionArg<T> onSuccess(@NonNull OnSuccessArg<T> handler) {
        successHandler = handler;
        return this;
    }
}
