/*
 * Contract for packets that serialize to bytes and parse from buffers.
 */
package com.im.protobase;

import java.nio.ByteBuffer;

public interface IProtoPacket {
    byte[] toBytes();

    void fromBuffer(ByteBuffer buffer);

    void writeTo(ByteBuffer buffer);

    void readFrom(byte buffer[]);
}
