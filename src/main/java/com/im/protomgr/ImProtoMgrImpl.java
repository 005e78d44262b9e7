/*
 * Routes requests and responses between module implementations and ImSdk. Module objects are
 * created lazily by their getters, each with this object as owner. sendRequest drops null or
 * marked-invalid requests and passes module type, request type and marshalled body to the static
 * ImSdk.sendRequest. onResponse hands incoming data to the login, channel or report module for
 * module type 0, 100 or 3, but only once that module exists; otherwise it logs an error.
 */
package com.im.protomgr;

import com.duowan.mobile.utils.IMLog;
import com.im.base.IIMAPICallback;
import com.im.base.ImImplBase;
import com.im.channel.ImChannelImpl;
import com.im.jni.ImSdk;
import com.im.login.ImLoginImpl;
import com.im.protobase.ProtoReq;
import com.im.report.ImReportImpl;

public class ImProtoMgrImpl implements IIMAPICallback {
	private ImSdk sdk;
	private ImLoginImpl loginImpl;
	private ImChannelImpl channelImpl;
	private ImReportImpl reportImpl;

	/**
	 * b says whether the native library loaded; if not, the Java transport (ImSdk without libim)
	 * carries the requests.
	 */
	public ImProtoMgrImpl(boolean b){
		// Both branches build ImSdk with this object as callback; only the log line differs.
		if (!b){
			IMLog.debug(this, "ImSdk LoadLibrary failed, using the Java transport");
			sdk = new ImSdk(this);
		}else{
			sdk = new ImSdk(this);//call native function
		}
	}

	public ImLoginImpl getLoginImpl() {
		if (loginImpl == null) {
			loginImpl = new ImLoginImpl(this);
		}
		return loginImpl;
	}

	public ImImplBase getChannelImpl() {
		if (channelImpl == null) {
			channelImpl = new ImChannelImpl(this);
		}
		return channelImpl;
	}

	public ImImplBase getReportImpl()
	{
		if (reportImpl == null)
			reportImpl = new ImReportImpl(this);
		return reportImpl;
	}

	/**
	 * Only login and channel are created here; the report module exists only after getReportImpl
	 * is first called, so report responses before that fall through to the error log.
	 */
	public void initModules() {
		getLoginImpl();
		getChannelImpl();
	}


	public void sendRequest(ProtoReq req) {
		if (sdk == null){
			IMLog.debug(this, "ImSdk LoadLibrary failed,can't do any request!!!");
			return;
		}
		// Module type 10001 and request type -1 mark requests that are logged and not sent.
		if (req == null || req.getModType() == 10001 || req.getReqType() == -1)
		{
			IMLog.debug(this, "invalid request!!!");
			return;
		}
		ImSdk.sendRequest(req.getModType(), req.getReqType(), req.marshall());
	}

	@Override
	public void onResponse(int mType, int eType, byte[] data) {
		// Responses for module type 10001 are ignored without any log.
		if (mType == 10001)
			return;

		if (loginImpl != null && mType == 0)
			loginImpl.onReceived(mType, eType, data);
		else if (channelImpl != null && mType == 100)
			channelImpl.onReceived(mType, eType, data);
		else if (reportImpl != null && mType == 3)
			reportImpl.onReceived(mType, eType, data);
		else
			IMLog.error("ImModule", "ImProtoMgrImpl.onEvent mType=%d, eType=%d", mType, eType);
	}
}
