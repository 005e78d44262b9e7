package com.yy.core.channel.onlineuser;

import java.util.LinkedList;

/**
 *功能描述:在线用户信息管理类
 */
public interface IChannelOnlineUserCore {

	/***
     * @return 返回在线用户ID列表
     */
    public LinkedList<Long> getOnlineUserIds();
	
}
