package com.im.protobase;

/**
 * An inbound event: decoded from the body the transport delivers, identified by its module and
 * event type.
 */
public class ProtoEvent extends ProtoPacket {

    public int getEventType() {
        return -1;
    }

    public int getEventModuleType() {
        return -1;
    }

    public int getModuleType() {
        return getEventModuleType();
    }

    public void unmarshal(byte[] bytes) {
        unmarshall(bytes);
    }
}
