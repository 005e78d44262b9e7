/*
 * Starts up and shuts down the core layer through static methods built on ICoreManagerBase. init
 * stores the context in the shared static field, then sets up app environment, crash handling,
 * GUID, the protocol manager, Env and the statistics core and its providers before registering and
 * initialising the cores. terminate releases several of these in one try block and logs any
 * Throwable instead of passing it on. The connectivity core is created on first use and cached in
 * a static field.
 */
package com.garvato.core;

import android.content.Context;

import com.privonix.smartdns.DnsResolver;
import com.yy.core.consts.Env;
import com.yy.core.network.IConnectivityCore;
import com.yy.common.util.AppEnv;
import core.crash.CrashHandler;
import com.yy.mobile.guid.GuidManager;
import com.yy.common.http.HttpManager;
import com.yy.mobile.rapidboot.RapidBoot;
import com.yy.mobile.util.HeaderProvider;
import com.yy.mobile.util.GuidProvider;
import com.yy.mobile.util.log.Logger2;
import com.yy.common.util.pref.CommonPref;
import com.garvato.core.foundation.ILocationCore;
import com.garvato.core.foundation.ITinyVideoConfigCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

public class CoreManager extends ICoreManagerBase {
    private static IConnectivityCore connectivityCore;

    public static void init(Context context) {
        ICoreManagerBase.context = context;

        AppEnv.getInstance().init(context);
        Logger2.info("CoreManager", "----CoreManager init----", new Object[0]);
        // uncaught exceptions are written to the log folder first, then go on to the handler set before
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            // Skipped when the default handler is already a CrashHandler, so calling init again
            // does not wrap one CrashHandler in another.
            new CrashHandler(Thread.getDefaultUncaughtExceptionHandler());
        }
        GuidManager.getInstance().init();

        RapidBoot.bootTracker.mark("CoreFactory.registerCoreClass");
        RapidBoot.sdkTracker.beginStep("@SdkAdapterInitSdk");
        // Begins and ends the step with nothing between, so it records an empty step.
        RapidBoot.sdkTracker.endStep("@SdkAdapterInitSdk");
        //init proto manager
        getProtocolManager();
        //初始化env
        Env.getInstance().init();

        //register hiido
        CoreFactory.createCore(IHiidoStatisticCore.class).init(context);
        // Both providers look up the statistic core on every call; the GUID one ignores the
        // appContext argument and uses the init context.
        registerHiidoGuidProvider(context);
        registerHiidoHeaderProvider(context);

        //register cores
        registerCores();
        // Cores are registered first, then initialised.
        initCores();

        CoreFactory.createCore(ITinyVideoConfigCore.class);
        // Fills the cached connectivityCore field if it is still null.
        getConnectivityCore();
        // The flag is read before being set true, so it is logged on the first run only: a missing
        // key gives false and logs, then true is stored and later runs skip it.
        if(!CommonPref.instance().getBoolean("reportedDeviceInfo", false)) {
            Logger2.info("CoreManager","reportDeviceInfo");
        }

        CommonPref.instance().putBoolean("reportedDeviceInfo", true);
    }

    /**
     * The callback keeps the context passed here for as long as the provider holds it.
     */
    public static void registerHiidoGuidProvider(final Context context) {
        GuidProvider.register(new GuidProvider.Callback() {
            @Override
            public String getGuid(Context appContext) {
                IHiidoStatisticCore statisticCore = ICoreManagerBase.getCore(IHiidoStatisticCore.class);
                return statisticCore.getDeviceId(context);
            }
        });
    }

    /**
     * The header value is the statistics core's session id; the context argument is not used
     * inside the callback.
     */
    public static void registerHiidoHeaderProvider(final Context context) {
        HeaderProvider.register(new HeaderProvider.Callback() {
            @Override
            public String getHeader(Context appContext) {
                IHiidoStatisticCore statisticCore = ICoreManagerBase.getCore(IHiidoStatisticCore.class);
                return statisticCore.getSessionId();
            }
        });
    }

    public static void terminate() {
        // Steps run in order inside one try, so if any step throws, the steps after it are skipped
        // and the Throwable is only logged.
        try {
            CrashHandler.setState(4, null);
            getProtocolManager().deInit();
            AppEnv.getInstance().clear();
            HttpManager.getInstance().release();
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug("zs", "zs---IProtoMgr.instance().deInit()--onTerminate()", new Object[0]);
            }
            Logger2.flush();
            DnsResolver.release();
            // Clears the stored account.
            CommonPref.instance().setAccount(null);
            getCore(ILocationCore.class).clearLocationCache();
        } catch (Throwable e) {
            Logger2.error("zs", "onTerminate()" + e, new Object[0]);

        }
    }

    public static void onForceUpdate() {
        Logger2.info("CoreManager", "OnForceUpdate", new Object[0]);
    }

    /**
     * Writes the same debug line and flush as terminate but releases nothing.
     */
    public static void logAppExit() {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug("zs", "zs---IProtoMgr.instance().deInit()--onTerminate()", new Object[0]);
        }
        Logger2.flush();
    }

    /** The statistics core, through which the screens report their events. */
    public static IHiidoStatisticCore getStatisticCore() {
        return getCore(IHiidoStatisticCore.class);
    }

    /**
     * Created on the first call and reused by later calls, including the one made during init.
     */
    public static IConnectivityCore getConnectivityCore() {
        if(null == connectivityCore) {
            connectivityCore = CoreFactory.createCore(IConnectivityCore.class);
        }
        return connectivityCore;
    }
}
