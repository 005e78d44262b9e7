/*
 * Defines the login module's event types, decoded from bytes handed in by the protocol layer. Each
 * event class sets its id from the evtType constants in its constructor, and ETImLoginEventBase
 * reports that id with module type 0, so a receiver can tell the events apart. Every unmarshall
 * calls the base unmarshall first and then pops its own fields in a fixed order that must match
 * the sender's layout. MetricsReportIterm and ImTerminalInfo are list elements, decoded through
 * unmarshallBuffer when an event pops a collection of them.
 */
package com.im.protocol.login;

import com.im.base.NumberUtils;
import com.im.protobase.ProtoEvent;
import com.im.protobase.ProtoPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;

public class ImLoginEvent{

	/**
	 * Shared base for the login events: getEventType returns whatever eventId the subclass
	 * constructor stored, and getEventModuleType is fixed at 0.
	 */
	public static class ETImLoginEventBase extends ProtoEvent {

		/**
		 * Left at 0 unless a subclass constructor assigns it, so a new event class that forgets to
		 * set it reports type 0.
		 */
		int eventId;
		
		@Override
		public int getEventType() {
			return eventId;
		}

	    @Override
	    public int getEventModuleType() {
	    	return 0;
	    }
		
	}
	
	/**
	 * Event ids used by the constructors below; 10 is not defined, and the values from 100 up form
	 * a separate block from 1 to 13.
	 */
	public static class evtType {
		public static final int LOGIN_RES = 1;
		public static final int LOGOUT = 2;
		public static final int UAUTH_UPDATE = 3;
		public static final int RELOGIND = 4;
		public static final int SEND_HTTP_DATA = 5;
		public static final int DC_CHANGED = 6;
		public static final int WRITE_LOG = 7;
		public static final int ONLINE_STAT_CHANGE = 8;
		public static final int UPLOAD_LOG_REQ = 9;
		public static final int UPLOAD_LOG_REQ2 = 11;
		public static final int REPORT_METRICS = 12;
		public static final int REPORT_HIIDO = 13;
		
		public static final int SYNC_SERVER_TIME = 100;
		
		public static final int REPORT_GMSG_TOKEN = 101;
		
		public static final int TERMINAL_INFO_CHANGED = 102;
		
		public static final int GET_MY_TERMINAL_INFO_RES = 103;
	}

	public static class ImEvtLoginRes extends ETImLoginEventBase{
		
		public ImEvtLoginRes() { eventId = evtType.LOGIN_RES; }
		public int loginResult;
		
		@Override
		public void unmarshall(byte[] marshalled){
			// The base unmarshall runs before any pop, so the pops read from the data it has taken
			// in.
			super.unmarshall(marshalled);
			loginResult = popInt();
		}
	}
	
	public static class ImEvtLogout extends ETImLoginEventBase{
		
		/**
		 * Carries no payload, so the inherited unmarshall alone decodes it.
		 */
		public ImEvtLogout() { eventId = evtType.LOGOUT; }
		
	}
	
	public static class ImEvtUauthUpdate extends ETImLoginEventBase{
		
		public ImEvtUauthUpdate() { eventId = evtType.UAUTH_UPDATE; }
		
		public byte[] uauthTokenOne;
		public byte[] uauthTokenTwo;
		public byte[] uauthTokenThree;
		
		@Override
		public void unmarshall(byte[] marshalled){
			super.unmarshall(marshalled);
			// The three byte arrays are read back to back, and only their order tells them apart.
			uauthTokenOne = popBytes();
			uauthTokenTwo = popBytes();
			uauthTokenThree = popBytes();
		}
	}
	
	public static class ImEvtRelogind extends ETImLoginEventBase{
		
		public ImEvtRelogind() { eventId = evtType.RELOGIND; }
		
		public int relogindReason;
		
		@Override
		public void unmarshall(byte[] marshalled){
			super.unmarshall(marshalled);
			relogindReason = popInt();
		}
	}	
	

	public static class ImEvtSendHttpData extends ETImLoginEventBase{
		
		public ImEvtSendHttpData() { eventId = evtType.SEND_HTTP_DATA; }
		
		public String httpUrl;
		public String httpBody;
		
