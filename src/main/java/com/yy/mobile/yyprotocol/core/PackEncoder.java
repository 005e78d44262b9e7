package com.yy.mobile.yyprotocol.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Packs values one after another, little-endian: Uint16 in 2 bytes, Uint32 in 4, Int64 in 8; a
 * string as a Uint16 byte count and its UTF-8 bytes; a byte array as a Uint32 count and the bytes.
 */
public class PackEncoder {

    private ByteBuffer buffer = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);

    public PackEncoder push(Uint16 value) {
        room(2).putShort((short) value.intValue());
        return this;
    }

    public PackEncoder push(Uint32 value) {
        room(4).putInt(value.intValue());
        return this;
    }

    public PackEncoder push(Int64 value) {
        room(8).putLong(value.longValue());
        return this;
    }

    /** Throws IllegalArgumentException for a string of more than 65535 UTF-8 bytes. */
    public PackEncoder push(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 0xFFFF) {
            throw new IllegalArgumentException("string of " + bytes.length + " bytes can't be packed");
        }
        push(new Uint16(bytes.length));
        room(bytes.length).put(bytes);
        return this;
    }

    public PackEncoder push(byte[] value) {
        push(new Uint32(value.length));
        room(value.length).put(value);
        return this;
    }

    public byte[] toBytes() {
        byte[] bytes = new byte[buffer.position()];
        System.arraycopy(buffer.array(), 0, bytes, 0, bytes.length);
        return bytes;
    }

    private ByteBuffer room(int size) {
        if (buffer.remaining() < size) {
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + size))
                    .order(ByteOrder.LITTLE_ENDIAN);
            buffer.flip();
            bigger.put(buffer);
            buffer = bigger;
        }
        return buffer;
    }
}
