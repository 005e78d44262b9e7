/*
 * Defines the report module's numeric event codes and its events. The base event reports module
 * type 3 and returns whatever eventType a subclass sets. The log-writing event fills its text from
 * a payload.
 */
package com.im.protocol.report;

import com.im.protobase.ProtoEvent;

public class ImReportEvent {
	public static class evtType
	{
		public static final int EVT_TYPE_1 = 1;
		public static final int EVT_TYPE_2 = 2;
		public static final int EVT_TYPE_3 = 3;
		public static final int EVT_TYPE_4 = 4;
		public static final int EVT_TYPE_5 = 5;
		public static final int EVT_TYPE_6 = 6;
	}

	public static class ImEvtReportBase extends ProtoEvent
	{
		@Override
		public int getEventType()
		{
			return eventType;
		}

		@Override
		public int getModuleType()
		{
			// module id of the report module
			return 3;
		}

		protected int eventType;
	}

	public static class ImEvtReportWriteLog extends ImEvtReportBase
	{
		/**
		 * 上报日志信息
		 */
		public String logText;

		public ImEvtReportWriteLog()
		{
			eventType = evtType.EVT_TYPE_2;
		}

		@Override
		public void unmarshall(byte[] data)
		{
			super.unmarshall(data);
			// The base fields are read first by super, then the log text is popped as a UTF-8
			// string, so the field order must match the payload.
			logText = popString("utf-8");
		}
	}

}
