package com.im.protocol.channel;

import com.im.protobase.ProtoReq;

/**
 * Requests of the channel module (100); the request type is the command id.
 */
public class ImChannelRequest {

    public static final int CHANNEL_MODULE_TYPE = 100;

    public static class ImChannelBaseReq extends ProtoReq {
        public ImChannelBaseReq() {
        }

        @Override
        public int getRequestModuleType() {
            return CHANNEL_MODULE_TYPE;
        }
    }
}
