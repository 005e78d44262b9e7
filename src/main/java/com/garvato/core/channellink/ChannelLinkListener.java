package com.garvato.core.channellink;

/**
 * Listens to a channel link (IChannelLinkCore.addChannelLinkListener). Nothing in this build
 * implements it or calls it back.
 */
public interface ChannelLinkListener {
}
