package com.yy.core.yyp.revenue.protocol.base;

import java.nio.ByteBuffer;

/**
 * Header and body are handled separately. toBytes returns both together, and
 * readHeader/writeHeader touch only the header.
 */
public interface IPacket {

    /**
     * 生成数据包。包头+包体。
     * @return 返回生成的数据包
     */
    byte[] toBytes();

    /**
     * write the packet header
     */
    void writeHeader(ByteBuffer buffer);

    /**
     * unmarshall a packet
     */
    void unmarshall(byte[] bytes);

    /**
     * read the packet header
     */
    void readHeader(ByteBuffer buffer);

    /**
     * Attaches bytes as the buffer without parsing a header.
     */
    void wrapBytes(byte[] bytes);
}
