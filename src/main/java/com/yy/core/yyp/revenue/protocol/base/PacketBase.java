/*
 * Defines a 10-byte little-endian header: an int total length, an int uri and a short flags field
 * that defaults to 200. toBytes writes that header into the shared buffer at position 0 and
 * returns the backing array. unmarshall wraps incoming bytes and reads the header, which leaves
 * the position at the start of the body for the Marshallable reads.
 */
package com.yy.core.yyp.revenue.protocol.base;

import com.yy.mobile.util.log.Logger2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 通用包处理
 */
public class PacketBase implements IPacket {
    /**
     * Shared by the header code and the body code. Each read or write advances its position.
     */
    protected ByteBuffer buffer;

    public PacketBase(){

    }
    /**
     * packet size
     */
    protected int length;

    /**
     * packet uri
     */
    protected int uri;

    /**
     * packet flags
     */
    protected short flags = 200;

    /**
     * the header size
     */
    private int headerSize = 10;

    public PacketBase(byte[] bytes) {
        unmarshall(bytes);
    }

    /**
     * get the header size
     * @return The size of packet header, fixed
     */
    public final int getHeaderSize() {
        return headerSize;
    }

    public int getUri() { return uri; }

    @Override
    public byte[] toBytes() {
        if (buffer == null) {
            buffer = ByteBuffer.allocate(getHeaderSize());
            buffer.order(ByteOrder.LITTLE_ENDIAN);
        }

        // Rewinding makes the header overwrite the first 10 bytes of any existing buffer.
        buffer.position(0);
        writeHeader(buffer);

        return buffer.array();
    }

    @Override
    public void writeHeader(ByteBuffer buffer) {
        // The length field is the buffer capacity: 16 for a 6-byte body.
        buffer.putInt(buffer.capacity());
        buffer.putInt(this.getUri());
        buffer.putShort(this.flags);
    }

    @Override
    public void unmarshall(byte[] bytes) {
        buffer = ByteBuffer.wrap(bytes);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        // After the header is read the position is 10, the first body byte.
        this.readHeader(buffer);
    }

    @Override
    public void wrapBytes(byte[] bytes) {
        buffer = ByteBuffer.wrap(bytes);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public void readHeader(ByteBuffer buffer) {
        try{
            this.length = buffer.getInt();
            this.uri = buffer.getInt();
            this.flags = buffer.getShort();
        }
        catch (Exception e){
            // A buffer shorter than 10 bytes throws here. The error is only logged, and any fields
            // not yet read keep their earlier values.
            Logger2.error(this, e);
        }
    }

    /**
     * Measures space from position to capacity rather than to limit; the two are equal for wrapped
     * arrays.
     */
    public void  checkRemaining(int remaining) throws Exception {
        if (buffer == null) {
            throw new Exception("call supper unmarshall before pop data");
        }

        if (buffer.capacity() - buffer.position() < remaining) {
            throw new Exception("cause stack overflow exception when unmarshall the pack");
        }
    }

}
