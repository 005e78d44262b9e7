/*
 * Report module implementation that installs an ImReportEventHandler to decode its incoming
 * events.
 */
package com.im.report;

import com.im.base.ImImplBase;
import com.im.protomgr.ImProtoMgrImpl;

public class ImReportImpl extends ImImplBase
{
	public ImReportImpl(ImProtoMgrImpl pmapi)
	{
		super(pmapi);
		eventHandler = new ImReportEventHandler(this);
	}
}
