package com.yy.core.room.bean;

/**
 * What the small live window shows of the room the user is in: the host's avatar and the room's
 * status (0 waiting for a match, 1 matching, 2 idle).
 */
public class RoomSmallLiveInfo {
    public long uid;
    public String avatarUrl;
    public int status;

    @Override
    public String toString() {
        return "RoomSmallLiveInfo{uid=" + uid + ", avatarUrl='" + avatarUrl + "', status=" + status + '}';
    }
}
