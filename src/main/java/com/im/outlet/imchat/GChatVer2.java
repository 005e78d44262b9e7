/*
 * Builds and issues group-chat requests like GChat, with the same static, stateless pattern and
 * the same checks on send. A sequence id outside 0 to maxUint32Value, or a message longer than
 * 7168 characters, is logged and dropped before any request is built. Requests go through
 * IImProtoMgr.getInstance().getAppImpl().sendRequest, except the read-info upload. That one hands
 * its packet to IImProtoMgr.savePacket under id 80002 instead. There are no counterparts here to
 * checkToken, the read-count and unread queries, or syncGroupChatReadInfo.
 */
package com.im.outlet.imchat;

import com.duowan.mobile.utils.IMLog;
import com.im.base.NumberUtils;
import com.im.outlet.IImProtoMgr;
import com.im.protocol.base.ImChatProtocol;
import com.im.protocol.channel.chat.ImChatRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class GChatVer2
{

    
    /**
     * Drops the call with a log entry when seqId is out of range or msg exceeds 7168 characters.
     * Otherwise it sends with a null extra-info map, exactly as GChat.sendGroupChatMsg does.
     */
    static public void sendGroupChatMsg(
            int nsid, 
            int nTopid, 
            long seqId, 
            String msg, 
            String extern, 
            int msgType, 
            String deviceToken)
    {
        // The check runs before the narrowing, so the conversion only sees 0 to maxUint32Value.
        // The endpoints 0 and maxUint32Value themselves pass.
        if (seqId < 0 || seqId > NumberUtils.maxUint32Value())
        {
            IMLog.ic("ImModule", "sendGrpChatMsg: seqId=%d invalid", seqId);
            return;
        }

        // The null test keeps length() from being called on null. A null msg goes through to the
        // request as it is.
        if (msg != null && msg.length() > 7168)
        {
            IMLog.ic("ImModule", "sendGrpChatMsg: msg.lengh = %d", msg.length());
            return;
        }
        
        int seq = NumberUtils.longToUint32Int(seqId);
        ImChatRequest.ImReqSendGroupChatMsgReq pack = new ImChatRequest.ImReqSendGroupChatMsgReq(nsid, nTopid, seq, msg, extern, msgType, null);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(pack);

    }

    /**
     * A null extraInfo produces the same request as sendGroupChatMsg.
     */
    static public void sendGroupChatMsgWithExtra(int nsid, int nTopid, long seqId, String msg, String extern, int msgType, Map<Integer, String> extraInfo)
    {
        if (seqId < 0 || seqId > NumberUtils.maxUint32Value())
        {
            IMLog.ic("ImModule", "sendGrpChatMsg: seqId=%d invalid", seqId);
            return;
        }

        if (msg != null && msg.length() > 7168)
        {
            IMLog.ic("ImModule", "sendGrpChatMsg: msg.lengh = %d", msg.length());
            return;
        }


        int seq = NumberUtils.longToUint32Int(seqId);
        ImChatRequest.ImReqSendGroupChatMsgReq pack = new ImChatRequest.ImReqSendGroupChatMsgReq(nsid, nTopid, seq, msg, extern, msgType, extraInfo);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(pack);

    }

    // 上报“我读到某个群聊消息”
    static public void uploadGroupChatMsgReadInfo(ArrayList<ImChatProtocol.FolderReadInfo> readRecordList)
    {
        // Unlike GChat.uploadGroupChatMsgReadInfo, the list is neither split nor sent directly
        // here. The pid is fixed at 0 and the packet is passed to savePacket with id 80002, so
        // what happens next is decided inside IImProtoMgr.
        ImChatRequest.ImReqUpLoadGChatMsgReadInfo packet = new ImChatRequest.ImReqUpLoadGChatMsgReadInfo(0, readRecordList);
        IImProtoMgr.getInstance().savePacket(80002, packet);
    }

    static public void getGroupChatHistoryMsg(int sid, int tid, long msgId, long msgCategory, int nStartIdx, int nCount)
    {
        // msgId and msgCategory stay long, and nStartIdx and nCount go into the request unchecked.
        ImChatRequest.ImReqGetGChatHistoryMsg pack = new ImChatRequest.ImReqGetGChatHistoryMsg(sid, tid, msgId, msgCategory, nStartIdx, nCount);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(pack);
    }

    /**
     * specifiedAtPidList must be non-null. Each pid becomes one Integer target in iteration order,
     * with duplicates kept. deviceToken reaches the request only on this send path.
     */
    static public void sendGroupChatMsgWithPush(
            int nsid, 
            int nTopid, 
            long seqId, 
            String msg, 
            String extern, 
            int msgType, 
            String deviceToken, 
            Collection<Long> specifiedAtPidList)
    {
        if (seqId < 0 || seqId > NumberUtils.maxUint32Value())
        {
            IMLog.ic("ImModule", "sendGrpChatMsg: SeqId=%d invalid", seqId);
            return;
        }

        if (msg != null && msg.length() > 7168)
        {
            IMLog.ic("ImModule", "sendGrpChatMsg: msg.lengh = %d", msg.length());
            return;
        }
                
        int seq = NumberUtils.longToUint32Int(seqId);
        ArrayList<Integer> targets = new ArrayList<Integer>();
        for (long pid: specifiedAtPidList)
        {
            targets.add(NumberUtils.longToUint32Int(pid));
        }
        ImChatRequest.ImReqSendGroupChatMsgWithPushReq pack = new ImChatRequest.ImReqSendGroupChatMsgWithPushReq(
                nsid, nTopid, seq, msg, extern, msgType, deviceToken, targets);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(pack);
    }

    static public void revertGroupMsg(long nSeqId, int nSid, int nTid, long nMsgId)
    {
        // Both ids are narrowed to int with no range check in this method, unlike the sequence id
        // in the send methods.
        int seq = NumberUtils.longToUint32Int(nSeqId);
        int revertId = NumberUtils.longToUint32Int(nMsgId);
        ImChatRequest.ImReqRevertGrpMsgReq pack = new ImChatRequest.ImReqRevertGrpMsgReq(seq, nSid, nTid, revertId);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(pack);
    }

}
