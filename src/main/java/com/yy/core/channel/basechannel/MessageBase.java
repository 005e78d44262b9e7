/*
 * Common base for channel messages, holding a text, a channel id and a user id.
 */
package com.yy.core.channel.basechannel;

public class MessageBase {
    /**
     * Defaults to an empty string rather than null.
     */
    protected String message = "";
    protected long channelId;
    protected long userId;
    
    public void setMessage(String message) {
        this.message = message;
    }
    
    public String getMessage() {
        return message;
    }
    
    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }
    
    public long getChannelId() {
        return this.channelId;
    }
    
    /**
     * userId has no getter here; subclasses read the protected field.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }
}
