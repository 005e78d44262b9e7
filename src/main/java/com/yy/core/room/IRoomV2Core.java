package com.yy.core.room;

import com.garvato.core.IBaseCore;
import com.yy.core.channel.ChannelInfo;
import com.yy.core.channel.ChannelState;

/**
 * The room (channel) the user is in.
 */
public interface IRoomV2Core extends IBaseCore {

    ChannelState getChannelState();

    /** The room the user is in or joining; null when none. */
    ChannelInfo getChannelInfo();

    long getTopSid();

    long getSubSid();

    /** The uid the small live window shows (the room's host); 0 when in no room. */
    long getSmallLiveUid();

    /** Leaves the room the user is in. */
    void leaveChannel();
}
