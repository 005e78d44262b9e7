package com.yy.core.room.bean;

import com.yy.core.room.protocol.BaseEntity;

/**
 * The server's answer to joining a room: the channel, the user's role in it (100 host, 200 guest
 * on a seat, 0 audience), the host, and how many guests sit in it.
 */
public class RoomJoinInfo extends BaseEntity {
    public long topSid;
    public long subSid;
    public int role;
    public long ownerUid;
    public String avatar;
    public int guestCount;

    @Override
    public String toString() {
        return "RoomJoinInfo{topSid=" + topSid + ", subSid=" + subSid + ", role=" + role + ", ownerUid=" + ownerUid
                + ", guestCount=" + guestCount + ", result=" + result + ", msg='" + msg + "'}";
    }
}
