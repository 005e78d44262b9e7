/*
 * Implements the statistics core interface on top of a statistics SDK reached through
 * HiidoSDK.ujm(). init registers a launch callback that reports sid and subsid. The page,
 * activity, event and value methods forward to the SDK, and all SDK calls outside init sit in try
 * blocks that log any Throwable instead of passing it to the caller. Variants without a uid
 * resolve it through getCurrentUid at call time. Map-based events are converted to a Property and
 * then go through sendEvent. The id and version getters return an empty string when no app context
 * is set or the SDK fails.
 */
package core.hiido;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.garvato.core.statistic.HiidoStatisticContent;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.defs.listener.cqm;
import com.yy.hiidostatis.defs.obj.Act;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.common.util.AppEnv;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.statistic.IHiidoStatisticCore;

import core.auth.AuthCore;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

@DartsRegister(dependent = IHiidoStatisticCore.class)
public class HiidoStatisticImpl implements IHiidoStatisticCore {
    private static final String TAG = "HiidoStatistic";

    /**
     * These are the values sent with the launch callback; both stay "0" in this code.
     */
    private static String sid = "0";
    private static String subsid = "0";
    private static String defaultSubsid = "0";

    private static String videoSdkKey = "video_sdk_key";

    private static Boolean debugEnabled = true;

    private static Boolean reportEnabled = false;
    private static Boolean statisticEnabled = true;

    private Map<String, Long> eventStartTimes = new HashMap<String, Long>();
    @Override
    public void init(Context ctx) {

        Logger2.info("Haiido", "HiidoStatistic init");

        // 启动统计时附带 sid 与 subsid
        cqm launchStatisticInfo = new cqm() {

            @Override
            public Act vnp() {
                return Act.MBSDK_DO;
            }

            @Override
            public Map<String, String> vnf() {
                // The map is built anew on each call, so it reflects the sid and subsid values at
                // that moment.
                Map<String, String> anp = new HashMap<String, String>();
                anp.put("sid", sid);
                anp.put("subsid", subsid);
                return anp;
            }
        };

        // Unlike the other SDK calls here this one is not wrapped in a try, so a failure reaches
        // the caller of init.
        HiidoSDK.ujm().ulh(launchStatisticInfo);
    }


    @Override
    public void startActivityStat(long uid, Activity context) {
        try {
            HiidoSDK.ujm().ujv(uid, context);
        } catch (Throwable e) {
            Logger2.logThrowable("HiidoSDK", e);
        }
    }

    @Override
    public void startPageStat(long uid, String page) {
        try {
            HiidoSDK.ujm().ujt(uid, page);
        } catch (Throwable e) {
            Logger2.logThrowable("HiidoSDK", e);
        }
    }

