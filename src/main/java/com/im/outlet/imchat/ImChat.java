/*
 * Static entry points that turn chat actions into ImChatRequest objects and hand each one to
 * IImProtoMgr.getInstance().getAppImpl().sendRequest. Methods that take sequence ids first check
 * them against 0..NumberUtils.maxUint32Value(); an out-of-range value is logged under the ImModule
 * tag and nothing is sent. Accepted longs are converted to int with NumberUtils.longToUint32Int
 * before the request is built. Uid collections and read-sequence maps are split by PacketHelper,
 * and one request is sent per piece. The class holds no state, so calls can be made in any order.
 */
package com.im.outlet.imchat;

import android.util.Pair;

import com.duowan.mobile.utils.IMLog;
import com.im.base.NumberUtils;
import com.im.base.PacketHelper;
import com.im.outlet.IImProtoMgr;
import com.im.protocol.base.ImChatProtocol;
import com.im.protocol.channel.chat.ImChatRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public class ImChat {
    private static final String LOG_TAG = "ImModule";
	
    /**
     * Only seqId is range-checked here; fromUid and toUid go straight to conversion. A null msg
     * passes both checks and is forwarded as null. extendmap is passed through unchanged.
     */
    public static void sendChatMsg(final long fromUid, final long toUid, final long seqId, 
    		final int msgType, final String msg,final boolean needSeqId,
    		final byte destType,final byte busType,final byte accountType,final Map<Integer, String> extendmap)
    {
    	if(seqId > NumberUtils.maxUint32Value() || seqId < 0)
        {
            IMLog.ic(LOG_TAG, "sendChatMsg: SeqId=%d invalid", seqId);
            return;
        }
        // Messages longer than 1024 * 7 = 7168 chars are dropped after logging. A 7168-char
        // message is still sent and a 7169-char one is not.
        if (msg != null && msg.length() > 1024 * 7) {
            IMLog.ic(LOG_TAG, "sendChatMsg: msg.lengh = %d", msg.length());
            return;
        }
        int uintSeqId=  NumberUtils.longToUint32Int(seqId);
        int uintFromUid= NumberUtils.longToUint32Int(fromUid);
        int uintToUid= NumberUtils.longToUint32Int(toUid);
        ImChatRequest.ImReqSendChatMsg req=new ImChatRequest.ImReqSendChatMsg(uintFromUid, uintToUid, uintSeqId, msgType, msg, needSeqId,destType,busType,accountType,extendmap);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }
    
    /**
     * Both sequence ids must be in range, or no request is sent at all. The uid is converted
     * without any check.
     */
    public static void loginPullImMsg(final long uid,  final long seqId,  final long seqIdEx, final  Collection<Long> uIds)
    {
    	if(seqId < 0 || seqId > NumberUtils.maxUint32Value() || seqIdEx < 0 || seqIdEx > NumberUtils.maxUint32Value())
        {
            IMLog.ic(LOG_TAG, "loginPullImMsg: SeqId=%d SeqIdEx=%d invalid", seqId, seqIdEx);
            return;
        }
        int uintSeqId=  NumberUtils.longToUint32Int(seqId);
        int uintSeqIdEx=  NumberUtils.longToUint32Int(seqIdEx);
        int uintUid= NumberUtils.longToUint32Int(uid);
        // When PacketHelper.subpackageUids returns null, one request with an empty uid list is
        // sent. Otherwise one request goes out per sub-list, and each repeats the same uid and
        // sequence ids. For example, three sub-lists produce three sendRequest calls.
        ArrayList<ArrayList<Integer>> packageList=PacketHelper.subpackageUids(uIds);
        if(packageList==null){        	
            ImChatRequest.ImReqLoginPullImMsg req=new ImChatRequest.ImReqLoginPullImMsg(uintUid, uintSeqId, uintSeqIdEx,new ArrayList<Integer>());
        	IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
        }else{
        	for(ArrayList<Integer> package1:packageList){
        		ImChatRequest.ImReqLoginPullImMsg req=new ImChatRequest.ImReqLoginPullImMsg(uintUid, uintSeqId, uintSeqIdEx,package1);

            	IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
        	}
        }
    }

    /**
     * Same validation and splitting as loginPullImMsg, with pullType added unchanged to every
     * request it sends.
     */
    public static void loginPullImMsgV2(final long uid,  final long seqId,  final long seqIdEx, final  Collection<Long> uIds, final int pullType)
    {
    	if(seqId < 0 || seqId > NumberUtils.maxUint32Value() || seqIdEx < 0 || seqIdEx > NumberUtils.maxUint32Value())
        {
            IMLog.ic(LOG_TAG, "loginPullImMsgV2: SeqId=%d SeqIdEx=%d invalid", seqId, seqIdEx);
            return;
        }
        int uintSeqId=  NumberUtils.longToUint32Int(seqId);
        int uintSeqIdEx=  NumberUtils.longToUint32Int(seqIdEx);
        int uintUid= NumberUtils.longToUint32Int(uid);
        ArrayList<ArrayList<Integer>> packageList=PacketHelper.subpackageUids(uIds);
        if(packageList==null){        	
            ImChatRequest.ImReqLoginPullImMsgV2 req=new ImChatRequest.ImReqLoginPullImMsgV2(uintUid, uintSeqId, uintSeqIdEx,new ArrayList<Integer>(), pullType);
        	IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
        }else{
        	for(ArrayList<Integer> package1:packageList){
        		ImChatRequest.ImReqLoginPullImMsgV2 req=new ImChatRequest.ImReqLoginPullImMsgV2(uintUid, uintSeqId, uintSeqIdEx,package1, pullType);

            	IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
        	}
        }
    }
    
    /**
     * Sends a single request with the two validated sequence ids and no uid.
     */
    public static void pullImMsg(final long seqId,  final long seqIdEx)
    {
    	if(seqId < 0 || seqId > NumberUtils.maxUint32Value() || seqIdEx < 0 || seqIdEx > NumberUtils.maxUint32Value())
        {
            IMLog.ic(LOG_TAG, "PullImMsg: SeqId=%d SeqIdEx=%d invalid", seqId, seqIdEx);
            return;
        }
        int uintSeqId=  NumberUtils.longToUint32Int(seqId);
        int uintSeqIdEx=  NumberUtils.longToUint32Int(seqIdEx);
        ImChatRequest.ImReqPullImMsg req=new ImChatRequest.ImReqPullImMsg(uintSeqId, uintSeqIdEx);
    	IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }
    
    /**
     * A null seqMap still sends one request, built with a null map. Otherwise each entry's Pair
     * gives seqId (first) and seqIdEx (second), stored under the converted key.
     */
    public static void uploadSeqReadCli(final Map<Long, Pair<Long, Long>> seqMap)
    {
    	if(seqMap==null){
    		ImChatRequest.ImReqUploadSeqReadCli req=new ImChatRequest.ImReqUploadSeqReadCli(null);
        	IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    	}else{
    		TreeMap<Integer, ImChatProtocol.ChatSequence> uintSeqMap = new TreeMap<Integer, ImChatProtocol.ChatSequence>();
    		for (Map.Entry<Long, Pair<Long, Long>> entry :  seqMap.entrySet())
    		{
    			// An entry whose first or second value is out of range is logged and skipped, and
    			// the other entries are still sent. For example, a pair (5, -1) is dropped while a
    			// pair (5, 9) becomes a ChatSequence with seqId 5 and seqIdEx 9. Keys are not
    			// range-checked.
    			if(entry.getValue().first<0 || entry.getValue().first>NumberUtils.maxUint32Value() || entry.getValue().second<0 || entry.getValue().second> NumberUtils.maxUint32Value())
    	        {
    	            IMLog.ic(LOG_TAG, "UploadSeqReadCli: SeqId=%d SeqIdEx=%d invalid", entry.getValue().first, entry.getValue().second);
    	            continue;
    	        }
    			ImChatProtocol.ChatSequence chatSeq=new ImChatProtocol.ChatSequence();
    			chatSeq.seqId= NumberUtils.longToUint32Int(entry.getValue().first);
    			chatSeq.seqIdEx= NumberUtils.longToUint32Int(entry.getValue().second);
    			// TreeMap.put replaces an existing key. If two keys convert to the same int, the
    			// entry met later in iteration keeps its sequences.
    			uintSeqMap.put(NumberUtils.longToUint32Int(entry.getKey()), chatSeq);
    		}
        	// When PacketHelper.subpackageMap returns null, the whole converted map goes in one
        	// request; otherwise each sub-map is sent separately.
        	ArrayList<TreeMap<Integer, ImChatProtocol.ChatSequence>> packageList=PacketHelper.subpackageMap(uintSeqMap);
        	if(packageList==null){
        		ImChatRequest.ImReqUploadSeqReadCli req=new ImChatRequest.ImReqUploadSeqReadCli(uintSeqMap);
	        	IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
        	}else{
        		for(TreeMap<Integer,ImChatProtocol.ChatSequence> package1:packageList){
        			ImChatRequest.ImReqUploadSeqReadCli req=new ImChatRequest.ImReqUploadSeqReadCli(package1);
    	        	IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
        		}
        	}
    	}
    }

    public static void mutualLoginSyncReadInfo(final long uid, final long localSeqId)
    {
    	if(localSeqId < 0 || localSeqId > NumberUtils.maxUint32Value())
        {
            IMLog.ic(LOG_TAG, "MutualLoginSyncReadInfo: localSeqId=%d invalid", localSeqId);
            return;
        }
        // uintSeqId holds the converted uid and becomes the request's first argument. Only
        // localSeqId is range-checked.
        int uintSeqId= NumberUtils.longToUint32Int(uid);
        int uintlocalSeqId= NumberUtils.longToUint32Int(localSeqId);
        ImChatRequest.ImReqMutualLoginSyncReadInfo req=new ImChatRequest.ImReqMutualLoginSyncReadInfo(uintSeqId, uintlocalSeqId);
    	IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }
    
    /**
     * timeStamp and size are forwarded as given. Only localSeqId is validated, and the uid is
     * converted without a check.
     */
    public static void pullHistoryImMsg(final long uid, final long localSeqId, final long timeStamp , final int size)
    {
    	if(localSeqId < 0 || localSeqId > NumberUtils.maxUint32Value())
        {
            IMLog.ic(LOG_TAG, "pullHistoryImMsg: localSeqId=%d invalid", localSeqId);
            return;
        }
        int uintlocalSeqId= NumberUtils.longToUint32Int(localSeqId);
        int uintuid= NumberUtils.longToUint32Int(uid);
        ImChatRequest.ImReqPullImHistoryMsg req=new ImChatRequest.ImReqPullImHistoryMsg(uintuid, uintlocalSeqId,timeStamp, size);
    	IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }
    
    /**
     * Follows the same checks as sendChatMsg, including the 7168-char limit, but builds a request
     * type that takes no extend map.
     */
    public static void sendGroupPrivateChatMsg(final long fromUid, final long toUid, final long seqId, final int msgType, final String strMsg, final boolean needSeqId,final byte destType,final byte busType,final byte accountType)
    {
    	if(seqId > NumberUtils.maxUint32Value() || seqId < 0)
        {
            IMLog.ic(LOG_TAG, "sendGroupPrivateChatMsg: SeqId=%d invalid", seqId);
            return;
        }
    	if (strMsg != null && strMsg.length() > 1024 * 7) {
            IMLog.ic(LOG_TAG, "sendGroupPrivateChatMsg: msg.lengh = %d", strMsg.length());
            return;
        }
        int uintSeqId=  NumberUtils.longToUint32Int(seqId);
        int uintFromUid= NumberUtils.longToUint32Int(fromUid);
        int uintToUid= NumberUtils.longToUint32Int(toUid);
        ImChatRequest.ImReqSendGroupPrivateChatMsg req=new ImChatRequest.ImReqSendGroupPrivateChatMsg(uintFromUid, uintToUid, uintSeqId, msgType, strMsg, needSeqId,destType,busType,accountType);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }
    
    /**
     * No range checks are made. When subpackageUids returns null, one request with an empty list
     * is sent; otherwise one request is sent per sub-list.
     */
    public static void sendStrangerTextType(final Collection<Long> uIds){
    	ArrayList<ArrayList<Integer>> packageList=PacketHelper.subpackageUids(uIds);
		if(packageList==null){
			ImChatRequest.ImReqStrangerTextType request=new ImChatRequest.ImReqStrangerTextType(new ArrayList<Integer>());
			IImProtoMgr.getInstance().getAppImpl().sendRequest(request);
		}else{
			for(ArrayList<Integer> package1:packageList){
				ImChatRequest.ImReqStrangerTextType request=new ImChatRequest.ImReqStrangerTextType(package1);
				IImProtoMgr.getInstance().getAppImpl().sendRequest(request);
			}
    	}
    }
    
    /**
     * textType is forwarded as an int and the uid is converted without a range check.
     */
    public static void resetStrangerTextType(final int textType, final long uId){
    	int uintUid= NumberUtils.longToUint32Int(uId);
    	ImChatRequest.ImReqResetStrangerTextType req=new ImChatRequest.ImReqResetStrangerTextType(textType, uintUid);
    	IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }
    
    public static void subNearUserChannelNotify(){
    	ImChatRequest.ImReqSubNearUserChannelNotify req=new ImChatRequest.ImReqSubNearUserChannelNotify();
    	IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }
    
    
    /**
     * Unlike the other senders, req_seq stays a long and is not converted. pem and testmap are
     * passed through unchanged.
     */
    public static void sendMsgCaVerify(long req_seq, String pem, Map<Integer, String> testmap){
    	ImChatRequest.ImReqMsgCaVerifyReq req=new ImChatRequest.ImReqMsgCaVerifyReq(req_seq, pem, testmap);
    	IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }
    
    /**
     * uid and guestId are passed as longs without conversion or validation.
     */
    public static void getKeFuStatus(long uid, long guestId, Map<Integer, String> testmap){
    	ImChatRequest.ImReqGetKeFuStatusReq req=new ImChatRequest.ImReqGetKeFuStatusReq(uid, guestId, testmap);
    	IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }
    
    
    
    /**
     * All three values are converted without range checks, so this method never rejects a call.
     */
    public static void revertImMsg(long fromUid,long toUid,long seqId){
    	int uintFromUid= NumberUtils.longToUint32Int(fromUid);
        int uintToUid= NumberUtils.longToUint32Int(toUid);
        int uintSeqId= NumberUtils.longToUint32Int(seqId);
        ImChatRequest.ImReqRevertImMsgReq req=new ImChatRequest.ImReqRevertImMsgReq(uintFromUid, uintToUid, uintSeqId);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }
    
    /**
     * The voice-chat senders from here on convert their uids, and any channel id, with no
     * validation before sending.
     */
    public static void sendVoiceChatInvite(long fromUid, long toUid){
    	int uintFromUid= NumberUtils.longToUint32Int(fromUid);
        int uintToUid= NumberUtils.longToUint32Int(toUid);
        ImChatRequest.ImReqVoiceChatInvite req=new ImChatRequest.ImReqVoiceChatInvite(uintFromUid, uintToUid);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }
    
    public static void sendVoiceChatAck(long fromUid, long toUid, boolean accept){
    	int uintFromUid= NumberUtils.longToUint32Int(fromUid);
        int uintToUid= NumberUtils.longToUint32Int(toUid);
        ImChatRequest.ImReqVoiceChatAck req=new ImChatRequest.ImReqVoiceChatAck(uintFromUid, uintToUid, accept);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }
    
    public static void sendVoiceChatChannelId(long fromUid, long toUid, long channelId){
    	int uintFromUid= NumberUtils.longToUint32Int(fromUid);
        int uintToUid= NumberUtils.longToUint32Int(toUid);
        int uintChannelId= NumberUtils.longToUint32Int(channelId);
        ImChatRequest.ImReqVoiceChatChannelId req=new ImChatRequest.ImReqVoiceChatChannelId(uintFromUid, uintToUid, uintChannelId);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }
    
    public static void sendVoiceChatQuit(long fromUid, long toUid, long channelId){
    	int uintFromUid= NumberUtils.longToUint32Int(fromUid);
        int uintToUid= NumberUtils.longToUint32Int(toUid);
        int uintChannelId= NumberUtils.longToUint32Int(channelId);
        ImChatRequest.ImReqVoiceChatQuit req=new ImChatRequest.ImReqVoiceChatQuit(uintFromUid, uintToUid, uintChannelId);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }

    /**
     * All five ids are converted unchecked and sent in one request. dwReadSeq and dwReadSeqEx go
     * in separate fields.
     */
    public static void forwardPeerMsgReadInfo(long fromUid, long toUid, long dwseq, long dwReadSeq, long dwReadSeqEx){
        int uintFromUid= NumberUtils.longToUint32Int(fromUid);
        int uintToUid= NumberUtils.longToUint32Int(toUid);
        int uint32seq = NumberUtils.longToUint32Int(dwseq);
        int uint32readSeq = NumberUtils.longToUint32Int(dwReadSeq);
        int uint32readSeqEx = NumberUtils.longToUint32Int(dwReadSeqEx);

        ImChatRequest.ImReqForwardPeerMsgReadInfo req=new ImChatRequest.ImReqForwardPeerMsgReadInfo(uintFromUid, uintToUid, uint32seq, uint32readSeq, uint32readSeqEx);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }
}
