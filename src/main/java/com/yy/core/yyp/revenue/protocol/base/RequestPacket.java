/*
 * Builds outgoing packets: toBytes allocates exactly the header size plus getBodySize bytes,
 * writes the header, then lets the subclass fill the body through writeBody.
 */
package com.yy.core.yyp.revenue.protocol.base;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 请求协议，前端往后台发送
 *
 * 前端嵌入的包都需要继承该类
 */
public abstract class RequestPacket extends Marshallable {

    /**
     * 生成数据包。包头+包体。
     * @return 返回生成的数据包
     */
    @Override
    public byte[] toBytes() {
        buffer = ByteBuffer.allocate(this.getHeaderSize() + getBodySize());
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        writeHeader(buffer);

        // write body
        writeBody();

        return buffer.array();
    }

    /**
     * 获取包体大小
     */
    public abstract int getBodySize();

    public abstract void writeBody();
}