    @Override
    public void endActivityStat(Activity context) {
        try {
            // Both end methods pass REPORT_ON_FUTURE_RESUME as the report option.
            HiidoSDK.ujm().ujw(context, HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
        } catch (Throwable e) {
            Logger2.logThrowable("HiidoSDK", e);
        }
    }

    @Override
    public void endPageStat(String page) {
        try {
            HiidoSDK.ujm().uju(page, HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
        } catch (Throwable e) {
            Logger2.logThrowable("HiidoSDK", e);
        }
    }

    @Override
    public void sendEvent(long uid, String event_id, String extend_info, Serializable property) {
        Logger2.info("HiidoStatistic Property", event_id + " = " + extend_info);

        try {
            if(property instanceof Property){
                HiidoSDK.ujm().uku(uid, event_id, extend_info, (Property)property);
            }else{
                // Any other type, null included, throws here and is caught just below, so the
                // event is dropped with only a log entry.
                throw new IllegalArgumentException("type of property is not com.yy.hiidostatis.defs.obj.Property");
            }
        } catch (Throwable e) {
            Logger2.logThrowable("HiidoSDK", e);
        }
    }

    @Override
    public void sendEventData(String event_id, String extend_info, Serializable property) {
        // Resolves the uid now; see getCurrentUid for the fallback order.
        sendEvent(getCurrentUid(), event_id, extend_info, property);
    }

    @Override
    public void sendEventMap(long uid, String event_id, String extend_info, Map<String, ?> property) {
        Property param = new Property();
        // property must be non-null: this loop is outside any try, so a null map throws
        // NullPointerException to the caller.
        for (Map.Entry<String, ?> entry : property.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            // Entries with a null or empty key or a null value are skipped.
            if (TextUtils.isEmpty(key) || obj == null) {
                continue;
            }

            // Strings stay strings and every Number becomes a double; other types such as Boolean
            // are dropped, so {"a":"x","n":3,"b":true} yields a="x" and n=3.0.
            if (obj instanceof String) {
                param.putString(key, (String) obj);
            } else if (obj instanceof Double) {
                param.putDouble(key, (Double) obj);
            } else if(obj instanceof Number) {
                param.putDouble(key, ((Number)obj).doubleValue());
            }
        }

        // If every entry was skipped, nothing is sent at all, not even an event without
        // properties.
        if (param.size() > 0) {
            sendEvent(uid, event_id, extend_info, param);
        }
    }

    @Override
    public void sendEventMapNoUid(String event_id, String extend_info, Map<String, ?> property) {
        sendEventMap(getCurrentUid(), event_id, extend_info, property);
    }

    @Override
    public void sendNamedEvent(long uid, String category, String event_id) {
        Logger2.info("HiidoStatistic", category + " = " + event_id);
        try {
            HiidoSDK.ujm().ukt(uid, category, event_id);
        } catch (Throwable e) {
            Logger2.logThrowable("HiidoSDK", e);
        }
    }

    @Override
    public void sendAppEvent(String category, String event_id) {
        sendNamedEvent(getCurrentUid(), category, event_id);
    }

    @Override
    public void sendEventCount(long uid, String event_id) {
        Logger2.info("HiidoStatistic", "event_id = " + event_id);
        try {
            // This is the same SDK call as in sendNamedEvent, but with event_id in the category
            // position and null in the event id position.
            HiidoSDK.ujm().ukt(uid, event_id, null);
        } catch (Throwable e) {
            Logger2.logThrowable("HiidoSDK", e);
        }
    }

    public StatisContent toStatisContent(TreeMap<String, String> map){
        StatisContent content = new StatisContent();
        // Entries are copied in the TreeMap's ascending key order.
        for(Map.Entry<String,String> entry:map.entrySet()){
            content.put(entry.getKey(),entry.getValue());
        }
        return content;
    }

    @Override
    public void sendEventValue(long uid, String event_id, double value, String unit) {
        try {
            HiidoSDK.ujm().ukw(uid, event_id, value, unit);
        } catch (Throwable e) {
            Logger2.logThrowable("HiidoSDK", e);
        }
    }

    @Override
    public void setCommonParam(@NonNull String key, @NonNull Object stats) {
        try {
            // A StatisContent is passed on as it is, and a HiidoStatisticContent is first copied
            // from its tree map; anything else throws, and the exception is caught and logged.
            if(stats instanceof StatisContent) {
                HiidoSDK.ujm().ukl(key, (StatisContent) stats);
            }else if(stats instanceof HiidoStatisticContent){
                HiidoSDK.ujm().ukl(key, toStatisContent(((HiidoStatisticContent) stats).getTreeMapContent()));
            }else{
                throw new IllegalArgumentException("type of content is not com.yy.hiidostatis.api.StatisContent");
            }
        } catch (Throwable e) {
            Logger2.logThrowable("HiidoSDK", e);
        }
    }

    @Override
    public void sendEventDouble(long uid, String event_id, double value) {
        try {
            HiidoSDK.ujm().ukw(uid, event_id, value, null);
        } catch (Throwable e) {
            Logger2.logThrowable("HiidoSDK", e);
        }
    }

    /**
     * Returns the millisecond difference divided by 1000 and truncated toward zero, so 2,500 ms
     * gives 2, and a start after the end gives a negative value.
     */
    private long getDurationSeconds(long startTimestamp, long endTimestamp) {
        long duration = 0;
        try {
            Date endDate = new Date(endTimestamp);
            Date startDate = new Date(startTimestamp);
            duration = endDate.getTime() - startDate.getTime();
            return duration / 1000;
        } catch (Throwable e) {
            Logger2.logThrowable("DateDuration", e);
        }
        return duration;
    }


    @Override
    public String getSessionId() {
        String sessionId = "";
        try {
            if (AppEnv.getInstance().getAppContext() != null) {
                sessionId = HiidoSDK.ujm().ulo(AppEnv.getInstance().getAppContext());
            }
        } catch (Throwable e) {
            Logger2.logThrowable("HiidoSDK getHdid ", e);
        }
        return sessionId;
    }

    @Override
    public String getDeviceId(Context context) {
        String deviceId = "";
        try {
            // The context argument is ignored; like the session and version getters, this reads
            // AppEnv's app context and returns "" if that is null or the SDK throws.
            if (AppEnv.getInstance().getAppContext() != null) {
                deviceId = HiidoSDK.ujm().uln(AppEnv.getInstance().getAppContext());
            }
        } catch (Throwable e) {
            Logger2.logThrowable("HiidoSDK getMac ", e);
        }
        return deviceId;
    }

    @Override
    public String getAppVersion(Context context) {
        String version = "";
        try {
            if (AppEnv.getInstance().getAppContext() != null) {
                version = HiidoSDK.ujm().ulm(AppEnv.getInstance().getAppContext());
            }
        } catch (Throwable e) {
            Logger2.logThrowable("HiidoSDK getDeviceId ", e);
        }
        return version;
    }
    @Override
    public long getCurrentUid(){
        // A login id of zero or less counts as unset, so 0 falls back to AuthCore's login uid,
        // which is returned as it is even if it is also 0.
        long uid = LoginUtil.getCurrentUserId();
        if(uid<=0){
            uid=AuthCore.getInstance().getLoginUid();
        }
        return uid;
    }
}
