package com.yy.core.channel;

/** Whether the user is in a channel (room): none, on the way in, or in it. */
public enum ChannelState {
    No_Channel, Joining_Channel, In_Channel
}
