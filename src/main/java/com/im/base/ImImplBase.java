/*
 * Sends outgoing requests to the protocol manager and routes incoming raw messages through
 * onReceived to the event handler. Decoded events then come back through dispatchEvent to every
 * registered watcher. Changes to the watcher list, and the copy of it taken for dispatch, are both
 * guarded by this object's monitor.
 */
package com.im.base;

import com.duowan.mobile.utils.IMLog;
import com.im.protobase.IWatcher;
import com.im.protobase.ProtoEvent;
import com.im.protobase.ProtoReq;
import com.im.protomgr.ImProtoMgrImpl;

import java.util.ArrayList;

public class ImImplBase implements IImImplBase{
	/**
	 * Watchers are notified in the order they were added, and addWatcher refuses duplicates.
	 */
	private ArrayList<IWatcher> watchers = new ArrayList<IWatcher>();

	protected ImProtoMgrImpl protoMgr;
	/**
	 * Not assigned in this class, and onReceived drops messages while it is null.
	 */
	protected IEventHandler eventHandler;	
	
	public ImImplBase(ImProtoMgrImpl protoMgr) {
		super();
		this.protoMgr = protoMgr;
	}

	@Override
	public void addWatcher(IWatcher watcher) {
		if (watcher == null) {
			return;
		}
		
		synchronized (this) {
			if (watcher != null && !watchers.contains(watcher)) {
				watchers.add(watcher);
			}
		}
	}

	@Override
	public void removeWatcher(IWatcher watcher) {
		synchronized (this) {
			if (watcher != null && watchers.contains(watcher)) {
				watchers.remove(watcher);
			}
		}
	}

	@Override
	public int sendRequest(ProtoReq req) {
		if (req == null){
			IMLog.infoMsg("ImModule","req=null");
			// A null request returns 0, the same value as a sent one, so the result does not tell
			// callers about failure.
			return 0;
		}

		int modType = req.getModType();
		int reqType = req.getReqType();

		IMLog.info("ImImplBase","sendRequest  modType=%d, reqType=%d",modType,reqType);
		protoMgr.sendRequest(req);
		return 0;
	}
	
	public void dispatchEvent(ProtoEvent event){
		if (event == null) {
			return;
		}

		if (watchers == null || watchers.isEmpty()) {
			IMLog.errorMsg("ImModule","no watcher");
			return;
		}
		
		// watcher.onEvent(event)内随时可能移除 watcher，所以需要首先将
		// watchers 复制到 tmp 集合中，然后调用其 onEvent()
		// 元素移除与否不会影响遍历。
		ArrayList<IWatcher> tmp = new ArrayList<IWatcher>();
		// 需要加锁，因而引入了 tmp，从而避免在持有锁时执行别人的代码
		synchronized (this) {
			for (IWatcher watcher : watchers) {
				tmp.add(watcher);
			}
		} // synchronized (this)

		for (IWatcher watcher : tmp) {
			watcher.onEvent(event);
		}
	}

	@Override
	public void onReceived(int modType, int reqType, byte[] data) {
		// Only reqType and data are passed on, so the handler cannot tell which module the message
		// came from.
		if (eventHandler != null){
			eventHandler.onEvent(reqType, data);
		}
	}
}
