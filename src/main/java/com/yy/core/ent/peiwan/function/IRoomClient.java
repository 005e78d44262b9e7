package com.yy.core.ent.peiwan.function;

import com.garvato.core.CoreError;
import com.garvato.core.ICoreClient;
import com.yy.core.channel.ChannelInfo;
import com.yy.core.media.channel.AudioVolume;

import java.util.concurrent.CopyOnWriteArrayList;

/** Told of the room the user is in (through NotificationCenter). */
public interface IRoomClient extends ICoreClient {

    /** The speakers' volumes in the room. */
    void updateAudioVolumeList(CopyOnWriteArrayList<AudioVolume> volumeList);

    /** The user left the room. */
    void leaveCurrentChannel(ChannelInfo channelInfo);

    /** A join ended: coreError is null when the user is in the room. */
    void onRequestJoinChannel(ChannelInfo channelInfo, CoreError coreError);
}
