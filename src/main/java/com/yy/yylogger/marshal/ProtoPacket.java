package com.yy.yylogger.marshal;

import com.yy.yylogger.model.Constants;

import java.io.ByteArrayOutputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The log channel's packet: a 10-byte header (int total length, int magic number, short 0)
 * followed by the body, big-endian; strings are an int byte count and UTF-8 bytes.
 */
public class ProtoPacket {
    private static final int HEADER_SIZE = 10;

    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    private ByteBuffer input;

    protected void writeByte(byte b) {
        body.write(b);
    }

    protected void writeShort(short s) {
        body.write((s >> 8) & 0xff);
        body.write(s & 0xff);
    }

    protected void writeInt(int i) {
        body.write((i >> 24) & 0xff);
        body.write((i >> 16) & 0xff);
        body.write((i >> 8) & 0xff);
        body.write(i & 0xff);
    }

    protected void writeString(String s) {
        byte[] bytes = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
        writeInt(bytes.length);
        body.write(bytes, 0, bytes.length);
    }

    /** The header and the body written so far. */
    public byte[] encode() {
        byte[] content = body.toByteArray();
        return ByteBuffer.allocate(HEADER_SIZE + content.length)
                .putInt(HEADER_SIZE + content.length)
                .putInt(Constants.MAGIC_NUMBER)
                .putShort((short) 0)
                .put(content)
                .array();
    }

    public void decode(byte[] data) {
        input = ByteBuffer.wrap(data == null ? new byte[0] : data);
    }

    /** Reads the header; returns its magic number (0 when the packet is too short). */
    protected int readHeader() {
        try {
            input.getInt();
            int magic = input.getInt();
            input.getShort();
            return magic;
        } catch (BufferUnderflowException e) {
            return 0;
        }
    }

    protected int readResultCode() {
        return readIntOrZero();
    }

    protected int readSerial() {
        return readIntOrZero();
    }

    protected String readString() {
        int length = readIntOrZero();
        if (length <= 0 || length > input.remaining()) return "";
        byte[] bytes = new byte[length];
        input.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private int readIntOrZero() {
        return input.remaining() >= 4 ? input.getInt() : 0;
    }
}