		@Override
		public void unmarshall(byte[] marshalled){
			super.unmarshall(marshalled);
			// Both strings are decoded as UTF-8, the URL first and then the body.
			httpUrl = popEncodedString("utf-8");
			httpBody = popEncodedString("utf-8");
		}
	}	

	public static class ImEvtDCChanged extends ETImLoginEventBase{
		
		public ImEvtDCChanged() { eventId = evtType.DC_CHANGED; }
		

		/**
		 * Possible values of dcState; the popped int is stored without any check against these
		 * constants, so an unknown value passes through unchanged.
		 */
		public static final int DC_STATE_NONE = 0;
		public static final int DC_STATE_START = 1;
		public static final int DC_STATE_MIGRATING = 2;
		public static final int DC_STATE_DONE = 3;
		
		public int dcState;
		
		@Override
		public void unmarshall(byte[] marshalled){
			super.unmarshall(marshalled);
			dcState = popInt();
		}
	}	
	
	public static class ImEvtWriteLog extends ETImLoginEventBase{
		
		public ImEvtWriteLog() { eventId = evtType.WRITE_LOG;}
		
		public String logText;
		
		@Override
		public void unmarshall(byte[] marshalled){
			super.unmarshall(marshalled);
			logText = popEncodedString("utf-8");
		}
	}
	
	public static class ImEvtOnlineStatChange extends ETImLoginEventBase{
		public ImEvtOnlineStatChange() { eventId = evtType.ONLINE_STAT_CHANGE; }
		public byte onlineStatus;
		
		@Override
		public void unmarshall(byte[] marshalled){
			super.unmarshall(marshalled);
			// Reads a single byte rather than an int, unlike the other status-style events here.
			onlineStatus = popByte();
		}
	}

	public static class ImEvtUploadLogReq extends ETImLoginEventBase {
		
		public ImEvtUploadLogReq() { eventId = evtType.UPLOAD_LOG_REQ; }
		
		/**
		 * Older form of the upload request with just a file name and flags; ImEvtUploadLogReq2
		 * also carries path, URL, range and ids.
		 */
		public String logFileNameOld;
		public int logFlagsOld;
		 
		@Override
		public void unmarshall(byte[] marshalled){
			super.unmarshall(marshalled);
			logFileNameOld = popEncodedString("utf-8");
			logFlagsOld = popInt();
		}
	}
	
	public static class ImEvtUploadLogReq2 extends ETImLoginEventBase {
		
		public ImEvtUploadLogReq2() { eventId = evtType.UPLOAD_LOG_REQ2; }
		
		public String logFileName;
		public String logFilePath;
		public String logUploadUrl;
		public int logOffset;
		public int logLength;
		public String logUserId;
		public String logDeviceId;
		public int logFlags;
	
		 
		@Override
		public void unmarshall(byte[] marshalled){
			super.unmarshall(marshalled);
			// Eight fields in a fixed order: three strings, two ints, two strings, one int;
			// inserting or moving one shifts every later read.
			logFileName = popEncodedString("utf-8");
			logFilePath = popEncodedString("utf-8");
			logUploadUrl = popEncodedString("utf-8");
			logOffset = popInt();
			logLength = popInt();
			logUserId = popEncodedString("utf-8");
			logDeviceId = popEncodedString("utf-8");
			logFlags = popInt();
		}
	}
	
	public static class ImEvtReportMetrics extends ETImLoginEventBase {
		
		public ImEvtReportMetrics() { eventId = evtType.REPORT_METRICS; }
		
		public ArrayList<MetricsReportIterm> metricsItems;
		public String metricsTag;
		
		@Override
		public void unmarshall(byte[] marshalled){
			super.unmarshall(marshalled);			
			// popCollection is given the list class and the element class, and each element is
			// filled by MetricsReportIterm.unmarshallBuffer; the cast back to ArrayList is
			// unchecked.
			metricsItems = (ArrayList<MetricsReportIterm>) popCollection(ArrayList.class, MetricsReportIterm.class);
			metricsTag = popEncodedString("utf-8");
		}
	}
	
	/**
	 * One entry of a metrics report, decoded from a shared ByteBuffer rather than its own byte
	 * array so it can be read as part of a collection.
	 */
	public static class MetricsReportIterm extends ProtoPacket {
		
