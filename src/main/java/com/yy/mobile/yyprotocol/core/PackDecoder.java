/*
 * Reads little-endian fields in the order they were pushed. Each pop advances one shared position,
 * so reading in a different order shifts every later field.
 */
package com.yy.mobile.yyprotocol.core;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads back, in the same order, what PackEncoder packed. Reading past the end throws
 * BufferUnderflowException.
 */
public class PackDecoder {

    private final ByteBuffer buffer;

    public PackDecoder(byte[] data) {
        buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    public Uint16 popUint16() {
        // The Uint16 keeps the low 16 bits, so bytes FF FF, read as short -1, become 65535.
        return new Uint16(buffer.getShort());
    }

    public Uint32 popUint32() {
        return new Uint32(buffer.getInt());
    }

    public Int64 popInt64() {
        return new Int64(buffer.getLong());
    }

    public String popString() {
        return new String(take(popUint16().intValue()), StandardCharsets.UTF_8);
    }

    public byte[] popBytes() {
        return take(popUint32().longValue());
    }

    private byte[] take(long size) {
        // Checked before allocating: a Uint32 count of 4294967295 throws here instead of building
        // a huge array.
        if (size > buffer.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] bytes = new byte[(int) size];
        buffer.get(bytes);
        return bytes;
    }
}
