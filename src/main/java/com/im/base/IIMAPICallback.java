/*
 * Callback that receives raw response bytes tagged with module and request type.
 */
package com.im.base;

public interface IIMAPICallback {
	/**
	 * 回调消息
	 */
	public void onResponse(int modType, int reqType, byte[] data);
}
