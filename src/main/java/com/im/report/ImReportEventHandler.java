/*
 * Turns raw report-module payloads into typed events. A map from event code to event class picks
 * the class, a new instance parses the body, and the result goes to dispatchEvent. Only code 2,
 * the log-writing event, is registered.
 */
package com.im.report;

import com.duowan.mobile.utils.IMLog;
import com.im.base.EventHandler;
import com.im.base.ImImplBase;
import com.im.protocol.report.ImReportEvent;

import java.util.TreeMap;

public class ImReportEventHandler extends EventHandler
{
	private TreeMap<Integer, Class<? extends ImReportEvent.ImEvtReportBase>> eventClasses = new TreeMap<Integer, Class<? extends ImReportEvent.ImEvtReportBase>>();

	public ImReportEventHandler(ImImplBase implBase)
	{
		super(implBase);
		eventClasses.put(ImReportEvent.evtType.EVT_TYPE_2, ImReportEvent.ImEvtReportWriteLog.class);
	}

	@Override
	public void onEvent(int eventType, byte[] body)
	{
		ImReportEvent.ImEvtReportBase event = null;
		try
		{
			// Unknown codes are logged and dropped; reflection failures are printed and nothing is
			// dispatched.
			Class<? extends ImReportEvent.ImEvtReportBase> evtClass = eventClasses.get(eventType);
			if (evtClass == null)
			{
				IMLog.warn("ImModule", "invalid index = " + eventType);
				return;
			}
			event = evtClass.newInstance();
			event.unmarshall(body);
			dispatchEvent(event);
		} catch (InstantiationException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
	}
}
