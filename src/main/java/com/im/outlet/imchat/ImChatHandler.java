/*
 * Abstract callback surface for chat results and notifications, built on ImHandler with the Looper
 * given to its constructor. Each abstract method carries a @MessageHandler message number that
 * ties it to one incoming message kind. A concrete subclass supplies the bodies. Ids and sequences
 * arrive as long, even though ImChat sends them as converted ints.
 */
package com.im.outlet.imchat;

import android.os.Looper;
import android.util.Pair;

import com.im.mobile.ImHandler;
import com.im.protocol.base.ImChatProtocol;

import java.util.Collection;
import java.util.Map;

public abstract class ImChatHandler extends ImHandler{

	public ImChatHandler(Looper looper) {
		super(looper);
	}
	
	/**
	 * The only send-result callback here that also receives anchorTs and fromAnonymousId. The
	 * 41007 callback in ImChatHandlerVer2 lacks both.
	 */
	@MessageHandler(message = 41007)
	public abstract void onSendChatMsgRes(long fromUid, long seqId, byte flag, int result, String msg, long anchorTs, long fromAnonymousId);
	
	@MessageHandler(message = 41009)
	public abstract void onPullImChatMsgRes(long result, long needMore, Map<Long, ImChatProtocol.ClientImChatMsgList> mapMsgs);
	
	/**
	 * The history result takes an int result and a flat Collection, whereas the other pull results
	 * take a long result and a map keyed by Long.
	 */
	@MessageHandler(message = 41025)
	public abstract void onPullImChatHistoryMsgRes(int result, long needMore, Collection<ImChatProtocol.ClientImChatMsgInfo> mapMsgs);

	@MessageHandler(message = 41021)
	public abstract void onPullImChatAppMsgRes(long result, long needMore, Map<Long, ImChatProtocol.ClientImChatMsgList> mapMsgs);
	
	/**
	 * The login pull results come in two forms. Numbers 41010 and 41022 add a map of Pair<Long,
	 * Long> per key, while 41023 and 41024 add a ClientImChatMsgStatus per key.
	 */
	@MessageHandler(message = 41010)
	public abstract void onPullLoginImChatMsgRes(long result, long needMore, Map<Long, ImChatProtocol.ClientImChatMsgList> mapMsgs, Map<Long, Pair<Long, Long>> mapSegmentIds);
	
	@MessageHandler(message = 41023)
	public abstract void onPullLoginImChatMsgResV2(long result, long needMore,
			Map<Long, ImChatProtocol.ClientImChatMsgList> mapMsgs, Map<Long, ImChatProtocol.ClientImChatMsgStatus> mapStatus);
	
	@MessageHandler(message = 41022)
	public abstract void onPullLoginImChatAppMsgRes(long result, long needMore, Map<Long, ImChatProtocol.ClientImChatMsgList> mapMsgs, Map<Long, Pair<Long, Long>> mapSegmentIds);
	
	@MessageHandler(message = 41024)
	public abstract void onPullLoginImChatAppMsgResV2(long result, long needMore, Map<Long, ImChatProtocol.ClientImChatMsgList> mapMsgs, Map<Long, ImChatProtocol.ClientImChatMsgStatus> mapStatus);
	
	@MessageHandler(message = 41008)
	public abstract void onNewMsgNotify(long seqId, long seqIdEx);
	
	/**
	 * Extends the 41008 notification with newSegmentId and versionTs.
	 */
	@MessageHandler(message = 41020)
	public abstract void onNewMsgAndReadInfoNotify(long seqId, long seqIdEx, long newSegmentId, long versionTs);
	
	@MessageHandler(message = 41018)
	public abstract void onSendImChatTimeout(long seqId, long seqIdEx, long phpSide);

	@MessageHandler(message = 41027)
	public abstract void onImChatStrangerTextType(Map<Long, Byte> strangerTypes);
	
	@MessageHandler(message = 41028)
	public abstract void onImResetStrangerTextType(int result);
	@MessageHandler(message = 41033)
	public abstract void onImAppForwardStatus(long result,long toUid,int status);
	
	@MessageHandler(message = 41029)
	public abstract void onImAnalyzerMsgAlert(byte type, long a_uid, long b_uid, long msgSeq, int orderid, String msg, long a_openid, long b_openid);
	
	@MessageHandler(message = 41034)
	public abstract void onImGetKeFuStatusRes(long a_uid, long b_uid, int status, Map<Integer, String> testmap);
	

	@MessageHandler(message = 41031)
	public abstract void onImMsgVerifyCaRes(long req_seq, int cnt, Map<Integer, String> testmap);

	@MessageHandler(message = 41036)
	public abstract void onImRevertImMsgRes(long fromUid,long toUid,long seqId,int result);
	
	@MessageHandler(message = 41040)
	public abstract void onImRevertImMsgNotify(long fromUid,long toUid,long seqId,int flag);

	/**
	 * A 42031 number, outside the 41xxx range used by the chat callbacks above.
	 */
	@MessageHandler(message = 42031)
	public abstract void onMutualLoginSyncReadInfo(long msgCount,long remainCount );
	
	/**
	 * The 43101–43104 callbacks report results of the four voice-chat sends, each with a boolean.
	 * The callbacks from 43105 to 43108 carry a String flag and a seqId instead.
	 */
	@MessageHandler(message = 43101)
	public abstract void onImVoiceChatInviteRes(long fromUid,long toUid, boolean flag);
	
	@MessageHandler(message = 43102)
	public abstract void onImVoiceChatAckInviteRes(long fromUid, long toUid, boolean accept);
	
	@MessageHandler(message = 43103)
	public abstract void onImVoiceChatSendChannelRes(long fromUid,long toUid, boolean flag);
	
	@MessageHandler(message = 43104)
	public abstract void onImVoiceChatQuitRes(long fromUid,long toUid, boolean flag);
	
	@MessageHandler(message = 43105)
	public abstract void onImVoiceChatRecvInvite( String flag,long toUid,long seqId);
	
	@MessageHandler(message = 43106)
	public abstract void onImVoiceChatRecvAck(String flag,long toUid,long seqId , boolean accept);
	
	@MessageHandler(message = 43107)
	public abstract void onImVoiceChatRecvChannel( String flag,long toUid,long seqId, long channelId);
	
	@MessageHandler(message = 43108)
	public abstract void onImVoiceChatRecvQuit( String flag,long toUid,long seqId, long channelId);

	@MessageHandler(message = 43109)
	public abstract void onImSendPeerMsgReadInfoRes(long dwPeerUid,long dwReadSeq,boolean bResult);

	/**
	 * Receives the peer's read position as separate dwSeq, dwReadSeq and dwReadSeqEx values, plus
	 * a trace string and a timestamp.
	 */
	@MessageHandler(message = 43110)
	public abstract void onImRecvPeerMsgReadInfo(String  strTraceId, long dwPeerUid,long dwSeq,long dwReadSeq,long dwReadSeqEx,long dwTimeStamp);

}
