package com.yy.core.channel.basechannel;

/** One user in a channel's user list. */
public class ChannelUserInfo {
    public long userId;

    @Override
    public String toString() {
        return "ChannelUserInfo{userId=" + userId + '}';
    }
}
