/*
 * Builds the login module's outgoing requests. Each request class returns its id from the
 * package-private reqType constants through getRequestType, and ImLoginBaseReq gives them all
 * module type 0. Requests with a payload override marshall to push their fields in wire order and
 * then return the result of the base marshall. Those without a payload rely on the inherited
 * marshall.
 */
package com.im.protocol.login;

import com.im.protobase.ProtoReq;

public class ImLoginRequest {
	public static final int LOGIN_REQ_BASE_TYPE = 0;
	
	/**
	 * These ids are package-private, so code outside this package reads them through each class's
	 * public copy, such as LOGIN_REQ_TYPE.
	 */
	public static class reqType {
		 static final int REQ_LOGIN = 1;
		 static final int REQ_LOGOUT = 2;
		 static final int REQ_NETWORK_STATUS = 3;
		 /**
		  * No request class here uses REQ_RESERVED.
		  */
		 static final int REQ_RESERVED = 4;
		 static final int REQ_OFFLINE_MSG = 5;
		 static final int REQ_CHANGE_ONLINE_STATUS = 6;
		 static final int REQ_SET_TEST_FLAG = 7;
		 static final int REQ_SET_SYSTEM_INFO = 8;
		 static final int REQ_LOGIN_UAUTH = 9;
		 
		 /**（获取终端列表）*/
		 static final int REQ_GET_MY_TERM_INFO = 10;
		 
		/**发送客户端前后台切换登录通道*/
		 static final int REQ_APP_STATUS = 11;
	}

	
	
	public static class ImLoginBaseReq extends ProtoReq {

		@Override
		public int getRequestModuleType() {
			return LOGIN_REQ_BASE_TYPE;
		}
		
	}

	/**
	 * Fields are set only through the constructor and have no setters.
	 */
	public static class ImReqLogin extends ImLoginBaseReq {
		 public static final int LOGIN_REQ_TYPE = reqType.REQ_LOGIN;
		
		int loginAppId;
		String loginUserName;
		byte[] loginPasswordHash;
		byte loginPlatform;
		byte[] loginTokenOne;
		byte[] loginTokenTwo;
		int loginFlags;
		boolean loginAutoFlag;
		int loginVersionCode;
		int loginSubVersion;
		
		public ImReqLogin(int appId, String userName, byte[] password, byte platform, byte[] tokenOne, byte[] tokenTwo, int flags, boolean autoLogin, int versionCode, int subVersion){
			loginAppId = appId;
			loginUserName = userName;
			loginPasswordHash = password;
			loginPlatform = platform;
			loginTokenOne = tokenOne;
			loginTokenTwo = tokenTwo;
			loginFlags = flags;			
			loginAutoFlag = autoLogin;
			loginVersionCode = versionCode;
			loginSubVersion = subVersion;
		}
		
		@Override
		public byte[] marshall() {
			// Push order is the wire layout: app id, user name, password bytes, platform, two
			// tokens, flags, auto flag, version, sub version.
			pushInt(loginAppId);
			pushString(loginUserName);
			pushBytes(loginPasswordHash);
			pushByte(loginPlatform);
			pushBytes(loginTokenOne);
			pushBytes(loginTokenTwo);
			// Flags are held as an int but sent as one byte, so only the low 8 bits survive; for
			// example 0x1FF is cast to 0xFF and sent as -1.
			pushByte((byte)loginFlags);
			pushBool(loginAutoFlag);
			pushInt(loginVersionCode);
			pushInt(loginSubVersion);
			
			// The base marshall is called last, after every field is pushed, and its bytes are
			// what this method returns.
			return super.marshall();
		}
		
		@Override
		public int getRequestType() {
			return LOGIN_REQ_TYPE;
		}
	}
	
	public static class ImReqLogout extends ImLoginBaseReq {
		public static final int LOGOUT_REQ_TYPE = reqType.REQ_LOGOUT;
		
		@Override
		public int getRequestType() {
			return LOGOUT_REQ_TYPE;
		}

	}

	public static class ImReqNetworkStatus extends ImLoginBaseReq {
		public static final int NETWORK_STATUS_TYPE = reqType.REQ_NETWORK_STATUS;
		/**
		 * The 0 initializer is always replaced by the constructor argument.
		 */
		private int networkStatusValue = 0;
		public ImReqNetworkStatus(int value) {
			networkStatusValue = value;
		}
		
		@Override
		public byte[] marshall() {
			pushInt(networkStatusValue);
			return super.marshall();
		}
		
		@Override
		public int getRequestType() {
			return NETWORK_STATUS_TYPE;
		}

	}
	
	public static class ImReqChangeOnlineStatus extends ImLoginBaseReq {
		public static final int CHANGE_ONLINE_STATUS_TYPE = reqType.REQ_CHANGE_ONLINE_STATUS;
		private byte onlineStatusValue = 0;
		
