/*
 * Callback pair reporting whether joining a channel succeeded, with a CoreError on failure.
 */
package com.yy.core.channel.basechannel;

import com.yy.core.channel.ChannelInfo;
import com.garvato.core.CoreError;

public interface IJoinResultInterface {
    void onJoinSuccess(ChannelInfo channelInfo);
    void onJoinFailed(ChannelInfo channelInfo, CoreError error);
}
