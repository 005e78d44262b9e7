/*
 * Gives null-tolerant entry points for firing the success or failure callbacks of either
 * completion type, so code holding an optional completion can report a result without its own null
 * checks. The overloads differ only in logging: the RichCompletion versions log when a completion
 * exists, and the RichCompletionArg versions log when it is null.
 */
package com.syroren.im.model.completion;

import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;

public final class CompletionUtils {
    /**
     * RichCompletion's dispatch passes its decorated completion through here, so an unset
     * decorator arrives as null and is skipped.
     */
    public static void dispatchFailure(RichCompletion completion, com.syroren.im.Error error) {
        if (completion != null) {
            Log.i("CompletionUtils", Trace.once().method("dispatchFailure").msg("dispatchFailure"));
            completion.dispatchFailure(error);
        }
    }
    public static <T> void dispatchFailure(RichCompletionArg<T> completion,
                                           com.syroren.im.Error error) {
        if (completion != null) {
            completion.dispatchFailure(error);
        } else {
            Log.i("CompletionUtils", Trace.once().method("dispatchFailure").msg("dispatchQueue async, failure completion = null"));
        }
    }

    public static void dispatchSuccess(RichCompletion completion) {
        if (completion != null) {
            Log.i("CompletionUtils", Trace.once().method("dispatchSuccess").msg("dispatchSuccess"));
            completion.dispatchSuccess();
        }
    }
    /**
     * The result is passed on unchanged, and a null result is not checked here.
     */
    public static <T> void dispatchSuccess(RichCompletionArg<T> completion,
                                           T result) {
        if (completion != null) {
            completion.dispatchSuccess(result);
        } else {
            Log.i("CompletionUtils", Trace.once().method("dispatchSuccess").msg("dispatchQueue async, success completion = null"));
        }
    }
}
