package com.yy.peiwan.channel.eventargs

/**
 @breif 跳转登录
 */
class GotoLoginEventArgs {

}
