/*
 * Abstract ImHandler subclass with a single callback tagged 44001, which receives the fields of a
 * system message.
 */
package com.im.outlet.sysmsg;

import android.os.Looper;

import com.im.mobile.ImHandler;

/**
 * Handler专门用来处理系统通知的事件
 * 
 */
public abstract class ImSysMsgHandler extends ImHandler {

	public ImSysMsgHandler(Looper looper) {
		super(looper);
	}
  
	@MessageHandler(44001)
	public abstract void onRecvSysMsgV2(int type, int appid, int toUid, int urlSeq, String payload);
}
