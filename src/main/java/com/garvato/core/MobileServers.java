/*
 * Keeps a small table of integer service types under indexes 0 to 2 and wraps it, together with
 * the MOBILE_SRV name, in the ServiceApp built once when the class loads.
 */
package com.garvato.core;

import com.yy.common.util.pref.CommonPref;
import com.garvato.core.ent.v2.DefaultServiceApp;
import com.garvato.core.ent.v2.ServiceApp;

import java.util.HashMap;
import java.util.Map;

public final class MobileServers {

    public static final String mobileServiceName = "MOBILE_SRV";
    public static final String devSaveKey = "svc_type_dev_save";

    public static int devSaveServiceType = 60005;
    public static final int secondServiceType = 60035;
    public static final int firstServiceType = 15013;

    private static final Map<Integer, Integer> serviceTypeMap = new HashMap<Integer, Integer>(
            3);

    public final static ServiceApp serviceApp;

    static {
        serviceTypeMap.put(0, devSaveServiceType);
        serviceTypeMap.put(1, firstServiceType);
        serviceTypeMap.put(2, secondServiceType);
        serviceApp = new DefaultServiceApp(
                serviceTypeMap, mobileServiceName);
    }

    /**
     * Reloads index 0 from the stored preference and falls back to 60005 when none is saved;
     * indexes 1 and 2 stay fixed.
     */
    public static void refreshServiceType() {

        devSaveServiceType = CommonPref.instance().getInt(devSaveKey, 60005);
        serviceTypeMap.put(0, devSaveServiceType);
    }

}
