/*
 * Notification callbacks fired after the online uid list changes and when a user with a nickname
 * enters.
 */
package com.yy.core.channel.onlineuser;

import com.yy.common.notification.NotificationCallback;

import java.util.LinkedList;

public interface IOnlineUserClient extends NotificationCallback {

	/***
	 * 在线人数列表更新后通知
	 * @param onlineUserIds
	 */
	public void channelOnlineUserNotify(LinkedList<Long> onlineUserIds);
	
	/**
	 * 用户进入通知
	 */
	public void channelOnlineUserEnterNotify(String nick);
	
}
