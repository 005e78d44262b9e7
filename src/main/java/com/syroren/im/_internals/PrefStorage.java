/*
 * Gives access to a SharedPreferences file private to the logged-in user, the app and the current
 * region, through a lazily created shared instance. openService opens the file for the current
 * user, execute runs reads or edits against it only while that user is still current, and
 * closeService drops it. Static open and close counters appear in the log snapshot.
 */
package com.syroren.im._internals;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.syroren.im.HMR;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.services.user.UserService;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.id.User;

import java.util.Locale;

public final class PrefStorage implements ServiceProvider.Service {
    private static final String TAG = "PrefStorage";

    private static int NumberOfOpening;

    private static int NumberOfClosing;

    public interface Query<ResultType> {
        ResultType run(SharedPreferences pref);
    }

    public interface Edit {
        void run(SharedPreferences.Editor edit);
    }

    // lifecycle
    private SharedPreferences preferences = null;
    private User me = null;
    private static PrefStorage sharedStorage;

    private PrefStorage() {
    }

    public static PrefStorage storage() {
        if (sharedStorage == null) {
            sharedStorage = new PrefStorage();
        }
        return sharedStorage;
    }

    // valid pref storage context
    private boolean isValidContext() {
        // Needs an open file and a user that HMR still reports as current; after a switch of user,
        // every execute logs a warning and returns null or does nothing.
        return preferences != null && HMR.isMe(me);
    }

    // Readable snapshot of current system.
    private String serviceSnapshot() {
        return "" + HMR.getMe() + ", isRunning: " + (preferences != null) + ", opening: " + NumberOfOpening + ", closing: " + NumberOfClosing;
    }

    @Override
    public void closeService() {
        ++NumberOfClosing;
        Log.i(TAG, Trace.once().method("close"));
        // Closing without a valid context only logs and leaves the stored file and user untouched.
        if (!isValidContext()) {
            Log.w(TAG, Trace.once().method("close").msg("Nonsense closing: ", serviceSnapshot()));
            return;
        }
        preferences = null;
        me = null;
    }

    public <ResultType> ResultType execute(Query<ResultType> query) {
        if (!isValidContext()) {
            Log.w(TAG, Trace.once().method("execute").msg("Bad Context : %s ", serviceSnapshot()));
            // Callers get null both for an invalid context and for a query that itself returns
            // null.
            return null;
        }
        return query.run(preferences);
    }

    public void execute(Edit edit) {
        if (!isValidContext()) {
            Log.w(TAG, Trace.once().method("execute").msg("Bad Context : %s ", serviceSnapshot()));
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        edit.run(editor);
        // apply() commits to memory at once and writes to disk in the background, so no result or
        // failure comes back.
        editor.apply();
    }

    @Override
    public Class[] staticDependencies() {
        return null;
    }

    @Override
    public Class[] inherentDynamicDependencies() {
        return new Class[] {
                UserService.class
        };
    }

    @Override
    public Class[] plantingDynamicDependencies() {
        return new Class[0];
    }

    @Override
    public void initService() {}

    @Override
    public void openService(@NonNull RichCompletion completion) {
        ++NumberOfOpening;
        // A second open without a close keeps the current file and still reports success.
        if (me != null || preferences != null) {
            Log.w(TAG, Trace.once().method("open").msg("Nonsense opening: " + serviceSnapshot()));
            CompletionUtils.dispatchSuccess(completion);
            return;
        }
        me = HMR.getMe();
        if (me == null) {
            Log.e(TAG, Trace.once().method("openService").info("" + HMR.getMe() + ", " + serviceSnapshot(), null));
            CompletionUtils.dispatchFailure(completion, new com.syroren.im.Error(1011, "User not login."));
            return;
        }

        HMRContext.Region preference_scope = HMRContext.region;
        String scope = String.format(Locale.US, "%s_%s_%s", preference_scope.area, preference_scope.type, preference_scope.name);
        // Example: app id 7, user id 42 and a region with area a, type b and name c give the file
        // hmr_7_42_a_b_c.
        String prefName = String.format(Locale.US, "hmr_%d_%d_%s", HMRContext.getAppId(), me.getId(), scope);
        // Mode 0 is Context.MODE_PRIVATE.
        preferences = HMRContext.getAppContext().getSharedPreferences(prefName, 0);
        Log.i(TAG, Trace.once().method("open").info("prefName", prefName));
        // A null result is only logged; success is still dispatched, and later execute calls are
        // refused while preferences stays null.
        if (preferences == null) {
            Log.e(TAG, Trace.once().method("openService").info("无法创建Preferences文件 | " + serviceSnapshot(), null));
        }
        CompletionUtils.dispatchSuccess(completion);
    }
}
