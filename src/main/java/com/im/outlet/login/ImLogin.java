/*
 * Sends login, logout and session-state requests through the login implementation of the
 * IImProtoMgr singleton. The two login variants build the same ImReqLogin; they differ only in the
 * cookie bytes supplied. After a login request is handed off, debug mode is switched on and the
 * narrowed user id is stored in the manager. Logout switches debug mode off and clears the
 * manager's data.
 */
package com.im.outlet.login;

import com.duowan.mobile.utils.IMLog;
import com.im.base.NumberUtils;
import com.im.outlet.IImProtoMgr;
import com.im.outlet.ImModule;
import com.im.protocol.login.ImLoginRequest;
import com.yy.udbauth.AuthSDK;

public final class ImLogin {

	private static boolean loggedIn;

	public static void setTestFlag(String content)
	{
		ImLoginRequest.ImReqSetTestFlag imReqSetTestFlag = new ImLoginRequest.ImReqSetTestFlag(content); 
		IImProtoMgr.getInstance().getLoginImpl().sendRequest(imReqSetTestFlag);
	}

	public static void loginWithCookieAndTicket(long vuserId, String imAccount,
			byte[] imPasswd, byte appId, byte[] cookie, byte[] ticket, int x,
			boolean isAutoLogin, int appVersion) {
		// The network type is read at call time and sent inside the login request.
		int netType = ImModule.getNetworkType();
		// A null cookie or ticket is only logged; the login still proceeds, and the cookie is
		// passed on as given.
		if (null == cookie) {
			IMLog.error("ImModule","cookie = null");
		} else if (null == ticket) {
			IMLog.error("ImModule","ticket = null");
		} else {
			IMLog.info("ImModule","cookie length=%d, ticket length=%d",
					cookie.length, ticket.length);
		}
		// A null token is replaced by "" so that getBytes() below does not throw. The token bytes
		// fill the request slot after the cookie, and the ticket array appears only in the log
		// line above.
		String udbToken = AuthSDK.getToken("yyim");
		if (udbToken == null) {
			udbToken = "";
			IMLog.error("ImModule","token = null");
		}
		int userId = NumberUtils.longToUint32Int(vuserId);
		ImLoginRequest.ImReqLogin imReqLoginCookie = new ImLoginRequest.ImReqLogin(userId, imAccount,
				imPasswd, appId, cookie, udbToken.getBytes(), x, isAutoLogin, appVersion, netType);
		IImProtoMgr.getInstance().getLoginImpl().sendRequest(imReqLoginCookie);
		// Manager state is updated only after the request has been passed to sendRequest.
		IImProtoMgr.getInstance().setDebugMode(true);
		IImProtoMgr.getInstance().setUserId(userId);
	}

	public static void loginWithToken(long vuserId, String imAccount,
			byte[] imPasswd, byte appId, int x, boolean isAutoLogin, int appVersion) {
		int netType = ImModule.getNetworkType();
		String udbToken = AuthSDK.getToken("yyim");
		if (udbToken == null) {
			udbToken = "";
			IMLog.error("ImModule","token = null");
		}

		int userId = NumberUtils.longToUint32Int(vuserId); 
		// An empty byte array takes the place of the cookie.
		ImLoginRequest.ImReqLogin imReqLoginNoneCookie = new ImLoginRequest.ImReqLogin(userId, imAccount,
				imPasswd, appId, "".getBytes(), udbToken.getBytes(), x, isAutoLogin, appVersion, netType);

		IImProtoMgr.getInstance().getLoginImpl().sendRequest(imReqLoginNoneCookie);
		IImProtoMgr.getInstance().setDebugMode(true);
		IImProtoMgr.getInstance().setUserId(userId);
	}

	public static void logout() {
		ImLoginRequest.ImReqLogout ImReqLogout = new ImLoginRequest.ImReqLogout();
		IImProtoMgr.getInstance().getLoginImpl().sendRequest(ImReqLogout);
		IImProtoMgr.getInstance().setDebugMode(false);
		// Data is cleared only after the logout request has been handed to sendRequest.
		IImProtoMgr.getInstance().clearData();
	}

	public static void changeOnlineStatus(byte status) {
		ImLoginRequest.ImReqChangeOnlineStatus ImReqChangeOnlineStatus = new ImLoginRequest.ImReqChangeOnlineStatus(
				status);
		IImProtoMgr.getInstance().getLoginImpl().sendRequest(ImReqChangeOnlineStatus);
	}

	public static void setNetworkStatus(int iStatus){
		ImLoginRequest.ImReqNetworkStatus ImReqNetworkStatus = new ImLoginRequest.ImReqNetworkStatus(iStatus);
		IImProtoMgr.getInstance().getLoginImpl().sendRequest(ImReqNetworkStatus);
	}
	public static void setAppStatus(boolean bOpen){
		ImLoginRequest.AppStatusReq k = new ImLoginRequest.AppStatusReq(bOpen);
		IImProtoMgr.getInstance().getLoginImpl().sendRequest(k);
	}	
	
	public static void getMyTermInfo(){
		ImLoginRequest.ImReqGetMyTermInfo ImReqGetMyTermInfo = new ImLoginRequest.ImReqGetMyTermInfo();
		IImProtoMgr.getInstance().getLoginImpl().sendRequest(ImReqGetMyTermInfo);
	}
}
