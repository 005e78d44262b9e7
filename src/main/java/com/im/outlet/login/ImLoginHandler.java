/*
 * Abstract ImHandler subclass whose callbacks are all abstract; each one is tagged through
 * @MessageHandler with a numeric id in the 30001 to 30009 range, and 30006 is absent. Concrete
 * subclasses supply the bodies, and the constructor passes its Looper to ImHandler.
 */
package com.im.outlet.login;

import android.os.Looper;

import com.im.mobile.ImHandler;
import com.im.protocol.login.ImLoginEvent;

import java.util.Collection;

/**
 * Handler专门用来处理登陆模块的请求返回
 * 
 */
public abstract class ImLoginHandler extends ImHandler {

	public ImLoginHandler(Looper looper) {
		super(looper);
	}

	/** Response of IM login status */
	@MessageHandler(30001)
	public abstract void onIMLoginStatusChanged(int status);

	@MessageHandler(30002)
	public abstract void onIMOnlineStatusChanged(byte status);

	@MessageHandler(30003)
	public abstract void onSyncServerTime(long time);

	@MessageHandler(30004)
	public abstract void onIMLogout();

	@MessageHandler(30005)
	public abstract void onUploadLogReq(String logFilePath, int url);
	
	
	/**
	 * Tagged 30007; it carries hashes, URLs, a token and a payload, where 30005 carries only a
	 * path and an int.
	 */
	@MessageHandler(30007)
	public abstract void onUploadLogReq2(String md5, String audioUrl, String imUrl, int reason, int ttl, String token, String payload, int ext);
	
	@MessageHandler(30008)
	public abstract void onImTerminalInfoNotify(Collection<ImLoginEvent.ImTerminalInfo> m);
 	
	  
	@MessageHandler(30009)
	public abstract void onImWriteLog(String logIdent); 
}