		public String itemName;
		
		public String itemValue;
		
		public int itemCount;
		
		public String itemUnit;
		
		public boolean itemFlagOne;
		
		public String itemExtra;
		
		public boolean itemFlagTwo;
		
		@Override
		public void unmarshallBuffer(ByteBuffer buffer) {
			super.unmarshallBuffer(buffer);
			
			itemName = popEncodedString("utf-8");
			itemValue = popEncodedString("utf-8");
			itemCount = popInt();
			itemUnit = popEncodedString("utf-8");
			// The two flags are interleaved with the strings, so the layout is name, value, count,
			// unit, flag, extra, flag.
			itemFlagOne = popBool();
			itemExtra = popEncodedString("utf-8");
			itemFlagTwo = popBool();
		}
	}
	
	/**
	 * hiido 统计上报
	 * */
	public static class ImEvtReportHiido extends ETImLoginEventBase {
		
		public ImEvtReportHiido() { eventId = evtType.REPORT_HIIDO; }
		
		public String reportKey;
		public String reportValue;
		
		
		@Override
		public void unmarshall(byte[] marshalled){
			super.unmarshall(marshalled);			
			reportKey = popEncodedString("utf-8");
			reportValue = popEncodedString("utf-8");
		}
	}
	
	public static class ImEvtSyncServerTime extends ETImLoginEventBase {
		
		public ImEvtSyncServerTime() { eventId = evtType.SYNC_SERVER_TIME; }
		
		public int serverTime;
		
		
		@Override
		public void unmarshall(byte[] marshalled){
			super.unmarshall(marshalled);			
			serverTime = popInt();
		}
	}
	
	
	public static class ImEvtReportGMsgToken extends ETImLoginEventBase {
		
		/**
		 * No unmarshall override, so only the base decoding runs and the event carries nothing
		 * beyond its id.
		 */
		public ImEvtReportGMsgToken() { eventId = evtType.REPORT_GMSG_TOKEN; }
		
	}
	
	/**
	 * One terminal entry, decoded from a buffer when a terminal-list event pops a collection of
	 * these.
	 */
	public static class ImTerminalInfo extends ProtoPacket {
		public long terminalId;
		public int terminalTypeCode;
		public int terminalStatusCode;
		public int terminalFlagOne;
		public int terminalFlagTwo;
		public String terminalName;

		@Override
		public void unmarshallBuffer(ByteBuffer buffer) {
			super.unmarshallBuffer(buffer);

			// The popped int goes through NumberUtils.uint32ToLong and is kept as a long, while
			// the other ints stay as popped.
			terminalId = NumberUtils.uint32ToLong(popInt());
			terminalTypeCode = popInt();
			terminalStatusCode = popInt();
			terminalFlagOne = popInt();
			terminalFlagTwo = popInt();
			terminalName = popEncodedString("utf-8");
		}
	}
	
	
	public static class ImEvtTerminalInfoChanged extends ETImLoginEventBase {
		
		public ImEvtTerminalInfoChanged() { eventId = evtType.TERMINAL_INFO_CHANGED; }
		public Collection<ImTerminalInfo> changedTerminalInfos;
		
		@Override
		public void unmarshall(byte[] marshalled){
			super.unmarshall(marshalled);
		    // Each element is built as an ImTerminalInfo and filled by its unmarshallBuffer; the
		    // list class is ArrayList even though the field is typed as Collection.
		    changedTerminalInfos = popCollection(ArrayList.class, ImTerminalInfo.class);
		}
	}
	
	public static class ImEvtGetMyTerminalInfoRes extends ETImLoginEventBase {
		
		public ImEvtGetMyTerminalInfoRes() { eventId = evtType.GET_MY_TERMINAL_INFO_RES; }
		public Collection<ImTerminalInfo> terminalInfos;
		
		@Override
		public void unmarshall(byte[] marshalled){
			super.unmarshall(marshalled);
			// Decoded exactly like ImEvtTerminalInfoChanged; only the event id and field name
			// differ.
			terminalInfos = popCollection(ArrayList.class, ImTerminalInfo.class);
		}
	}
}
