package com.yy.core.channel;

/**
 * A channel (room): its top channel id and the sub channel the user is in.
 */
public class ChannelInfo {

    /** The kind of a channel, as its code maps it (ChannelConst); NULL_TYPE when unknown. */
    public enum ChannelType {
        NULL_TYPE, Base_Type, Video_Type
    }

    public long topSid;
    public long subSid;

    public ChannelInfo() {
    }

    public ChannelInfo(long topSid, long subSid) {
        this.topSid = topSid;
        this.subSid = subSid;
    }

    @Override
    public String toString() {
        return "ChannelInfo{topSid=" + topSid + ", subSid=" + subSid + '}';
    }
}
