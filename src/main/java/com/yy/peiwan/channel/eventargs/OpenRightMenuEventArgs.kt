package com.yy.peiwan.channel.eventargs

/**
 @breif 设置右侧滑
 */
class OpenRightMenuEventArgs {

}
