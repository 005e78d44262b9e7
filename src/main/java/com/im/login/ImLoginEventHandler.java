/*
 * Turns raw login-protocol events, each an integer type plus a byte payload, into typed event
 * objects for the inherited dispatch. The constructor fills a type-to-class table once, and each
 * onEvent call looks up the class, creates a fresh instance, fills it from the bytes, then
 * dispatches it.
 */
package com.im.login;

import android.util.SparseArray;

import com.duowan.mobile.utils.IMLog;
import com.im.base.EventHandler;
import com.im.protocol.login.ImLoginEvent;

public class ImLoginEventHandler extends EventHandler {
	/**
	 * Keyed by event type code; SparseArray keeps its keys sorted, so the order of the put calls
	 * below does not matter.
	 */
	private SparseArray<Class<? extends ImLoginEvent.ETImLoginEventBase>> eventClassMap
		= new SparseArray<Class<? extends ImLoginEvent.ETImLoginEventBase>>();
	
	public ImLoginEventHandler(ImLoginImpl impl) {
		super(impl);
		eventClassMap.put(1, ImLoginEvent.ImEvtLoginRes.class);
		eventClassMap.put(2, ImLoginEvent.ImEvtLogout.class);
		eventClassMap.put(8, ImLoginEvent.ImEvtOnlineStatChange.class);
		eventClassMap.put(100, ImLoginEvent.ImEvtSyncServerTime.class);
		eventClassMap.put(3, ImLoginEvent.ImEvtUauthUpdate.class);
		eventClassMap.put(9, ImLoginEvent.ImEvtUploadLogReq.class);
		eventClassMap.put(101, ImLoginEvent.ImEvtReportGMsgToken.class);
		eventClassMap.put(11, ImLoginEvent.ImEvtUploadLogReq2.class);
		eventClassMap.put(12, ImLoginEvent.ImEvtReportMetrics.class);
		eventClassMap.put(13, ImLoginEvent.ImEvtReportHiido.class);
		eventClassMap.put(102, ImLoginEvent.ImEvtTerminalInfoChanged.class);
        eventClassMap.put(103, ImLoginEvent.ImEvtGetMyTerminalInfoRes.class);
        eventClassMap.put(7, ImLoginEvent.ImEvtWriteLog.class);
	}
	
	@Override
	public void onEvent(final int eventType, byte[] fm) {
		try {
			// A type with no entry, such as 4, gives null here, so it is logged and dropped.
			Class<? extends ImLoginEvent.ETImLoginEventBase> cls = eventClassMap.get(eventType);
			if (cls == null) {
				IMLog.info("ImModule", "invalid index = " + eventType);
				return;
			}
			// Needs an accessible no-argument constructor; otherwise one of the catch blocks
			// prints the trace and the event is dropped.
			ImLoginEvent.ETImLoginEventBase evt = cls.newInstance();
			// The payload is read before dispatch, so handlers see populated fields.
			evt.unmarshal(fm);
			dispatchEvent(evt);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
