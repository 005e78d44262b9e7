/*
 * Declares the group-chat callbacks that a subclass must implement, each tied by @MessageHandler
 * to a numeric message id. The class keeps no state of its own, and the constructor only passes
 * its Looper to ImHandler. Several callbacks come in close pairs. onRecvGChatMsg and
 * onRecvGChatMsg2 differ only by the extraInfo map. onGChatMutalLoginSyncMsg and
 * onGChatMutalLoginSyncMsg2 differ only by nContenttype. The two revert callbacks share one
 * parameter list.
 */
package com.im.outlet.imchat;

import android.os.Looper;

import com.im.mobile.ImHandler;
import com.im.protocol.base.ImChatProtocol;

import java.util.ArrayList;
import java.util.Map;

public abstract class GChatHandler extends ImHandler
{
    private final static String TAG = "GChatHandler";
    
    public GChatHandler(Looper looper)
    {
        super(looper);
    }

    /**
     * Delivers history results with both sid/tid and nServerId/nServerIp. The records come as an
     * ArrayList of ClientGChatMsgFormat, the same element type that
     * onGetGrpChatUnreadMsgByTimestampRes receives.
     */
    @MessageHandler(message = 41035)
    abstract public void onGetGrpChatHistoryMsgRes(
            final int sid,
            final int tid,
            final int nServerId, 
            final int nServerIp,
            final ArrayList<ImChatProtocol.ClientGChatMsgFormat> unreadMsgRecordList);
    
    
    
    /**
     * msgId and seqId arrive as long while the ids and nTimestamp are int. A subclass that also
     * implements onRecvGChatMsg2 sees the same fields there plus extraInfo.
     */
    @MessageHandler(message = 41006)
    abstract public void onRecvGChatMsg(final long seqId, final int nsid, final int ntid, final int unFrequency, 
            final int nTimestamp, final long msgId, final String msg, final String extern, final int msgType);

    @MessageHandler(message = 41039)
    abstract public void onRecvGChatMsg2(final long seqId, final int nsid, final int ntid, final int unFrequency, 
            final int nTimestamp, final long msgId, final String msg, final String extern, final int msgType, final Map<Integer, String> extraInfo);

    
    @MessageHandler(message = 41003)
    abstract public void onGChatMutalLoginSyncMsg(
            final int nSid,
            final int nTid, 
            final int nMsgId, 
            final long nSeqId,
            final ImChatProtocol.ClientGChatTextFormat msg);

    @MessageHandler(message = 41019)
    abstract public void onMutalLoginSyncGChatReadInfo(final int nPid, final ArrayList<ImChatProtocol.FolderReadInfo> readRecordList);

    
    /**
     * seqId is a long, the same type that the GChat send methods accept. res is an int and
     * resend_flag is a long.
     */
    @MessageHandler(message = 41004)
    abstract public void onSendGChatMsgRes(final int nsid, final int ntid, final long seqId, final int res, final long resend_flag);

    @MessageHandler(message = 41005)
    abstract public void onSendGChatMsgTimeout(final int nsid, final int ntid, final long seqId);
    
    /**
     * Read records come as a Map keyed by Integer with TopicReadInfo values, not as a list like
     * the other read-info callbacks.
     */
    @MessageHandler(message = 41015)
    abstract public void onGetAllGroupMsgReadCntRes(final Map<Integer, ImChatProtocol.TopicReadInfo> readRecord);

    /**
     * Reports both ends of the queried timestamp window along with the count in nMsgCntCnt. The
     * matching list callback under 41012 carries only the start timestamp.
     */
    @MessageHandler(message = 41011)
    abstract public void onGetGrpChatUnreadMsgCntByTimestampRes(final int nServerId, final int nServerIp, 
    		final int nStartTimestamp, final int nEndTimestamp,
    		final int nMsgCntCnt);

    @MessageHandler(message = 41012)
    abstract public void onGetGrpChatUnreadMsgByTimestampRes(final int nServerId, final int nServerIp, 
    		final int nStartTimestamp, final ArrayList<ImChatProtocol.ClientGChatMsgFormat> unreadMsgRecordList);
    
    @MessageHandler(message = 41013)
    abstract public void onGrpChatMsgPopInfoRes(final int nsid, final int ntid, final int nTimeInterval, final int nTimesInterval);

    @MessageHandler(message = 41014)
    abstract public void onCheckTokenRes(final int nResult);
    
    
    @MessageHandler(message = 41016)
    abstract public void onGChatMsgAuthRes(final int nsid, final int ntid, final int nLimitInterval, final int nLimitTimesInterval);

    
    @MessageHandler(message = 41017)
    abstract public void onGChatMsgBanRes(final int nsid, final int ntid, final int nBanSecond);

    
    @MessageHandler(message = 41038)
    abstract public void onGChatMutalLoginSyncMsg2(
            final int nSid,
            final int nTid, 
            final int nMsgId,
            final int nContenttype,
            final long nSeqId,
            final ImChatProtocol.ClientGChatTextFormat msg);
    
    /**
     * onImRevertGrpMsgRes and onImRevertGrpMsgNotify take identical parameters, so a subclass can
     * tell them apart only by which method is invoked. Both receive nMsgId as a long, although
     * GChat.revertGroupMsg narrows it to int when sending.
     */
    @MessageHandler(message = 41037)
    abstract public void onImRevertGrpMsgRes(
            final long nSeqId, 
            final int nSid, 
            final int nTid, 
            final long nMsgId,
            final int nRes);
    
    @MessageHandler(message = 41041)
    abstract public void onImRevertGrpMsgNotify(
            final long nSeqId, 
            final int nSid, 
            final int nTid, 
            final long nMsgId,            
            final int nRes);
}
