/*
 * Exposes user, login and device data to web pages as the JS bridge module "data". invoke matches
 * the method name against eleven IApiMethod fields and returns that handler's string, or an empty
 * string when nothing matches. Most handlers answer synchronously: they return the value and, when
 * a callback is given, also pass it to the callback. webDataToServer is the only asynchronous
 * handler. It sends the page's JSON through IDataModuleService and delivers the reply later, so
 * its subscriptions live in a shared CompositeDisposable that release clears.
 */
package com.yy.mobile.plugin.dreamerhome.webview.JsApiModule;

import android.app.Activity;

import com.yy.common.javascript.ResultData;
import com.yy.common.javascript.apiModule.IApiModule;
import com.yy.common.util.AppMetaDataUtil;
import com.yy.common.util.AppEnv;
import com.yy.core.user.bean.GenderState;
import com.yy.core.user.bean.UserInfo;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.mobile.util.DeviceUtil;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.IHiidoStatisticCore;

import core.auth.AuthCore;
import core.user.UserCore;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 描述：接口一些数据 例: yyid等
 */
public class DataModule implements IApiModule {

    private static final String TAG = "DataModule";
    /**
     * Held weakly so this module does not keep the Activity alive; stays null when the constructor
     * gets a null Activity.
     */
    private WeakReference<Activity> activityRef = null;
    /**
     * Holds the pending webDataToServer subscriptions; once they are disposed, no later reply
     * reaches a callback.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();


    public DataModule(Activity activity) {
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public String moduleName() {
        return "data";
    }

    @Override
    public void release() {
        // clear() disposes every pending request but, unlike dispose(), leaves the container
        // usable, so a later webDataToServer call can still add subscriptions.
        disposables.clear();
    }


    @Override
    public String invoke(String method, String args, IApiModule.IJSCallback callback) {
        Logger2.info(TAG, "invoke method: " + method);

        // Stays empty when no branch matches, e.g. method "foo" or a null method, since a string
        // literal's equals(null) is false.
        String result = "";
        if ("webDataToServer".equals(method)) {
            result = webDataToServerMethod.invoke(args, callback);
        } else if ("getImei".equals(method)) {
            result = getImeiMethod.invoke(args, callback);
        } else if ("webTicket".equals(method)) {
            result = webTicketMethod.invoke(args, callback);
        } else if ("myUid".equals(method)) {
            result = myUidMethod.invoke(args, callback);
        } else if ("isLogined".equals(method)) {
            result = isLoginedMethod.invoke(args, callback);
        }else if("getMac".equals(method)){
            result = getMacMethod.invoke(args, callback);
        }else if("myImid".equals(method)){
            result = myImidMethod.invoke(args, callback);
        }else if("hdid".equals(method)){
            result = hdidMethod.invoke(args, callback);
        }else if("getChannelSource".equals(method)){
            result = getChannelSourceMethod.invoke(args, callback);
        }else if("getSex".equals(method)){
            result = getSexMethod.invoke(args, callback);
        }else if("writeLog".equals(method)){
            result = writeLogMethod.invoke(args, callback);
        }
        return result;
    }

    private IApiModule.IApiMethod myImidMethod = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            // Falls back to 0 when no user info is loaded; the number goes to the callback as JSON
            // and is returned as plain decimal text.
            long myImId = 0;
            UserInfo myInfo = UserCore.getInstance().getMyUserInfo();
            if(myInfo!=null){
                myImId = myInfo.getYyId();
            }
            if (callback != null) {
                callback.invokeCallback(JsonParser.toJson(myImId));
            }
            return String.valueOf(myImId);
        }
    };

    private IApiModule.IApiMethod webDataToServerMethod = new IApiModule.IApiMethod() {
        @Override
        public String invoke(String param, final IApiModule.IJSCallback callback) {
            // The caller gets the JSON of a fresh ResultData at once, before any server reply; the
            // real answer arrives only through the callback.
            ResultData resultData = new ResultData();

            Logger2.warn(moduleName(), "webDataToServer param=" + param);
            final String result = JsonParser.toJson(resultData);

            IDataModuleService dataModuleService = SmartFlyper.getInstance().create(IDataModuleService.class);
            Flowable<String> reqFlowable = dataModuleService.dataToServer(param);

            // the server reply (or the error) is handed to the JS callback on the main thread
            disposables.add(reqFlowable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String response) throws Exception {
                            if (callback != null) {
                                // JSONObject.quote turns the reply into a quoted string literal
                                // with quotes and backslashes escaped, e.g. abc becomes "abc".
                                callback.invokeCallback(JSONObject.quote(response));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            if (callback != null) {
                                // Errors travel through the same callback as the Throwable's
                                // toString, quoted the same way, so the page gets a string in both
                                // cases.
                                callback.invokeCallback(JSONObject.quote(String.valueOf(t)));
                            }
                        }
                    }));

            return result;
        }
    };

    private IApiModule.IApiMethod getImeiMethod = new IApiModule.IApiMethod() {
        @Override
        public String invoke(String param, IApiModule.IJSCallback callback) {
            Logger2.debug("ly","invoke getImei");
            // Stays empty if DeviceUtil throws. The callback gets the JSON string wrapped again in
            // single quotes, while the return value is the bare JSON string.
            String imei = "";
            try {
                imei = DeviceUtil.getImei(AppEnv.getInstance().getAppContext());
            } catch (Exception ex) {
                Logger2.error(this, ex);
            }
            Logger2.info(TAG, "getImei " + imei);
            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(imei) + "'");
            }
            return JsonParser.toJson(imei);
        }
    };

    private IApiModule.IApiMethod webTicketMethod = new IApiModule.IApiMethod() {
        @Override
        public String invoke(String param, IApiModule.IJSCallback callback) {
            // Empty unless logged in, so a logged-out page gets an empty ticket instead of an
            // error.
            String webTicket = "";
            if (AuthCore.getInstance().isLoggedIn()) {
                Logger2.warn(moduleName(), "login success!");
                webTicket = AuthCore.getInstance().getWebTicket();
            }
            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(webTicket) + "'");
            }
            // Returned through JSONObject.quote, while the callback gets JsonParser output wrapped
            // in single quotes.
            return JSONObject.quote(webTicket);
        }
    };

    private IApiModule.IApiMethod myUidMethod = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            // Read without a login check, unlike webTicket.
            long myuid = AuthCore.getInstance().getLoginUid();
            if (callback != null) {
                callback.invokeCallback(JsonParser.toJson(myuid));
            }
            return String.valueOf(myuid);
        }
    };

    private IApiModule.IApiMethod isLoginedMethod = new IApiModule.IApiMethod() {
        @Override
        public String invoke(String param, IApiModule.IJSCallback callback) {
            if (callback != null) {
                // The callback and the return value each query the login state separately, giving
                // the text true or false.
                callback.invokeCallback(String.valueOf(AuthCore.getInstance().isLoggedIn()));
            }
            return String.valueOf(AuthCore.getInstance().isLoggedIn());
        }
    };

    private IApiModule.IApiMethod getMacMethod = new IApiModule.IApiMethod() {
        @Override
        public String invoke(String param, IApiModule.IJSCallback callback) {
            Logger2.debug("ly","invoke getMac");
            // Same pattern as getImei: empty on failure, single-quoted JSON for the callback, bare
            // JSON returned.
            String mac = "";
            try {
                mac = DeviceUtil.getMac(AppEnv.getInstance().getAppContext());
            } catch (Exception ex) {
                Logger2.error(this, ex);
            }
            Logger2.info(TAG, "getMac " + mac);
            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(mac) + "'");
            }
            return JsonParser.toJson(mac);
        }
    };
    private IApiModule.IApiMethod hdidMethod = new IApiModule.IApiMethod() {
        @Override
        public String invoke(String param, IApiModule.IJSCallback callback) {
            Logger2.debug(TAG,"invoke hdid");
            // Taken from the statistic core's session id; stays empty if the core lookup or the
            // call throws.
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

    private IApiModule.IApiMethod getChannelSourceMethod = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            Logger2.debug(TAG,"invoke getChannelSource");
            // Channel name read from app metadata; empty if AppMetaDataUtil throws.
            String channelName = "";

            try {
                channelName = AppMetaDataUtil.getChannelName(AppEnv.getInstance().getAppContext());
            }catch (Exception e){
                Logger2.error(this, e);
            }

            Logger2.info(TAG,"getChannelSource channelName = "+channelName);

            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(channelName) + "'");
            }

            return JsonParser.toJson(channelName);
        }
    };

    private IApiModule.IApiMethod getSexMethod = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            Logger2.debug(TAG,"invoke getSex");
            // 1 only when user info exists and gender is Male; null info, any other gender or an
            // exception all give 0.
            int sex = 0;
            try{

                if(UserCore.getInstance().getMyUserInfo()!=null && UserCore.getInstance().getMyUserInfo().gender == GenderState.Male){
                    sex = 1;
                }
            }catch (Exception e){
                Logger2.error(this, e);
            }

            Logger2.info(TAG,"getSex "+sex);

            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(sex) + "'");
            }
            return JsonParser.toJson(sex);
        }
    };

    private IApiModule.IApiMethod writeLogMethod = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            // Always returns the JSON of a default ResultData and never calls the callback,
            // whether or not the log was parsed.
            ResultData resultData = new ResultData();

            try{
                // Expects an object like {"page":"home","log":{...}}. A missing page or log key, a
                // non-object log or unparsable text throws JSONException, which is only logged as
                // a warning.
                JSONObject jsonObject = new JSONObject(param);
                String page = jsonObject.getString("page");
                JSONObject jogLog = jsonObject.getJSONObject("log");
                Logger2.warn(TAG,"webLog page:"+page+" log:"+(jogLog!=null?jogLog.toString():"null"));
            }catch (Exception e){
                Logger2.warn(TAG,"writeLog error:"+e.getMessage());
            }


            return JsonParser.toJson(resultData);
        }
    };

}
