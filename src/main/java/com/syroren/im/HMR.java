package com.syroren.im;

import android.content.Context;

import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.SPBaseModuleLoader;
import com.syroren.im._internals.SPChatStoreModuleLoader;
import com.syroren.im._internals.SPCoreModuleLoader;
import com.syroren.im._internals.log.HummerLogger;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.OnFailure;
import com.syroren.im.model.completion.OnSuccess;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.id.Identifiable;
import com.syroren.im.model.id.User;
import com.yy.yylogger.Logger;

import java.util.Set;

/**
 * The SDK's front: init once per process, open for a signed-in user, close on sign-out; the
 * services are reached through getService. Opening and closing run on the SDK's work queue, one
 * after the other.
 */
public final class HMR {
    private static final String TAG = "HMR";
    private static final String VERSION = "1.0.0";

    public enum State {
        Closed,
        Opening,
        Opened
    }

    public interface Completion {
        void onSuccess();

        void onFailed(Error error);
    }

    public interface CompletionArg<T> {
        void onSuccess(T result);

        void onFailed(Error error);
    }

    private static volatile User me;
    private static volatile State state = State.Closed;
    private static boolean initialized;

    public static <T> T getService(Class<T> serviceClass) {
        return ServiceProvider.get(serviceClass);
    }

    public static User getMe() {
        return me;
    }

    public static boolean isMe(Identifiable id) {
        return id instanceof User && Identifiable.equals(id, me);
    }

    public static State getState() {
        return state;
    }

    public static Set<String> getTags() {
        return HMRContext.userTags;
    }

    public static String getVersion() {
        return VERSION;
    }

    /**
     * Sets the app context, app id and region, starts the SDK log (written through yylogger into
     * the "Hummer" module file) and loads the services. The services load once per process; a
     * later call only takes the new context, closing the SDK first if it is open.
     */
    public static synchronized void init(Context context, long appId, HMRContext.Region region) {
        HMRContext.setup(context, appId, region);
        Logger.init(appId, HMRContext.getAppContext());
        Log.setLogger(new HummerLogger("Hummer"));
        if (initialized) {
            close();
            return;
        }
        initialized = true;
        ServiceProvider.loadModules(new SPBaseModuleLoader(), new SPCoreModuleLoader(), new SPChatStoreModuleLoader());
    }

    /** Opens the SDK for user uid; fails with 1001 while it is open or opening. */
    public static void open(final long uid, final Completion completion) {
        final RichCompletion rCompletion = new RichCompletion(completion, "HMR::open");
        HMRContext.work.async("HMR::open", new Runnable() {
            @Override
            public void run() {
                if (state != State.Closed) {
                    CompletionUtils.dispatchFailure(rCompletion, new Error(1001, "Hummer already opened for " + me));
                    return;
                }
                Log.i(TAG, Trace.once().method("open").info("uid", uid));
                me = new User(uid);
                state = State.Opening;
                ServiceProvider.open(new RichCompletion("HMR::open::services")
                        .onSuccess(new OnSuccess() {
                            @Override
                            public void onSuccess() {
                                state = State.Opened;
                                Log.i(TAG, Trace.once().method("open").msg("opened").info("uid", uid));
                                CompletionUtils.dispatchSuccess(rCompletion);
                            }
                        })
                        .onFailure(new OnFailure() {
                            @Override
                            public void onFailure(Error error) {
                                ServiceProvider.close();
                                me = null;
                                state = State.Closed;
                                CompletionUtils.dispatchFailure(rCompletion, error);
                            }
                        }));
            }
        });
    }

    /** Closes the open services, the last opened first, and forgets the user. */
    public static void close() {
        HMRContext.work.async("HMR::close", new Runnable() {
            @Override
            public void run() {
                if (state == State.Closed) {
                    return;
                }
                Log.i(TAG, Trace.once().method("close").info("uid", me));
                ServiceProvider.close();
                HMRContext.setUserTags(null);
                me = null;
                state = State.Closed;
            }
        });
    }
}
