/*
 * A second abstract ImHandler callback set that reuses many message numbers from ImChatHandler but
 * gives them different parameter lists. For example, 41009 here delivers only the message map, and
 * 41010 delivers a second map named mapMaxSeq. A subclass implements the callbacks, and the
 * constructor passes its Looper to ImHandler.
 */
package com.im.outlet.imchat;

import android.os.Looper;
import android.util.Pair;

import com.im.mobile.ImHandler;
import com.im.protocol.base.ImChatProtocol;

import java.util.Map;

public abstract class ImChatHandlerVer2 extends ImHandler {

	public ImChatHandlerVer2(Looper looper) {
		super(looper);
	}

	/**
	 * Same number as ImChatHandler's send result, but without anchorTs or fromAnonymousId.
	 */
	@MessageHandler(message = 41007)
	public abstract void onSendChatMsgRes(long fromUid, long seqId, byte flag,
			int result, String msg);

	@MessageHandler(message = 41009)
	public abstract void onReceiveOnlineImChatMsgRes(
			Map<Long, ImChatProtocol.ClientImChatMsgList> mapMsgs);
	
	@MessageHandler(message = 41010)
	public abstract void onReceiveOfflineImChatMsgRes(Map<Long, ImChatProtocol.ClientImChatMsgList> mapMsgs, Map<Long, Pair<Long, Long>> mapMaxSeq);

	@MessageHandler(message = 41018)
	public abstract void onSendImChatTimeout(long seqId, long seqIdEx,
			long phpSide);

	@MessageHandler(message = 41027)
	public abstract void onImChatStrangerTextType(
			Map<Long, Byte> strangerTypes);

	@MessageHandler(message = 41028)
	public abstract void onImResetStrangerTextType(int result);

	@MessageHandler(message = 41029)
	public abstract void onImAnalyzerMsgAlert(byte type, long a_uid,
			long b_uid, long msgSeq, int orderid, String msg, long a_openid,
			long b_openid);

	@MessageHandler(message = 41034)
	public abstract void onImGetKeFuStatusRes(long a_uid, long b_uid,
			int status, Map<Integer, String> testmap);

	@MessageHandler(message = 41031)
	public abstract void onImMsgVerifyCaRes(long req_seq, int cnt,
			Map<Integer, String> testmap);
	
	@MessageHandler(message = 41036)
	public abstract void onImRevertImMsgRes(long fromUid,long toUid,long seqId,int result);
	
	@MessageHandler(message = 41040)
	public abstract void onImRevertImMsgNotify(long fromUid,long toUid,long seqId,int flag);
	
	@MessageHandler(message = 42031)
	public abstract void onMutualLoginSyncReadInfo(long msgCount,long remainCount );
	
	/**
	 * The only 80003 callback in either handler class. It carries a single ClientImChatMsg
	 * together with a sequence number and a count.
	 */
	@MessageHandler(message = 80003)
	public abstract void onImUnReadMsgNotify( long msg_seq, int cnt, ImChatProtocol.ClientImChatMsg announceMsg);
	
	@MessageHandler(message = 41033)
	public abstract void onImAppForwardStatus(long result,long toUid,int status);
	
}
