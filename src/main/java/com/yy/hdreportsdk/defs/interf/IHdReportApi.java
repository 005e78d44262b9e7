/*
 * Public contract of the report SDK: set channel and version, read the config or pass one to init,
 * then send events with report or reportForced.
 */
package com.yy.hdreportsdk.defs.interf;

import com.yy.hdreportsdk.defs.StatisConfig;
import com.yy.hdreportsdk.defs.StatisContent;

public interface IHdReportApi {

    /**
     * 设置渠道
     */
    public void setChannel(String channel);

    /**
     * 设置版本号
     */
    public void setVersion(String version);

    /**
     * 获取配置信息
     */
    public StatisConfig getConfig();

    /**
     * 初始化统计
     */
    public void init(StatisConfig config);

    /**
     * 上报
     */
    public void report(String act, StatisContent content);

    /**
     * 上报(如果要强制服务器请求上报，可使用这个方法)
     */
    public void reportForced(String act, StatisContent content, boolean isForcedPost);
}
