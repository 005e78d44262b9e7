/*
 * Declares joining by sid, leaving, setting a password, and reading channel info, state and
 * status.
 */
package com.yy.core.channel;

public interface IChannelCore {

    void joinChannel(long sid);

    void leaveChannel();
    
    void setChannelPassword(String password);
    
    ChannelInfo getChannelInfo();
    
    int getStatus(int error);
    
    ChannelState getChannelState();

}
