// Stand-in for the YY platform service (push/RPC transport SDK): the profiles it starts with.
package com.yy.platform.baseservice.profile;

public interface ServiceProfileFactory {
    LogProfile logProfile();

    ChannelProfile channelProfile();
}