		public ImReqChangeOnlineStatus(byte onlineStatusValue) {
			this.onlineStatusValue = onlineStatusValue;
		}
		
		
		@Override
		public byte[] marshall() {
			// Sent as one byte, unlike ImReqNetworkStatus, which pushes its value as an int.
			pushByte(onlineStatusValue);
			return super.marshall();
		}
		
		@Override
		public int getRequestType() {
			return CHANGE_ONLINE_STATUS_TYPE;
		}
	}
	
	public static class ImReqOfflineMsg extends ImLoginBaseReq {
		public static final int OFFLINE_MSG_TYPE = reqType.REQ_OFFLINE_MSG;
		
		/**
		 * Overrides marshall only to call the base one, so the request carries no payload.
		 */
		@Override
		public byte[] marshall() {			
			return super.marshall();
		}
		
		@Override
		public int getRequestType() {
			return OFFLINE_MSG_TYPE;
		}

	}	
	
	public static class ImReqSetTestFlag extends ImLoginBaseReq {
		public static final int SET_TEST_FLAG_TYPE = reqType.REQ_SET_TEST_FLAG;
		private String testFlag;

		public ImReqSetTestFlag(String testFlag) {
			this.testFlag = testFlag;
		}

		@Override
		public byte[] marshall() {
			pushString(testFlag);
			return super.marshall();
		}

		@Override
		public int getRequestType() {
			return SET_TEST_FLAG_TYPE;
		}
	}

	/**
	 * Has no constructor; the caller fills the public fields before marshall, and any field left
	 * unset is pushed as its default value.
	 */
	public static class ImReqSetSystemInfo extends ImLoginBaseReq {
		public static final int SET_SYSTEM_INFO_TYPE = reqType.REQ_SET_SYSTEM_INFO;
		public String systemModel;
		public String systemVersion;
		public String systemLanguage;
		public String systemCountry;
		public String systemChannel;
		public String systemDeviceId;
		public int systemScreenWidth;
		public String systemTimezone;
		public int systemFlagOne;
		public int systemFlagTwo;
		public boolean systemFlagThree;

		@Override
		public byte[] marshall() {
			// Six strings, an int, a string, two ints and a bool, in this order; moving any push
			// changes where the receiver finds every later field.
			pushString(systemModel);
			pushString(systemVersion);
			pushString(systemLanguage);
			pushString(systemCountry);
			pushString(systemChannel);
			pushString(systemDeviceId);
			pushInt(systemScreenWidth);
			pushString(systemTimezone);
			pushInt(systemFlagOne);
			pushInt(systemFlagTwo);
			pushBool(systemFlagThree);
			return super.marshall();
		}

		@Override
		public int getRequestType() {
			return SET_SYSTEM_INFO_TYPE;
		}
	}
	
	public static class ImReqLoginUauth extends ImLoginBaseReq{
		public static final int LOGIN_UAUTH_TYPE = reqType.REQ_LOGIN_UAUTH;
		
		/**
		 * Sent as a single bool; nothing else is pushed for this request.
		 */
		boolean uauthEnabled;
		
		public ImReqLoginUauth(boolean uauth) {
			uauthEnabled = uauth;			
		}
		
		@Override
		public byte[] marshall() {		 
			
			pushBool(uauthEnabled);			
			return super.marshall();
		}
		
		@Override
		public int getRequestType() {
			return LOGIN_UAUTH_TYPE;
		}
	}
	
	
	/*获取终端列表*/
	public static class ImReqGetMyTermInfo extends ImLoginBaseReq {
		/**
		 * Inherits marshall unchanged, so the request carries no fields of its own.
		 */
		public static final int GET_MY_TERM_INFO_TYPE = reqType.REQ_GET_MY_TERM_INFO;
		
		@Override
		public int getRequestType() {
			return GET_MY_TERM_INFO_TYPE;
		}
	}
	
	
	//App Status
	public static class AppStatusReq extends ImLoginBaseReq{
		public static final int APP_STATUS_TYPE = reqType.REQ_APP_STATUS;
		public Boolean appActive;//true:前台 false:后台
		public long requestTime;
		
		public AppStatusReq(Boolean active) {
			this.appActive=active;
			// The timestamp is taken in milliseconds when the object is built, not when it is
			// marshalled, so a request sent later still carries its construction time.
			requestTime=System.currentTimeMillis();
		}
		
		@Override
		public byte[] marshall() {
			// The active flag goes first and the 64-bit time second.
			pushBool(appActive);
			pushLong(requestTime);
			return super.marshall();
		}
		@Override
		public int getRequestType() {
			return APP_STATUS_TYPE;
		}
		
		
		
	}
	
}
