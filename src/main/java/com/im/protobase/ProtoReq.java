package com.im.protobase;

/**
 * An outbound request: its module and request type select the handler on the server, its body is
 * marshall().
 */
public class ProtoReq extends ProtoPacket {

    public int getCommandId() {
        return -1;
    }

    public int getRequestType() {
        return getCommandId();
    }

    public int getRequestModuleType() {
        return -1;
    }

    public int getModType() {
        return getRequestModuleType();
    }

    public int getReqType() {
        return getRequestType();
    }
}
