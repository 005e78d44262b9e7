/*
 * Abstract ImHandler whose one abstract callback, onWriteLog, is tagged with message id 50001.
 */
package com.im.outlet.report;

import android.os.Looper;

import com.im.mobile.ImHandler;

/**
 * Handler专门用来处理上报
 * 
 */
public abstract class ImReportHandler extends ImHandler {

	public ImReportHandler(Looper looper) {
		super(looper);
	}


	  
	@MessageHandler(50001)
	public abstract void onWriteLog(String logFileName); 
}
