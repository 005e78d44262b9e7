/*
 * Declares a smaller set of group-chat callbacks for subclasses to implement, each bound by
 * @MessageHandler to a message id. Apart from onImUnReadMsgNotify under 80004, every callback
 * repeats the id and parameter list of its namesake in GChatHandler. It has no onRecvGChatMsg or
 * onGChatMutalLoginSyncMsg, only their variants carrying extraInfo and nContenttype. It keeps no
 * state; the constructor just passes its Looper to ImHandler.
 */
package com.im.outlet.imchat;

import android.os.Looper;

import com.im.mobile.ImHandler;
import com.im.protocol.base.ImChatProtocol;

import java.util.ArrayList;
import java.util.Map;

public abstract class GChatHandlerVer2 extends ImHandler
{    
    public GChatHandlerVer2(Looper looper)
    {
        super(looper);
    }

    

    @MessageHandler(message = 41035)
    abstract public void onGetGrpChatHistoryMsgRes(
            final int sid,
            final int tid,
            final int nServerId, 
            final int nServerIp,
            final ArrayList<ImChatProtocol.ClientGChatMsgFormat> unreadMsgRecordList);
    
    

    /**
     * This is the only message-receive callback declared in this class, and it carries the
     * extraInfo map alongside the text, extern and msgType.
     */
    @MessageHandler(message = 41039)
    abstract public void onRecvGChatMsg2(final long seqId, final int nsid, final int ntid, final int unFrequency, 
            final int nTimestamp, final long msgId, final String msg, final String extern, final int msgType, final Map<Integer, String> extraInfo);

    
    

    
    
    @MessageHandler(message = 41004)
    abstract public void onSendGChatMsgRes(final int nsid, final int ntid, final long seqId, final int res, final long resend_flag);

    @MessageHandler(message = 41005)
    abstract public void onSendGChatMsgTimeout(final int nsid, final int ntid, final long seqId);
    

    @MessageHandler(message = 41012)
    abstract public void onGetGrpChatUnreadMsgByTimestampRes(final int nServerId, final int nServerIp, 
    		final int nStartTimestamp, final ArrayList<ImChatProtocol.ClientGChatMsgFormat> unreadMsgRecordList);
    

    
    @MessageHandler(message = 41038)
    abstract public void onGChatMutalLoginSyncMsg2(
            final int nSid,
            final int nTid, 
            final int nMsgId,
            final int nContenttype,
            final long nSeqId,
            final ImChatProtocol.ClientGChatTextFormat msg);
    
    /**
     * Shares its full parameter list with onImRevertGrpMsgNotify below. Only the id 41037 versus
     * 41041 separates the two deliveries.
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



    /**
     * Reports nMsgTotal for one sid/tid pair. nContentType is a long here, whereas
     * onGChatMutalLoginSyncMsg2 receives its content type as an int.
     */
    @MessageHandler(message = 80004)
    abstract public void onImUnReadMsgNotify(final int nSid, final int nTid, final int nMsgTotal, final long nContentType);

    @MessageHandler(message = 41017)
    abstract public void onGChatMsgBanRes(final int nsid, final int ntid, final int nBanSecond);


    @MessageHandler(message = 41019)
    abstract public void onMutalLoginSyncGChatReadInfo(final int nPid, final ArrayList<ImChatProtocol.FolderReadInfo> readRecordList);


    @MessageHandler(message = 41016)
    abstract public void onGChatMsgAuthRes(final int nsid, final int ntid, final int nLimitInterval, final int nLimitTimesInterval);
}
