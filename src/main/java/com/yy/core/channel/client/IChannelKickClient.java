/*
 * Callbacks for kick events: a text kick message, a single kick-off, a multi-kick, and another
 * user being kicked from the current channel.
 */
package com.yy.core.channel.client;

import com.yy.core.channel.basechannel.OtherUserCurrentChannelKickoffInfo;
import com.yy.core.channel.basechannel.SessKickoff;
import com.yy.core.channel.basechannel.SessMultiKick;

public interface IChannelKickClient {
    public void onKickedByText(String message);
    public void onKickoff(SessKickoff sessKickoff);
    public void onMultiKick(SessMultiKick sessMultiKick);
    public void onOtherUserKickoff(OtherUserCurrentChannelKickoffInfo userKickoff);
}
