package com.yy.core.channel.basechannel;

/**
 * Push: another user was kicked out of the current channel (IChannelKickClient.onOtherUserKickoff).
 * Nothing in this build reads a field of it.
 */
public class OtherUserCurrentChannelKickoffInfo {
}
