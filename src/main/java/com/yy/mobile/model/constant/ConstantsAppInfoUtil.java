/*
 * Tells which app build is running by comparing the app key in HostStore's current state against
 * fixed strings.
 */
package com.yy.mobile.model.constant;

import com.yy.mobile.model.store.HostStore;

public class ConstantsAppInfoUtil {

    /**
     * 判定是否YYM35
     */
    public static boolean isYym35Build() {
        // Calling equals on the literal means a null app key gives false instead of throwing.
        return "yym35and".equals(HostStore.INSTANCE.getState().getAppKey());
    }

    /**
     * 判定是否YYM
     */
    public static boolean isYymBuild() {
        return "yymand".equals(HostStore.INSTANCE.getState().getAppKey());
    }

    /**
     * 判定是否YYM108
     */
    public static boolean isYym108Build() {
        return "yym108and".equals(HostStore.INSTANCE.getState().getAppKey());
    }
}
