package com.yy.core;

import android.content.Context;
import android.os.Bundle;

import com.garvato.core.IBaseCore;
import com.yy.core.room.bean.RoomSmallLiveInfo;

/**
 * Entering rooms (channels): join one, the user's role in it, the small live window's info.
 */
public interface IPluginChannelCore extends IBaseCore {

    /** Enters the room, leaving the one the user is in first. */
    void joinChannel(Context context, long topSid, long subSid);

    /** As joinChannel; extras carry "firstInit" for a room the user just opened. */
    void joinChannel(Context context, long topSid, long subSid, Bundle extras);

    /** The user's role in the room: 100 host, 200 guest on a seat, 0 otherwise. */
    int getChannelRole();

    /** The small live window's info of the room the user is in; null when none. */
    RoomSmallLiveInfo getSmallLiveInfo();

    /** Takes the small live window away. */
    void leaveSmallLive();
}
