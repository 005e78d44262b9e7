package com.yy.core.room.bean;

import com.yy.core.room.protocol.BaseEntity;

/**
 * The user's own chat room: its channel (topSid/subSid) and whether it was just created
 * (firstInit 1).
 */
public class RoomCreateInfo extends BaseEntity {
    private long topSid;
    private long subSid;
    private int firstInit;

    public long getTopSid() {
        return topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public int getFirstInit() {
        return firstInit;
    }

    @Override
    public String toString() {
        return "RoomCreateInfo{topSid=" + topSid + ", subSid=" + subSid + ", firstInit=" + firstInit
                + ", result=" + result + ", msg='" + msg + "'}";
    }
}
