/*
 * Builds group-chat requests and hands each one to the protocol implementation returned by
 * IImProtoMgr.getInstance().getAppImpl() through sendRequest. Every method is static and keeps no
 * state: it turns its arguments into one ImChatRequest packet, or into several for read-info
 * collections, and sends them at once. The three send methods first check the sequence id and the
 * message length. If either check fails, they log and return without sending anything. Otherwise
 * they narrow the sequence id to an int for the request.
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

public class GChat
{

    
    /**
     * A null msg passes the length check. The extra-info slot of the request is filled with null,
     * so this is the plain form of sendGroupChatMsgWithExtra.
     */
    static public void sendGroupChatMsg(int nsid, int nTopid, long seqId, String msg, String extern, int msgType, String deviceToken)
    {
        // The range check runs before the narrowing below, so the conversion only sees values from
        // 0 to maxUint32Value inclusive. For example, seqId -1 or maxUint32Value + 1 stops here
        // and nothing is sent.
        if (seqId < 0 || seqId > NumberUtils.maxUint32Value())
        {
            IMLog.ic("ImModule", "sendGrpChatMsg: seqId=%d invalid", seqId);
            return;
        }

        // length() counts UTF-16 chars, so a 7168-char message is accepted and a 7169-char one is
        // rejected. The null test keeps length() from being called on null.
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
     * Applies the same checks as sendGroupChatMsg but puts extraInfo into the request. A null
     * extraInfo therefore yields exactly the request that sendGroupChatMsg builds.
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

    /**
     * Sends nPid as given in a single ImReqCheckToken, with no validation.
     */
    static public void checkToken(int nPid)
    {
        ImChatRequest.ImReqCheckToken pack = new ImChatRequest.ImReqCheckToken(nPid);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(pack);
    }

    static public void getAllGroupMsgReadCount()
    {
        ImChatRequest.ImReqGetAllGroupMsgReadCnt pack = new ImChatRequest.ImReqGetAllGroupMsgReadCnt();
        IImProtoMgr.getInstance().getAppImpl().sendRequest(pack);
    }

    /**
     * Neither the order of the two timestamps nor their signs are checked; they go into the
     * request unchanged.
     */
    static public void getGroupUnreadMsgCountByTimestamp(int sid, int tid, int nStartTimestamp, int nEndTimeStamp)
    {
        ImChatRequest.ImReqGetGrpChatUnreadMsgCntByTimestamp pack = new ImChatRequest.ImReqGetGrpChatUnreadMsgCntByTimestamp(sid, tid, nStartTimestamp, nEndTimeStamp);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(pack);
    }

    /**
     * nMaxMsgCnt, like the timestamps, is passed through without any bound being applied here.
     */
    static public void getGroupUnreadMsgByTimestamp(int sid, int tid, int nStartTimestamp, int nEndTimeStamp, int nMaxMsgCnt)
    {
    	ImChatRequest.ImReqGetGrpChatUnreadMsgByTimestamp pack = new ImChatRequest.ImReqGetGrpChatUnreadMsgByTimestamp(sid, tid, nStartTimestamp, nEndTimeStamp, nMaxMsgCnt);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(pack);
    }

    static public void uploadGroupChatMsgReadInfo(int pid, Collection<ImChatProtocol.FolderReadInfo> readInfos)
    {
        // subpackageCollection decides whether the collection must be split. A null result means
        // it goes whole in one request; otherwise each returned sub-list becomes its own request.
        // All of them carry the same pid and are sent in list order.
        ArrayList<ArrayList<ImChatProtocol.FolderReadInfo>> subpackage = PacketHelper.subpackageCollection(readInfos);
        if (subpackage == null)
        {
            ImChatRequest.ImReqUpLoadGChatMsgReadInfo pack = new ImChatRequest.ImReqUpLoadGChatMsgReadInfo(pid, readInfos);
            IImProtoMgr.getInstance().getAppImpl().sendRequest(pack);
        }
        else
        {
            for (ArrayList<ImChatProtocol.FolderReadInfo> info : subpackage)
            {
                ImChatRequest.ImReqUpLoadGChatMsgReadInfo pack = new ImChatRequest.ImReqUpLoadGChatMsgReadInfo(pid, info);
                IImProtoMgr.getInstance().getAppImpl().sendRequest(pack);
            }
        }
    }

    // 获取群聊组最后阅读的消息编号
    static public void syncGroupChatReadInfo(int pid, Collection<ImChatProtocol.FolderReadInfo> folderReadInfo)
    {
        // Uses the same splitting rule as uploadGroupChatMsgReadInfo: one ImReqSyncGChatReadInfo
        // for the whole collection when subpackageCollection returns null, otherwise one per
        // chunk.
        ArrayList<ArrayList<ImChatProtocol.FolderReadInfo>> subpackage = PacketHelper.subpackageCollection(folderReadInfo);
        if (subpackage == null)
        {
            ImChatRequest.ImReqSyncGChatReadInfo pack = new ImChatRequest.ImReqSyncGChatReadInfo(pid, folderReadInfo);
            IImProtoMgr.getInstance().getAppImpl().sendRequest(pack);
        }
        else
        {
            for (ArrayList<ImChatProtocol.FolderReadInfo> info : subpackage)
            {
                ImChatRequest.ImReqSyncGChatReadInfo pack = new ImChatRequest.ImReqSyncGChatReadInfo(pid, info);
                IImProtoMgr.getInstance().getAppImpl().sendRequest(pack);
            }
        }
    }

    static public void reportGroupMsgToken(int pid)
    {
        ImChatRequest.ImReqReportGMsgToken pack = new ImChatRequest.ImReqReportGMsgToken(pid);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(pack);
    }

    /**
     * Sends sid and tid unchanged in one ImReqGetGChatPopInfo.
     */
    static public void getGroupChatPopInfo(int sid, int tid)
    {
        ImChatRequest.ImReqGetGChatPopInfo pack = new ImChatRequest.ImReqGetGChatPopInfo(sid, tid);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(pack);
    }

    /**
     * msgId and msgCategory stay long in the request, and nStartIdx and nCount are not checked
     * here.
     */
    static public void getGroupChatHistoryMsg(int sid, int tid, long msgId, long msgCategory, int nStartIdx, int nCount)
    {
        ImChatRequest.ImReqGetGChatHistoryMsg pack = new ImChatRequest.ImReqGetGChatHistoryMsg(sid, tid, msgId, msgCategory, nStartIdx, nCount);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(pack);
    }

    /**
     * Applies the same seqId and length checks as the other send methods. Of the three send paths,
     * this is the only one that passes deviceToken into the request, together with a list of
     * target pids.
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
        // specifiedAtPidList must not be null, because the for-each would throw. An empty
        // collection gives an empty target list.
        ArrayList<Integer> targets = new ArrayList<Integer>();
        // Builds one Integer target per pid in the collection's iteration order, and duplicate
        // pids are kept.
        for (long pid: specifiedAtPidList)
        {
            targets.add(NumberUtils.longToUint32Int(pid));
        }
        ImChatRequest.ImReqSendGroupChatMsgWithPushReq pack = new ImChatRequest.ImReqSendGroupChatMsgWithPushReq(
                nsid, nTopid, seq, msg, extern, msgType, deviceToken, targets);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(pack);
    }

    /**
     * Narrows both the sequence id and the message id to ints before building
     * ImReqRevertGrpMsgReq. This method makes no range check of its own before the conversion.
     */
    static public void revertGroupMsg(long nSeqId, int nSid, int nTid, long nMsgId)
    {
        int seq = NumberUtils.longToUint32Int(nSeqId);
        int revertId = NumberUtils.longToUint32Int(nMsgId);
        ImChatRequest.ImReqRevertGrpMsgReq pack = new ImChatRequest.ImReqRevertGrpMsgReq(seq, nSid, nTid, revertId);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(pack);
    }

}
