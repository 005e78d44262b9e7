/*
 * Mutable holder whose constructor sets the type, channel ids, mode and extra info.
 */
package com.yy.core.channel;

/**
 * 用户发送聊天消息，文本消息body结构
 */
public class SvcTextChat {

    public int type;

    public long topSid;
    public long subSid;
    
    public int mode;
    
    public String extraInfo;
    
    public byte[] payload;
    
    public byte[] extraData;

    /**
     * payload and extraData are not set here and stay null until assigned.
     */
    public SvcTextChat(int p_type, long p_topSid, long p_subSid, int p_mode, String p_extraInfo) {
        type = p_type;
        topSid = p_topSid;
        subSid = p_subSid;
        mode = p_mode;
        extraInfo = p_extraInfo;
    }
}
