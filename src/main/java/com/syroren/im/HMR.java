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

import java.util.ArrayList;
import java.util.List;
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
    /** Raised by every opening and closing (work queue only); an outdated opening only reports. */
    private static int attempt;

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
     * later call only takes the new context and closes whatever is open or still opening.
     */
    public static synchronized void init(Context context, long appId, HMRContext.Region region) {
        HMRContext.setup(context, appId, region);
        Logger.init(appId, HMRContext.getAppContext());
        Log.setLogger(new HummerLogger("Hummer"));
        if (initialized) {
            HMRContext.work.async("HMR::reinit", new Runnable() {
                @Override
                public void run() {
                    // whatever the earlier start left open or half open ends here
                    if (state != State.Closed) {
                        attempt++;
                        ServiceProvider.close();
                        HMRContext.setUserTags(null);
                        me = null;
                        state = State.Closed;
                    }
                    runWaiting();
                }
            });
            return;
        }
        initialized = true;
        ServiceProvider.loadModules(new SPBaseModuleLoader(), new SPCoreModuleLoader(), new SPChatStoreModuleLoader());
    }

    /**
     * Opens the SDK for user uid; fails with 1001 while it is open. Asked while an opening is
     * under way, it waits until that one has finished.
     */
    public static void open(final long uid, final Completion completion) {
        final RichCompletion rCompletion = new RichCompletion(completion, "HMR::open");
        HMRContext.work.async("HMR::open", new Runnable() {
            @Override
            public void run() {
                if (state == State.Opening) {
                    waiting.add(this);
                    return;
                }
                if (state != State.Closed) {
                    CompletionUtils.dispatchFailure(rCompletion, new Error(1001, "Hummer already opened for " + me));
                    return;
                }
                Log.i(TAG, Trace.once().method("open").info("uid", uid));
                final int thisAttempt = ++attempt;
                me = new User(uid);
                state = State.Opening;
                ServiceProvider.open(new RichCompletion("HMR::open::services")
                        .onSuccess(new OnSuccess() {
                            @Override
                            public void onSuccess() {
                                if (thisAttempt != attempt) {
                                    CompletionUtils.dispatchFailure(rCompletion, new Error(1011, "Hummer closed while opening"));
                                    return;
                                }
                                state = State.Opened;
                                Log.i(TAG, Trace.once().method("open").msg("opened").info("uid", uid));
                                CompletionUtils.dispatchSuccess(rCompletion);
                                runWaiting();
                            }
                        })
                        .onFailure(new OnFailure() {
                            @Override
                            public void onFailure(Error error) {
                                if (thisAttempt != attempt) {
                                    CompletionUtils.dispatchFailure(rCompletion, error);
                                    return;
                                }
                                attempt++;
                                ServiceProvider.close();
                                me = null;
                                state = State.Closed;
                                CompletionUtils.dispatchFailure(rCompletion, error);
                                runWaiting();
                            }
                        }));
            }
        });
    }

    /**
     * Closes the open services, the last opened first, and forgets the user. Asked while an
     * opening is under way, it closes once that one has finished.
     */
    public static void close() {
        HMRContext.work.async("HMR::close", new Runnable() {
            @Override
            public void run() {
                if (state == State.Opening) {
                    waiting.add(this);
                    return;
                }
                if (state == State.Closed) {
                    return;
                }
                Log.i(TAG, Trace.once().method("close").info("uid", me));
                attempt++;
                ServiceProvider.close();
                HMRContext.setUserTags(null);
                me = null;
                state = State.Closed;
            }
        });
    }

    /** The opens and closes asked for during an opening, in the order asked (work queue only). */
    private static final List<Runnable> waiting = new ArrayList<>();

    private static void runWaiting() {
        while (!waiting.isEmpty() && state != State.Opening) {
            waiting.remove(0).run();
        }
    }
}
