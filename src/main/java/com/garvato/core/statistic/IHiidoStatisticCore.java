package com.garvato.core.statistic;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.garvato.core.IBaseCore;

import java.io.Serializable;
import java.util.Map;

public interface IHiidoStatisticCore extends IBaseCore {

    /**
     * 初始化
     */
    public void init(final Context context);

    /**
     * 统计Activity类型
     * @param uid 用户ID
     * @param activityName 注册到Hiido的activity名字
     */
    public void startActivityStat(long uid, Activity activityName);

    /**
     * 统计Activity类型
     * @param uid 用户ID
     * @param pageName 注册到Hiido的页面名字
     */
    public void startPageStat(long uid, String pageName);

    /**
     * 结束收集Activity类型
     * @param activityName 注册到Hiido的activity名字
     */
    public void endActivityStat(Activity activityName);

    /**
     * 结束收集Activity类型
     * @param pageName 注册到Hiido的页面名字
     */
    public void endPageStat(String pageName);

    /**
     * 发送带数据的事件报文
     * @param uid 用户ID
     * @param eventName 事件名称
     * @param label 事件标签
     * @param data 事件数据
     */
    public void sendEvent(long uid, String eventName, String label, Serializable data);

    /**
     * 发送带数据的事件报文
     * @param eventName 事件名称
     * @param label 事件标签
     * @param data 事件数据
     */
    public void sendEventData(String eventName, String label, Serializable data);

    /**
     * 发送带分类标识和额外属性map的事件报文
     * @param uid 用户ID
     * @param category 分类标识
     * @param eventId 事件标识
     * @param map 事件属性map
     */
    public void sendEventMap(long uid,String category, String eventId,
                                  Map<String, ?> map);

    /**
     * 发送带分类标识和额外属性map的事件报文
     * @param category 分类标识
     * @param eventId 事件标识
     * @param map 事件属性map
     */
    public void sendEventMapNoUid(String category, String eventId, Map<String, ?> map);


    /**
     * 发送带分类标识的事件报文-预定义分类标识
     * @param uid 用户ID
     * @param eventName 事件标识
     * @param label  事件标签
     */
    public void sendNamedEvent(long uid, String eventName, String label);

    /**
     * 直接通过分类标识和事件标识发送事件报文-自定义分类标识
     * @param category 分类标识
     * @param event 事件标识
     */
    public void sendAppEvent(String category,String event);

    /**
     * 发送带某事件统计量的事件报文
     * @param uid 用户ID
     * @param event 事件标识
     */
    public void sendEventCount(long uid, String event);

    /**
     * 发送带额外value的事件报文--数据量太大，请谨慎使用
     * @param uid 用户ID
     * @param event 事件标识
     * @param value 额外数量值
     * @param label 事件标签
     */
    public void sendEventValue(long uid, String event, double value, String label);


    /**
     * 设置通用参数
     */
    public void setCommonParam(@NonNull String key, @NonNull Object value);

    /**
     * 发送带数值的事件报文
     * @param uid 用户ID
     * @param event 事件标识
     * @param value 数值
     */
    public void sendEventDouble(long uid, String event, double value);

    public String getSessionId();

    /**
     * Device id and app version need a Context; the session id and uid do not.
     */
    public String getDeviceId(Context context);

    public String getAppVersion(Context context);

    public long getCurrentUid();
}
