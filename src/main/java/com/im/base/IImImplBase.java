/*
 * Adds to the business interface a hook through which raw received messages, tagged with module
 * and request type, enter the base.
 */
package com.im.base;

import com.im.protobase.IBiz;
import com.im.protobase.IWatcher;
import com.im.protobase.ProtoReq;

public interface IImImplBase extends IBiz {

	@Override
	public void addWatcher(IWatcher watcher);

	@Override
	public void removeWatcher(IWatcher watcher);

	@Override
	public int sendRequest(ProtoReq req);
	
	/**
	 * 将收到的消息通过此函数传给IMBase
	 */
	public void onReceived(int modType, int reqType, byte[] data);
}
