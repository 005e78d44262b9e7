package com.yy.peiwan.channel.eventargs

/**
 * 亲密度配置请求成功消息
 */
class OnIntimacyConfigSuccessEventArgs {

}
