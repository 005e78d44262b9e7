package com.yy.core.im;

import com.yy.common.notification.NotificationCallback;

/**
 * <p> IM模块输出
 * 
 *
 */
public interface IImClient extends NotificationCallback {

	/**
	 * Has no arguments, so listeners learn only that binding succeeded, not which id was bound.
	 */
	public void onBindIdSuccess();

	/** 
	 * 是否显示某个组件
	 * @param id 组件的id
	 * @param isShow 是否显示
	 */
	public void onBindComponentShow(int id, boolean isShow);

}
