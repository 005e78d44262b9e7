// Stand-in for the YY platform service (push/RPC transport SDK): the channel's settings (none used).
package com.yy.platform.baseservice.profile;

public interface ChannelProfile {
}
