package com.syroren.im._internals.shared;

import android.support.annotation.NonNull;

import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.OnFailure;
import com.syroren.im.model.completion.OnSuccess;
import com.syroren.im.model.completion.RichCompletion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The registry of the SDK's services. The module loaders hand in their services; they are
 * initialised in the order of their static dependencies, opened one after the other in the order
 * of their dynamic ones (a service opens after its inherent dependencies and before the services
 * it plants itself into), and closed in reverse.
 */
public final class ServiceProvider {
    private static final String TAG = "ServiceProvider";

    public interface Service {
        Class[] staticDependencies();

        Class[] inherentDynamicDependencies();

        Class[] plantingDynamicDependencies();

        void initService();

        void openService(@NonNull RichCompletion completion);

        void closeService();
    }

    /** A service with no dependencies and nothing to set up: it opens at once and closes with nothing to do. */
    public abstract static class PlainService implements Service {
        @Override
        public Class[] staticDependencies() {
            return null;
        }

        @Override
        public Class[] inherentDynamicDependencies() {
            return null;
        }

        @Override
        public Class[] plantingDynamicDependencies() {
            return null;
        }

        @Override
        public void initService() {
        }

        @Override
        public void openService(@NonNull RichCompletion completion) {
            CompletionUtils.dispatchSuccess(completion);
        }

        @Override
        public void closeService() {
        }
    }

    public interface ModuleLoader {
        Map<Class, Service> getServices();

        void initModule();
    }

    private static final Map<Class, Service> services = new LinkedHashMap<>();
    private static final List<Class> opened = new ArrayList<>();
    /** Raised by every open and close; an opening whose number is no longer current stops. */
    private static int session;

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> serviceClass) {
        synchronized (services) {
            return (T) services.get(serviceClass);
        }
    }

    /** Registers every loader's services, runs each loader's initModule, then every initService. */
    public static void loadModules(ModuleLoader... loaders) {
        for (ModuleLoader loader : loaders) {
            Map<Class, Service> loaded = loader.getServices();
            List<Class> keys = new ArrayList<>(loaded.keySet());
            Collections.sort(keys, BY_NAME);
            synchronized (services) {
                for (Class key : keys) {
                    services.put(key, loaded.get(key));
                }
            }
            loader.initModule();
        }
        Map<Class, Set<Class>> after = new HashMap<>();
        for (Map.Entry<Class, Service> e : services.entrySet()) {
            addEdges(after, e.getValue().staticDependencies(), e.getKey());
        }
        for (Class c : order(after)) {
            Log.i(TAG, Trace.once().method("initService").info("service", c.getSimpleName()));
            services.get(c).initService();
        }
    }

    /** Opens the services one by one; the first failure ends the opening with that error. */
    public static void open(final RichCompletion completion) {
        Map<Class, Set<Class>> after = new HashMap<>();
        for (Map.Entry<Class, Service> e : services.entrySet()) {
            addEdges(after, e.getValue().inherentDynamicDependencies(), e.getKey());
            Class[] planted = e.getValue().plantingDynamicDependencies();
            if (planted != null) {
                for (Class p : planted) {
                    addEdges(after, new Class[]{e.getKey()}, p);
                }
            }
        }
        opened.clear();
        openNext(order(after).iterator(), ++session, completion);
    }

    private static void openNext(final Iterator<Class> it, final int token, final RichCompletion completion) {
        if (token != session) {
            CompletionUtils.dispatchFailure(completion, new com.syroren.im.Error(1011, "Hummer closed while opening"));
            return;
        }
        if (!it.hasNext()) {
            CompletionUtils.dispatchSuccess(completion);
            return;
        }
        final Class c = it.next();
        Log.i(TAG, Trace.once().method("openService").info("service", c.getSimpleName()));
        // counted as open from the start of its opening, so a close cuts a half-open service too
        opened.add(c);
        services.get(c).openService(new RichCompletion("ServiceProvider::open:" + c.getSimpleName())
                .onSuccess(new OnSuccess() {
                    @Override
                    public void onSuccess() {
                        openNext(it, token, completion);
                    }
                })
                .onFailure(new OnFailure() {
                    @Override
                    public void onFailure(com.syroren.im.Error error) {
                        Log.e(TAG, error, Trace.once().method("openService").info("service", c.getSimpleName()));
                        CompletionUtils.dispatchFailure(completion, error);
                    }
                }));
    }

    /** Closes the services opened or opening, the last opened first. */
    public static void close() {
        session++;
        List<Class> toClose = new ArrayList<>(opened);
        Collections.reverse(toClose);
        opened.clear();
        for (Class c : toClose) {
            Log.i(TAG, Trace.once().method("closeService").info("service", c.getSimpleName()));
            services.get(c).closeService();
        }
    }

    /** Records that each of deps comes before service (only registered services count). */
    private static void addEdges(Map<Class, Set<Class>> after, Class[] deps, Class service) {
        if (deps == null) return;
        for (Class dep : deps) {
            if (!services.containsKey(dep) || !services.containsKey(service) || dep == service) continue;
            Set<Class> set = after.get(dep);
            if (set == null) {
                set = new HashSet<>();
                after.put(dep, set);
            }
            set.add(service);
        }
    }

    /** Every registered service, each after all that must come before it; cycles keep name order. */
    private static List<Class> order(Map<Class, Set<Class>> after) {
        Map<Class, Integer> pending = new HashMap<>();
        for (Class c : services.keySet()) pending.put(c, 0);
        for (Set<Class> targets : after.values()) {
            for (Class t : targets) pending.put(t, pending.get(t) + 1);
        }
        List<Class> result = new ArrayList<>();
        List<Class> left = new ArrayList<>(services.keySet());
        Collections.sort(left, BY_NAME);
        while (!left.isEmpty()) {
            Class next = null;
            for (Class c : left) {
                if (pending.get(c) == 0) {
                    next = c;
                    break;
                }
            }
            if (next == null) {
                Log.e(TAG, Trace.once().method("order").info("dependency cycle", left));
                next = left.get(0);
            }
            left.remove(next);
            result.add(next);
            Set<Class> targets = after.get(next);
            if (targets != null) {
                for (Class t : targets) pending.put(t, pending.get(t) - 1);
            }
        }
        return result;
    }

    private static final Comparator<Class> BY_NAME = new Comparator<Class>() {
        @Override
        public int compare(Class a, Class b) {
            return a.getName().compareTo(b.getName());
        }
    };
}
