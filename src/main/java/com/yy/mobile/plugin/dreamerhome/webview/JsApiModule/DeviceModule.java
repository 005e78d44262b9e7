/*
 * Exposes app and device facts to web pages as the JS bridge module "device". invoke picks one of
 * seven IApiMethod fields by name and returns its string, or an empty string when nothing matches.
 * The module keeps no state, so release has nothing to free. Each handler reads from the
 * application context held by AppEnv and, when a callback is present, sends the result to it as
 * well as returning it.
 */
package com.yy.mobile.plugin.dreamerhome.webview.JsApiModule;

import android.content.Context;
import android.os.Build;

import com.yy.common.javascript.ResultData;
import com.yy.common.javascript.apiModule.IApiModule;
import com.yy.common.javascript.jsbean.DeviceInfo;
import com.yy.common.util.AppEnv;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.util.MobileUtils;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.IHiidoStatisticCore;

import com.yy.mobile.util.NetworkUtils;
import core.util.TelephonyUtils;

/**
 * 描述：获取设备的一些信息
 */
public class DeviceModule implements IApiModule {

    private static final String TAG = "DeviceModule";



    @Override
    public String moduleName() {
        return "device";
    }

    @Override
    public void release() {

    }

    @Override
    public String invoke(String method, String args, IJSCallback callback) {
        Logger2.info(TAG, "invoke method: " + method);
        String result = "";
        if ("appVersion".equals(method)) {
            result = appVersionMethod.invoke(args, callback);
        } else if ("networkStatus".equals(method)) {
            result = networkStatusMethod.invoke(args, callback);
        } else if ("deviceInfo".equals(method)) {
            result = deviceInfoMethod.invoke(args, callback);
        } else if ("hdid".equals(method)) {
            result = hdidMethod.invoke(args, callback);
        } else if ("imei".equals(method)) {
            result = imeiMethod.invoke(args, callback);
        } else if ("imsi".equals(method)) {
            result = imsiMethod.invoke(args, callback);
        } else if ("isSimulator".equals(method)) {
            result = isSimulatorMethod.invoke(args, callback);
        }

        return result;
    }

    private IApiModule.IApiMethod deviceInfoMethod = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            Logger2.warn(TAG, "invoke deviceInfo");
            // Fields keep their DeviceInfo defaults when the context is null. If a call throws
            // midway, fields set before it keep their values and the rest stay default.
            DeviceInfo deviceInfo = new DeviceInfo();
            try {
                Context context = AppEnv.getInstance().getAppContext();
                if (context != null) {
                    deviceInfo.appVersion = VersionUtil.getLocalVersion(context).getVersionName();
                    deviceInfo.appBuild = String.valueOf(VersionUtil.getLocalVersion(context).getVersionCode());
                    deviceInfo.system = "Android";
                    deviceInfo.systemVersion = Build.VERSION.RELEASE;
                    deviceInfo.deviceName = Build.MODEL;
                    deviceInfo.networkStatus = NetworkUtils.getNetworkType(context);
                    deviceInfo.carrier = TelephonyUtils.getCarrier(context);
                    deviceInfo.carrierName = TelephonyUtils.getCarrierName(context);
                    deviceInfo.imei = TelephonyUtils.getImei(context);
                    deviceInfo.imsi = TelephonyUtils.getImsi(context);
                }
            } catch (Exception e) {
                Logger2.error(this, e);
            }
            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(deviceInfo) + "'");
            }
            // Unlike the other handlers here, the return value is also wrapped in single quotes,
            // matching what the callback gets.
            return "'" + JsonParser.toJson(deviceInfo) + "'";
        }
    };

    private IApiModule.IApiMethod networkStatusMethod = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            Logger2.warn(TAG, "invoke networkStatus");
            // 0 is reported when the network type cannot be read.
            int networkStatus = 0;
            try {
                networkStatus =  NetworkUtils.getNetworkType(AppEnv.getInstance().getAppContext());
            } catch (Exception ex) {
                Logger2.error(this, ex);
            }
            if (callback != null) {
                // Sent as a bare JSON number, without the single quotes used for string results.
                callback.invokeCallback(JsonParser.toJson(networkStatus));
            }
            return JsonParser.toJson(networkStatus);
        }
    };



    private IApiModule.IApiMethod appVersionMethod = new IApiModule.IApiMethod() {
        @Override
        public String invoke(String param, IApiModule.IJSCallback callback) {
            Logger2.warn(TAG, "invoke getVersion");
            // Empty if the version lookup throws.
            String version = "";
            try {
                version = VersionUtil.getLocalVersion(AppEnv.getInstance().getAppContext()).getVersionName();
            } catch (Exception e) {
                Logger2.error(this, e);
            }
            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(version) + "'");
            }
            return JsonParser.toJson(version);
        }
    };




    private IApiModule.IApiMethod hdidMethod = new IApiModule.IApiMethod() {
        @Override
        public String invoke(String param, IApiModule.IJSCallback callback) {
            Logger2.warn(TAG, "invoke hdid");
            // Same session id lookup and empty-string fallback as the data module's hdid.
            String hdid = "";
            try {
                hdid = CoreManager.getCore(IHiidoStatisticCore.class).getSessionId();
            } catch (Exception ex) {
                Logger2.error(this, ex);
            }
            Logger2.info(TAG, "hdid " + hdid);
            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(hdid) + "'");
            }
            return JsonParser.toJson(hdid);
        }
    };

    private IApiModule.IApiMethod imeiMethod = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            Logger2.warn(TAG, "invoke imei");
            // No try/catch here, so an exception from TelephonyUtils reaches invoke's caller. The
            // value is read separately for the callback and for the return.
            if (callback != null) {
                callback.invokeCallback(JsonParser.toJson(TelephonyUtils.getImei(AppEnv.getInstance().getAppContext())));
            }
            return JsonParser.toJson(TelephonyUtils.getImei(AppEnv.getInstance().getAppContext()));
        }
    };

    private IApiModule.IApiMethod imsiMethod = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            Logger2.warn(TAG, "invoke imsi");
            // Same as imei, except the callback text is wrapped in single quotes.
            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(TelephonyUtils.getImsi(AppEnv.getInstance().getAppContext())) + "'");
            }
            return JsonParser.toJson(TelephonyUtils.getImsi(AppEnv.getInstance().getAppContext()));
        }
    };

    private IApiModule.IApiMethod isSimulatorMethod = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            Logger2.warn(TAG, "invoke isSimulator");
            // Reports the answer in code: 1 when MobileUtils detects a simulator, 0 otherwise.
            ResultData result = new ResultData();
            if(MobileUtils.isSimulator(AppEnv.getInstance().getAppContext())) {
                result.code = 1;
            }else result.code = 0;

            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(result) + "'");
            }
            return JsonParser.toJson(result);
        }
    };

}
