package com.yy.core.yyp.smart;

import com.yy.mobile.util.log.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out the smart service interfaces: create(IXxxService.class) gives the interface's
 * generated $$Delegate, found through the modules' SmartFlyperFactory$$<module> tables.
 */
public class SmartFlyper {
    private static final String TAG = "SmartFlyper";

    /** The modules whose SmartFlyperFactory$$<module> tables are looked in, in this order. */
    static final String[] MODULES = {"home", "homeapi"};

    private static final SmartFlyper INSTANCE = new SmartFlyper();

    private final List<ISmartFlyperFactory> factories = new ArrayList<>();

    public static SmartFlyper getInstance() {
        return INSTANCE;
    }

    private SmartFlyper() {
        for (String module : MODULES) {
            String name = SmartFlyper.class.getPackage().getName() + ".SmartFlyperFactory$$" + module;
            try {
                factories.add((ISmartFlyperFactory) Class.forName(name).newInstance());
            } catch (ReflectiveOperationException e) {
                Logger2.warn(TAG, "smart module not in this build: " + name);
            }
        }
    }

    /** Throws IllegalArgumentException for an interface that no module has a delegate for. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T create(Class<T> service) {
        Utils.checkApiInterface(service);
        for (ISmartFlyperFactory factory : factories) {
            Object api = factory.getApi(service);
            if (api != null) {
                return (T) api;
            }
        }
        throw new IllegalArgumentException("no smart delegate for " + service.getName());
    }
}
