/*
 * Notification callback for app lifecycle events: init finished, foreground or background
 * switches, and visibility changes.
 */
package com.yy.core.app;

import com.yy.common.notification.NotificationCallback;

public interface IAppClient extends NotificationCallback {

	void onAppInitFinish();
	
	void onAppForeBackground(boolean isFore);
	
	void onAppVisibleChange(boolean visible);

}
