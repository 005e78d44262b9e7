/*
 * Kick-off notice naming the current and source top and sub channel ids, a kick type and reason,
 * and optional extra bytes.
 */
package com.yy.core.channel.basechannel;

public class SessKickoff extends MessageBase {
    public long topSid; 
    public long subSid;
    public long fromTopSid;
    public long fromSubSid;
    public int kickType;
    public int kickReason;
    public byte[] extraData;
    
    public static final int KICK_TYPE_0 = 0x00;
    public static final int KICK_TYPE_1 = 0x01;
    public static final int KICK_TYPE_2 = 0x02;
    public static final int KICK_TYPE_3 = 0x03;
}
