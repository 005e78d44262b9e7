/*
 * Decodes incoming packets: unmarshall reads the 10-byte header, then afterUnmarshall reads the
 * subclass's body fields from position 10.
 */
package com.yy.core.yyp.revenue.protocol.base;

/**
 * 响应协议，后台响应给前端
 *
 * 前端请求解析需要读取的包都需要继承该类
 */
public abstract class ResponsePacket extends Marshallable {
    public ResponsePacket() {

    }

    public ResponsePacket(byte[] bytes) {
        unmarshall(bytes);
    }

    /**
     * 解包后执行。
     */
    @Override
    public void unmarshall(byte[] bytes) {
        super.unmarshall(bytes);

        afterUnmarshall();
    }

    /**
     * 解包后调用，可以做校验或者其他的一些事情
     */
    public abstract void afterUnmarshall();
}
