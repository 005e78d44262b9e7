/*
 * Callbacks for joining a channel, leaving it, and channel errors.
 */
package com.yy.core.channel.client;

import com.yy.core.channel.ChannelInfo;

public interface IChannelClient {

    public void onChannelJoined(ChannelInfo channelInfo);

    public void onChannelLeft(ChannelInfo channelInfo);

    public void onChannelError(int reason);

}
