package com.yy.peiwan.events

/**
 * @breif 插件通用消息通知
 */
data class PluginCommonEventArgs(
    // 消息类型
    val id: String,
    // 消息体
    var args: Any?
)
