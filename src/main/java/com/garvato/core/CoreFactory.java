package com.garvato.core;

import com.yy.mobile.util.log.Logger2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The core registry: each core interface maps to one implementation class, whose single instance
 * is created on first use. getCore gives null for an interface with no implementation registered.
 */
public class CoreFactory {

    private static final String TAG = "CoreFactory";

    private static final Map<Class<?>, Class<?>> coreClasses = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> cores = new ConcurrentHashMap<>();

    private CoreFactory() {
    }

    public static <T> void registerCoreClass(Class<T> coreInterface, Class<? extends T> coreClass) {
        coreClasses.put(coreInterface, coreClass);
    }

    public static <T> T getCore(Class<T> coreInterface) {
        return createCore(coreInterface);
    }

    /** The interface's instance, created now if it doesn't exist yet. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T createCore(Class<T> coreInterface) {
        Object core = cores.get(coreInterface);
        if (core != null) {
            return (T) core;
        }
        Class<?> coreClass = coreClasses.get(coreInterface);
        if (coreClass == null) {
            Logger2.error(TAG, "no implementation registered for " + coreInterface.getName());
            return null;
        }
        try {
            core = coreClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Logger2.error(TAG, "can't create " + coreClass.getName(), e);
            return null;
        }
        cores.put(coreInterface, core);
        return (T) core;
    }
}
