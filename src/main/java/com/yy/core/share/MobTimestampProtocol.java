/*
 * Defines the request and response packets for a timestamp exchange, both on service id 0x60. The
 * request uses method id 0x0130 and the response uses 0x0131. The request sends only a string map
 * of extras. The response decodes an Int64 timestamp followed by its own extras map. register()
 * hands both classes to ProtosMapper.
 */
package com.yy.core.share;

import com.yy.mobile.yyprotocol.core.Int64;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.PackDecoder;
import com.yy.mobile.yyprotocol.core.PackEncoder;
import com.yy.mobile.yyprotocol.core.PacketMessage;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.HashMap;
import java.util.Map;

public class MobTimestampProtocol {
    public static void register() {
        ProtosMapper.registerProtocols(
                MobTimestampReq.class,
                MobTimestampResp.class);
    }

    /**
     * 移动端时间戳请求
     */
    public static class MobTimestampReq implements IEntProtocol {
        /**
         * The ids are static, so every instance reports the same service and method pair through
         * getServiceId and getMethodId.
         */
        public static final Uint32 maxType = MsgMaxType.MAX_TYPE;
        public static final Uint32 minType = MsgMinType.MIN_TYPE_REQ;

        /**
         * extras starts as an empty map, so marshall never meets a null map unless a caller
         * replaces the field with null.
         */
        public Map<String, String> extras = new HashMap<>();

        @Override
        public Uint32 getServiceId() {
            return maxType;
        }

        @Override
        public Uint32 getMethodId() {
            return minType;
        }

        @Override
        public void marshall(PacketMessage pktMsg) {
            PackEncoder encoder = new PackEncoder();
            // The request body holds only the extras map; no other field is written.
            MarshalContainer.marshalMap(encoder, extras);
            pktMsg.setData(encoder.toBytes());
        }

        @Override
        public void unmarshall(PacketMessage pktMsg) {

        }

    }

    /**
     * 移动端时间戳响应
     */
    public static class MobTimestampResp implements IEntProtocol {
        public static final Uint32 maxType = MsgMaxType.MAX_TYPE;
        public static final Uint32 minType = MsgMinType.MIN_TYPE_RESP;

        public Int64 timestamp;
        public Map<String, String> extras = new HashMap<>();

        @Override
        public Uint32 getServiceId() {
            return maxType;
        }

        @Override
        public Uint32 getMethodId() {
            return minType;
        }

        @Override
        public void marshall(PacketMessage pktMsg) {

        }

        @Override
        public void unmarshall(PacketMessage pktMsg) {
            // Reads must follow the sender's byte order: timestamp is popped first and the map
            // second. Swapping these steps would decode the map bytes as the number.
            PackDecoder dec = new PackDecoder(pktMsg.getData());
            timestamp = dec.popInt64();
            UnmarshalContainer.unmarshalMap(dec, extras);
        }

    }

    public static final class MsgMaxType {
        /**
         * 0x60 is the service id shared by the request and the response; they differ only in
         * method id.
         */
        public static final Uint32 MAX_TYPE = new Uint32(0x60);
    }

    public static class MsgMinType {
        /**
         * The response id is the request id plus one, 0x0130 followed by 0x0131.
         */
        public static final Uint32 MIN_TYPE_REQ = new Uint32(0x0130);
        public static final Uint32 MIN_TYPE_RESP = new Uint32(0x0131);
    }

}
