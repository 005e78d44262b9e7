package com.garvato.core;

import android.content.Context;

import com.garvato.core.ent.EntProtocolManager;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.common.notification.NotificationCenter;
import com.yy.mobile.util.log.Logger2;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Static access to the cores, their clients and the application context, shared by CoreManager.
 */
public class ICoreManagerBase {

    private static final String TAG = "ICoreManagerBase";

    /** The implementations marked with @DartsRegister, each registered for its interface. */
    static final String[] DARTS_CORES = {
            "core.im.ImCoreImpl",
            "core.share.ShareInfoCoreImpl",
            "core.like.LikeCoreImpl",
            "core.hiido.HiidoStatisticImpl",
            "core.fastdateroom.FastDateRoomCoreImpl",
            "core.auth.AuthCore",
            "core.profile.ProfileCoreImpl",
            "core.sensitivewords.SensitiveWordsCoreImpl",
            "com.yy.peiwan.baseui.BaseLogicHandler",
            "core.report.UploadBs2CoreImpl",
            "core.room.RoomV2CoreImpl",
            "core.room.PluginChannelCoreImpl",
            "core.media.MediaCoreImpl",
            "com.yy.core.network.ConnectivityCoreImpl",
    };

    public static Context context;

    private static final Set<Class<?>> eagerCores = new LinkedHashSet<>();

    private static EntProtocolManager protocolManager;

    public static Context getContext() {
        return context;
    }

    public static <T> T getCore(Class<T> coreInterface) {
        return CoreFactory.getCore(coreInterface);
    }

    /** The ent protocol client, created on first use. */
    public static synchronized EntProtocolManager getProtocolManager() {
        if (protocolManager == null) {
            protocolManager = new EntProtocolManager();
        }
        return protocolManager;
    }

    /** Registers each @DartsRegister implementation that is in the build for its interface. */
    @SuppressWarnings("unchecked")
    public static void registerCores() {
        for (String name : DARTS_CORES) {
            Class<?> coreClass;
            try {
                coreClass = Class.forName(name);
            } catch (ClassNotFoundException e) {
                Logger2.warn(TAG, "core not in this build: " + name);
                continue;
            }
            DartsRegister register = coreClass.getAnnotation(DartsRegister.class);
            CoreFactory.registerCoreClass((Class<Object>) register.dependent(), coreClass);
            if (!register.lazyLoad()) {
                eagerCores.add(register.dependent());
            }
        }
    }

    /** Creates the cores that are not to be loaded lazily. */
    public static void initCores() {
        for (Class<?> coreInterface : eagerCores) {
            CoreFactory.createCore(coreInterface);
        }
    }

    /** A core that handles client callbacks (@CoreEvent methods) registers itself here. */
    public static void registerCore(Object core) {
        NotificationCenter.INSTANCE.addObserver(core);
    }

    public static void registerClient(Object client) {
        NotificationCenter.INSTANCE.addObserver(client);
    }

    public static void unregisterClient(Object client) {
        NotificationCenter.INSTANCE.removeObserver(client);
    }

    public static void notifyClient(Class<? extends ICoreClient> clientClass, String methodName, Object... args) {
        NotificationCenter.INSTANCE.notify(clientClass, methodName, args);
    }
}
