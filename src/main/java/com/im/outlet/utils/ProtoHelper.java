/*
 * Encodes and decodes user-channel-state packets by wrapping each one in an ImUnicastShuck
 * envelope that carries a uri code plus the inner packet's bytes. encodePacket picks the uri from
 * the packet's class and marshals payload then envelope; decodePacket reverses this, choosing the
 * class from the uri and parsing the payload little-endian. Decoding a channel-state notification
 * also merges its entries into a static, lock-guarded cache keyed by uid, accepting an entry only
 * when its update time is not older than the cached one. clearChannelInfoCache resets that cache.
 */
package com.im.outlet.utils;

import com.duowan.mobile.utils.IMLog;
import com.im.base.NumberUtils;
import com.im.protobase.ProtoPacket;
import com.im.protocol.base.ImUserInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ProtoHelper {
    /**
     * Envelope uri codes; encodePacket and decodePacket must keep the same mapping between packet
     * class and code.
     */
    private static final class Uri {
        public static final int IM_EVT_USER_CHANNEL_STATE_NOTIFY = 0x29C37;
        public static final int IM_REQ_SUB_NEAR_USER_CHANNEL_STATE = 0x2CC20;
        public static final int IM_REQ_GET_USER_CHANNEL_STATE = 0x29637;
    }

    public static class ImReqGetUserChannelState extends ProtoPacket {
        private int myUid;
        private long taskId;
        private Set<Integer> uidSet;

        public ImReqGetUserChannelState() {
        }

        /**
         * The collection must not be null. Each 64-bit uid is narrowed with longToUint32Int to the
         * 32-bit wire form, and duplicates collapse in the HashSet.
         */
        public ImReqGetUserChannelState(long myUid, long taskId, Collection<Long> uidSet) {
            packetBuffer.position(0);
            this.myUid = NumberUtils.longToUint32Int(myUid);
            this.taskId = taskId;
            this.uidSet = new HashSet<Integer>();
            for (Long uid : uidSet) {
                this.uidSet.add(NumberUtils.longToUint32Int(uid));
            }
        }

        /**
         * Fields are pushed as myUid, taskId, uid set, the same order fromBuffer pops them.
         */
        @Override
        public byte[] toBytes() {
            pushInt(myUid);
            pushInt64(taskId);
            pushCollection(uidSet, Integer.class);
            return super.marshall();
        }

        @Override
        public void fromBuffer(ByteBuffer buffer) {
            super.fromBuffer(buffer);
            myUid = popInt();
            taskId = popInt64();
            // Asks popCollection for a HashSet container so the result matches the field's Set
            // type.
            uidSet = (Set<Integer>) popCollection(new HashSet<Integer>().getClass(), Integer.class);
        }

        @Override
        public String toString() {
            return "myUid: " + myUid + " taskId: " + taskId + " reqSize: " + uidSet.size();
        }
    }

    public static class ImReqSubNearUserChannelState extends ProtoPacket {
        private long taskId;

        /**
         * Both constructors carry one 64-bit taskId; this one uses 0.
         */
        public ImReqSubNearUserChannelState() {
            packetBuffer.position(0);
            taskId = 0;
        }

        public ImReqSubNearUserChannelState(long taskId) {
            packetBuffer.position(0);
            this.taskId = taskId;
        }

        @Override
        public byte[] toBytes() {
            pushInt64(taskId);
            return super.marshall();
        }

        @Override
        public void fromBuffer(ByteBuffer buffer) {
            super.fromBuffer(buffer);
            taskId = popInt64();
        }

        @Override
        public String toString() {
            return "taskId: " + taskId;
        }
    }

    public static class ImEvtUserChannelStateNotify extends ProtoPacket {
        public long myUid;
        public long taskId;
        public String context;
        public Map<Long, ImUserInfo.ImUserChannelInfo> channelInfos = new TreeMap<>();

        public ImEvtUserChannelStateNotify(long myUid, long taskId,
                                           Map<Long, ImUserInfo.ImUserChannelInfo> channelInfos, String context) {
            packetBuffer.position(0);
            this.myUid = myUid;
            this.taskId = taskId;
            this.channelInfos = channelInfos;
            this.context = context;
        }

        public ImEvtUserChannelStateNotify() {
        }

        /**
         * Each channel info is serialized on its own and stored as a byte array under the uid
         * narrowed to 32 bits, so the map goes out in ascending int key order. If serializing any
         * entry throws, the exception is logged and pushMap is never reached, yet taskId and
         * context are still written.
         */
        @Override
        public byte[] toBytes() {
            pushInt(NumberUtils.longToUint32Int(myUid));
            pushInt64(taskId);

            TreeMap<Integer, byte[]> map = new TreeMap<Integer, byte[]>();
            try {
                for (Map.Entry<Long, ImUserInfo.ImUserChannelInfo> entry : channelInfos.entrySet()) {
                    ImUserInfo.ImUserChannelInfo fv = entry.getValue();

                    byte[] bs = fv.toBytes();
                    int key = NumberUtils.longToUint32Int(entry.getKey());
                    map.put(key, bs);
                }
                pushMap(map, byte[].class);
            } catch (Exception e) {
                IMLog.error("ImModule", e.toString());
                e.printStackTrace();
            }

            // Uses the platform default charset, as does the new String call that reads it back in
            // fromBuffer; a null context throws here.
            pushBytes(context.getBytes());
            return super.marshall();
        }

        @Override
        public void fromBuffer(ByteBuffer buffer) {
            super.fromBuffer(buffer);
            myUid = NumberUtils.uint32ToLong(popInt());
            taskId = popInt64();

            try {
                // Starts a fresh map so channelInfos ends up holding only entries accepted against
                // the cache, not everything on the wire.
                channelInfos = new TreeMap<>();
                Map<Integer, byte[]> map =
                        popMap(Integer.class, byte[].class);
                for (Map.Entry<Integer, byte[]> entry : map.entrySet()) {
                    Long key = NumberUtils.uint32ToLong(entry.getKey());
                    ImUserInfo.ImUserChannelInfo chInfo = new ImUserInfo.ImUserChannelInfo();
                    byte[] payload = entry.getValue();
                    // A null or empty payload leaves a default ImUserChannelInfo, which is still
                    // compared with and can replace the cached entry.
                    if (payload != null && payload.length != 0) {
                        ByteBuffer buf = ByteBuffer.wrap(payload);
                        // Little-endian, matching the order decodePacket uses for the envelope and
                        // payload.
                        buf.order(ByteOrder.LITTLE_ENDIAN);
                        chInfo.readFieldsFromBytes(buf);
                    }

                    Map<Long, ImUserInfo.ImUserChannelInfo> cacheMap = getChannelInfoCache();

                    // Locks the same map object that clearChannelInfoCache locks, so the
                    // read-compare-write for one uid is not interleaved with another decode or a
                    // clear.
                    synchronized (cacheMap) {
                    // 判断时间戳，是否更新 cache
                    ImUserInfo.ImUserChannelInfo preChInfo = cacheMap.get(key);
                    if (preChInfo != null) {
                        // Ties win: with a cached updateTime of 100, an incoming 100 replaces it
                        // and is reported, while an incoming 90 is dropped from channelInfos and
                        // the cache keeps 100.
                        if (preChInfo.updateTime <= chInfo.updateTime) {
                            // IM 推过来频道信息更新
                            channelInfos.put(key, chInfo);
                            IMLog.info("ImModule", "uid:%d, pre chInfo ts:%d <= this chInfo ts:%d, topCid:%d, "
                                            + "subCid:%d, type:%d, title:%s",
                                    key, preChInfo.updateTime, chInfo.updateTime, chInfo.channelId,
                                    chInfo.groupId, chInfo.channelType, chInfo.channelName);
                            cacheMap.put(key, chInfo);
                        } else {
                            // IM 推过来频道信息延迟，保持不变
                            IMLog.info("ImModule", "uid:%d, pre chInfo ts:%d > this chInfo ts:%d, topCid:%d, "
                                            + "subCid:%d, type:%d, title:%s",
                                    key, preChInfo.updateTime, chInfo.updateTime, chInfo.channelId,
                                    chInfo.groupId, chInfo.channelType, chInfo.channelName);
                        }
                    } else {
                        // 以前没有驻留频道信息，更新一下
                        channelInfos.put(key, chInfo);
                        IMLog.info("ImModule", "uid:%d, pre chInfo NULL, this chInfo ts:%d, topCid:%d, "
                                        + "subCid:%d, type:%d, title:%s",
                                key, chInfo.updateTime, chInfo.channelId,
                                chInfo.groupId, chInfo.channelType, chInfo.channelName);
                        cacheMap.put(key, chInfo);
                    }
                    }
                }
            } catch (Exception e) {
                IMLog.error("ImModule", e.toString());
                e.printStackTrace();
            }
            IMLog.info("ImModule", "user channel info size:%d", channelInfos.size());
            context = new String(popBytes());
        }

        @Override
        public String toString() {
            return "myUid: " + myUid + " taskId: " + taskId + " notifySize: " + channelInfos.size() + " context: " + context;
        }
    }

    /**
     * Envelope written as the uri int followed by the payload bytes; fromBuffer reads them back in
     * that order.
     */
    public static class ImUnicastShuck extends ProtoPacket {
        public int uri = 0x00;

        public byte[] payload;

        @Override
        public void fromBuffer(ByteBuffer byteBuffer) {
            super.fromBuffer(byteBuffer);

            this.uri = popInt();
            this.payload = popBytes();
        }

        @Override
        public byte[] toBytes() {
            // Unlike the other packets, which reset the position in their constructors, this
            // resets it inside toBytes before pushing.
            packetBuffer.position(0);

            pushInt(this.uri);
            pushBytes(this.payload);

            return super.marshall();
        }
    }

    /**
     * Shared by every decoded notification and keyed by the full unsigned uid as a long; entries
     * stay until clearChannelInfoCache runs.
     */
    private static Map<Long, ImUserInfo.ImUserChannelInfo> channelInfoCache = new TreeMap<Long, ImUserInfo.ImUserChannelInfo>();

    public static void clearChannelInfoCache() {
        synchronized (channelInfoCache) {
            channelInfoCache.clear();
        }
    }

    /**
     * Hands out the live map, not a copy; the lock here only covers reading the reference, so
     * callers must synchronize on the returned map themselves, as fromBuffer does.
     */
    public static Map<Long, ImUserInfo.ImUserChannelInfo> getChannelInfoCache() {
        synchronized (channelInfoCache) {
            return channelInfoCache;
        }
    }

    /**
     * Returns null for a null packet or any class other than the three listed. For example, an
     * ImReqSubNearUserChannelState is sent with uri 0x2CC20 and its own toBytes output as payload.
     */
    public static byte[] encodePacket(ProtoPacket packet) {
        if (packet == null) {
            return null;
        }

        ImUnicastShuck shuck = new ImUnicastShuck();

        if (packet instanceof ImReqGetUserChannelState) {
            shuck.uri = Uri.IM_REQ_GET_USER_CHANNEL_STATE;
        } else if (packet instanceof ImReqSubNearUserChannelState) {
            shuck.uri = Uri.IM_REQ_SUB_NEAR_USER_CHANNEL_STATE;
        } else if (packet instanceof ImEvtUserChannelStateNotify) {
            shuck.uri = Uri.IM_EVT_USER_CHANNEL_STATE_NOTIFY;
        } else {
            // not support
            return null;
        }

        shuck.payload = packet.toBytes();

        return shuck.toBytes();
    }

    /**
     * Returns null only when reflection fails; exceptions thrown by fromBuffer while parsing
     * propagate to the caller.
     */
    private static ImUnicastShuck parseShuck(byte[] data) {
        try {
            ProtoPacket p = ImUnicastShuck.class.newInstance();
            ByteBuffer buffer = ByteBuffer.wrap(data);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            p.fromBuffer(buffer);

            return (ImUnicastShuck)p;
        } catch (InstantiationException e) {
            IMLog.error("ImModule", "InstantiationException ");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            IMLog.error("ImModule", "IllegalAccessException ");
            e.printStackTrace();
        }

        return null;
    }

    public static ProtoPacket decodePacket(byte[] data) {
        try {
            ImUnicastShuck shuck = parseShuck(data);

            Class<?> c = null;
            // An unknown uri is logged and yields null rather than an exception.
            switch (shuck.uri) {
                case Uri.IM_EVT_USER_CHANNEL_STATE_NOTIFY:
                    c = ImEvtUserChannelStateNotify.class;
                    break;
                case Uri.IM_REQ_GET_USER_CHANNEL_STATE:
                    c = ImReqGetUserChannelState.class;
                    break;
                case Uri.IM_REQ_SUB_NEAR_USER_CHANNEL_STATE:
                    c = ImReqSubNearUserChannelState.class;
                    break;
                default:
                    IMLog.info("YYSDK_JNI", "ERROR! Shuck Uri:%d", shuck.uri);
                    return null;
            }

            // Each class chosen above must keep a public no-argument constructor, which all three
            // provide.
            ProtoPacket p = (ProtoPacket)c.newInstance();
            ByteBuffer buffer = ByteBuffer.wrap(shuck.payload);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            p.fromBuffer(buffer);
            return p;
        } catch (InstantiationException e) {
            IMLog.error("ImModule", "InstantiationException ");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            IMLog.error("ImModule", "IllegalAccessException: ");
            e.printStackTrace();
        }
        return null;
    }
}
