/*
 * Static helpers that turn chat actions into ImChatRequest objects and hand them to the app
 * implementation held by the IImProtoMgr singleton. Each request path narrows long ids into 32-bit
 * ints with NumberUtils first. The message-sending paths first check the sequence id and text
 * length; if a check fails they log and return, and the caller is given no signal. uploadReadInfo
 * is the one method that does not send: it stores its request with savePacket.
 */
package com.im.outlet.imchat;

import com.duowan.mobile.utils.IMLog;
import com.im.base.NumberUtils;
import com.im.base.PacketHelper;
import com.im.outlet.IImProtoMgr;
import com.im.protocol.base.ImChatProtocol;
import com.im.protocol.channel.chat.ImChatRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class ImChatVer2 {
	/**
	 * Returns the manager's saved count, as an int.
	 */
	public static int getChatSeqId() {
		return IImProtoMgr.getInstance().getSavedCount();
	}

	/**
	 * Returns the manager's server time, as an int.
	 */
	public static int getChatSeqIdEx() {
		return IImProtoMgr.getInstance().getServerTime();
	}

	public static void sendChatMsg(long fromUid, long toUid, long seqId, int msgType,
		String msg, boolean isReaded, byte topClientType, byte bottomClientType, byte status, Map<Integer, String> extras) {
		// seqId must lie in the unsigned 32-bit range, from 0 to maxUint32Value inclusive. For
		// example, -1 and 4294967296 are both rejected.
		if (seqId > NumberUtils.maxUint32Value() || seqId < 0) {
			IMLog.info("ImModule","sendChatMsg: SeqId=%d invalid", seqId);
			return;
		}

		// A null msg skips the length check and is passed into the request as null.
		if (null != msg)
		{
			// longest chat message text that may be sent
			if (msg.length() > 7168)
			{
				// The limit counts UTF-16 chars: 7168 chars is accepted and 7169 is dropped.
				IMLog.info("ImModule","sendChatMsg: msg.lengh = %d", msg.length());
				return;
			}	
		}

		// Only seqId was range-checked above; fromUid and toUid reach longToUint32Int exactly as
		// given.
		int seqIdUint32 = NumberUtils.longToUint32Int(seqId); 
		int fromUidUint32 = NumberUtils.longToUint32Int(fromUid); 
		int toUidUint32 = NumberUtils.longToUint32Int(toUid); 
		ImChatRequest.ImReqSendChatMsg req = new ImChatRequest.ImReqSendChatMsg(fromUidUint32, toUidUint32, seqIdUint32, msgType, msg, isReaded, topClientType, bottomClientType, status, extras);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}

	public static void uploadReadInfo(long fromUid, long toUid, long seqIdStart, long seqIdEnd)
	{
		// Each end of the read range is checked on its own. A start greater than the end, such as
		// 9 to 3, is not rejected here.
		if (seqIdStart < 0 || seqIdStart > NumberUtils.maxUint32Value() || seqIdEnd < 0 || seqIdEnd > NumberUtils.maxUint32Value()) {
			IMLog.info("ImModule","uploadSeqReadCli: seqId=%d,seqIdEx=%d invalid", seqIdStart, seqIdEnd);
			return;
		}

		int toUidUint32 = NumberUtils.longToUint32Int(toUid); 
		ImChatProtocol.ChatSequence seq = new ImChatProtocol.ChatSequence();
		seq.seqId = NumberUtils.longToUint32Int(seqIdStart); 
		seq.seqIdEx = NumberUtils.longToUint32Int(seqIdEnd); 
		// fromUid goes into the request as a long, while toUid and the sequence bounds have
		// already been narrowed.
		ImChatRequest.ImReqUploadReadInfo req = new ImChatRequest.ImReqUploadReadInfo(fromUid, toUidUint32, seq);
		// The request is stored under key 80001 instead of being sent now, so when it goes out
		// depends on IImProtoMgr.
		IImProtoMgr.getInstance().savePacket(80001, req);
	}

	public static void sendGroupPrivateChatMsg(long fromUid, long toUid, long seqId, int msgType,
		String msg, boolean isReaded, byte topClientType, byte bottomClientType, byte status) {
		// Uses the same checks as sendChatMsg, but logs at warn level, and the request has no
		// extras map.
		if (seqId > NumberUtils.maxUint32Value() || seqId < 0) {
			IMLog.warn("ImModule","sendGroupPrivateChatMsg: SeqId=%d invalid", seqId);
			return;
		}

		if (null != msg)
		{
			// longest chat message text that may be sent
			if (msg.length() > 7168)
			{
				IMLog.warn("ImModule","sendGroupPrivateChatMsg: msg.lengh = %d", msg.length());
				return;
			}	
		}

		int seqIdUint32 = NumberUtils.longToUint32Int(seqId); 
		int fromUidUint32 = NumberUtils.longToUint32Int(fromUid); 
		int toUidUint32 = NumberUtils.longToUint32Int(toUid); 
		ImChatRequest.ImReqSendGroupPrivateChatMsg req = new ImChatRequest.ImReqSendGroupPrivateChatMsg(fromUidUint32, toUidUint32, seqIdUint32, msgType, msg, isReaded, topClientType, bottomClientType, status);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}

	public static void sendStrangerTextType(Collection<Long> uids)
	{
		// subpackageUids splits the ids into batches, and one request is sent per batch.
		ArrayList<ArrayList<Integer>> listPacket = PacketHelper.subpackageUids(uids);
		// A null result still sends a single request, carrying an empty uid list.
		if (null == listPacket)
		{
			ImChatRequest.ImReqStrangerTextType imReqStrangerTextType = new ImChatRequest.ImReqStrangerTextType(new ArrayList<Integer>());
			IImProtoMgr.getInstance().getAppImpl().sendRequest(imReqStrangerTextType);
		}
		else
		{
			for(ArrayList<Integer> subUids : listPacket){
				ImChatRequest.ImReqStrangerTextType imReqStrangerTextType = new ImChatRequest.ImReqStrangerTextType(subUids);
				IImProtoMgr.getInstance().getAppImpl().sendRequest(imReqStrangerTextType);
			}
		}
	}

	public static void resetStrangerTextType(int lastUpdatedTextId, long msgId)
	{
		// msgId is narrowed to 32 bits and used as the request's second argument.
		int svcUid = NumberUtils.longToUint32Int(msgId); 
		
		ImChatRequest.ImReqResetStrangerTextType imReqResetStrangerTextType = new ImChatRequest.ImReqResetStrangerTextType(lastUpdatedTextId, svcUid);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(imReqResetStrangerTextType);
	}

	public static void subscribeNearUserChannel()
	{
		ImChatRequest.ImReqSubNearUserChannelNotify imReqSubNearUserChannelNotify = new ImChatRequest.ImReqSubNearUserChannelNotify();
		IImProtoMgr.getInstance().getAppImpl().sendRequest(imReqSubNearUserChannelNotify);
	}
	
	/**
	 * fromuid is passed as a long without any narrowing.
	 */
	public static void sendMsgCaVerify(long fromuid, String data, Map<Integer, String> extendInfo){
		ImChatRequest.ImReqMsgCaVerifyReq imReqMsgCaVerifyReq = new ImChatRequest.ImReqMsgCaVerifyReq(fromuid, data, extendInfo);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(imReqMsgCaVerifyReq);
	}

	public static void getKeFuStatus(long customServiceId, long targetUid, Map<Integer, String> extendInfo){
		ImChatRequest.ImReqGetKeFuStatusReq imReqGetKeFuStatusReq = new ImChatRequest.ImReqGetKeFuStatusReq(customServiceId, targetUid, extendInfo);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(imReqGetKeFuStatusReq);
	}
	
	
	/**
	 * All three values are narrowed with no range check.
	 */
	public static void revertImMsg(long from, long to, long seqId)
	{
		int svcUid = NumberUtils.longToUint32Int(from);
		int toUid = NumberUtils.longToUint32Int(to);
		
		int seq = NumberUtils.longToUint32Int(seqId);
	
		ImChatRequest.ImReqRevertImMsgReq imReqRevertImMsgReq = new ImChatRequest.ImReqRevertImMsgReq(svcUid, toUid,  seq);
		
		IImProtoMgr.getInstance().getAppImpl().sendRequest(imReqRevertImMsgReq);
		
	}

}
