package com.yy.peiwan.channel.eventargs

/**
 @breif 关闭右侧滑
 */
class CloseRightMenuEventArgs {

}
