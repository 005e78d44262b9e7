/*
 * Static helpers that pass service-type subscribe, unsubscribe and send requests to the
 * LiveSdkWrapper singleton. Any Exception is logged and not rethrown, so callers never see it; the
 * send methods return -1 in that case.
 */
package com.yy.core.yyp;

import com.yy.mobile.sdkwrapper.yylive.LiveSdkWrapper;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.log.Logger2;

public class SvcUtils {
    private static final String TAG = "SvcUtils";

    /**
     * The debug line is logged only after svcSubscribe returns normally; if it throws, only the
     * error log records the call.
     */
    public static void subscribe(int... svcTypes){
        try {
            LiveSdkWrapper.Companion.getInstance().svcSubscribe(svcTypes);
            Logger2.debug(TAG,"subscribe "+ CollectionUtils.arrayToString(svcTypes));
        } catch (Exception e) {
            Logger2.error(TAG, "Subscribe error", e);
        }
    }
    public static void cancelSubscribe(int... svcTypes){
        try {
            LiveSdkWrapper.Companion.getInstance().svcUnSubscribe(svcTypes);
            Logger2.debug(TAG,"cancelSubscribe "+ CollectionUtils.arrayToString(svcTypes));
        } catch (Exception e) {
            Logger2.error(TAG, "CancelSubscribe error", e);
        }
    }

    /**
     * -1 marks a caught exception; otherwise the wrapper's own return value is passed through
     * unchanged.
     */
    public static int sendData(byte[] data, int svcType, long subSID) {
        try {
            return LiveSdkWrapper.Companion.getInstance().svcSendData(data, svcType, subSID);
        } catch (Exception e) {
            Logger2.error(TAG, "SendData error", e);
            return -1;
        }

    }
    /**
     * Same as the three-argument sendData, but also forwards flag0 to the wrapper's four-argument
     * svcSendData.
     */
    public static int sendData(byte[] data, int svcType, long subSID , long flag0) {
        try {
            return LiveSdkWrapper.Companion.getInstance().svcSendData(data, svcType, subSID , flag0);
        } catch (Exception e) {
            Logger2.error(TAG, "SendData error", e);
            return -1;
        }

    }
}
