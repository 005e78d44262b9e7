// Stand-in for the ent service, the server end of the ent protocol (not reachable here): a small
// in-process server. Each connection is a session. A frame is the service id and method id
// (Uint32 each), the head fields (Uint16 -> String map) and the body (byte array); a reply has
// the same layout and carries the request's head fields back. It answers MobTimestamp
// (0x60/0x0130) with 0x60/0x0131: its own clock in seconds (Int64) and the request's string map.
// The smart-protocol requests (services 301 and 101) go to SmartServer, whose JSON reply goes
// back with the request's method id + 1. A request it doesn't know, or a frame it can't read,
// gets no answer.
package com.yy.entserver;

import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Int64;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.PackDecoder;
import com.yy.mobile.yyprotocol.core.PackEncoder;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class EntServer {

    private static final String TAG = "EntServer";

    static final int SVC_MOBILE = 0x60;
    static final int MOB_TIMESTAMP_REQ = 0x0130;
    static final int MOB_TIMESTAMP_RESP = 0x0131;

    private static final EntServer INSTANCE = new EntServer();

    /** Where a connection's replies are delivered. */
    public interface Receiver {
        void onData(byte[] frame);
    }

    public final class Connection {
        private final long sessionId;
        private final Receiver receiver;

        private Connection(long sessionId, Receiver receiver) {
            this.sessionId = sessionId;
            this.receiver = receiver;
        }

        /** Hands a frame to the server; its reply, if any, reaches the receiver before this returns. */
        public void send(byte[] frame) {
            handle(this, frame);
        }

        public void close() {
            sessions.remove(sessionId);
        }
    }

    private final Map<Long, Connection> sessions = new ConcurrentHashMap<>();
    private final AtomicLong nextSessionId = new AtomicLong(1);
    private final SmartServer smart = new SmartServer();
    private volatile long clockOffsetSeconds;

    public static EntServer getInstance() {
        return INSTANCE;
    }

    SmartServer smart() {
        return smart;
    }

    public Connection connect(Receiver receiver) {
        Connection connection = new Connection(nextSessionId.getAndIncrement(), receiver);
        sessions.put(connection.sessionId, connection);
        return connection;
    }

    /** Moves the server's clock by seconds against the device's clock. */
    public void adjustClock(long seconds) {
        clockOffsetSeconds += seconds;
    }

    private long nowSeconds() {
        return System.currentTimeMillis() / 1000 + clockOffsetSeconds;
    }

    private void handle(Connection from, byte[] frame) {
        if (!sessions.containsKey(from.sessionId)) {
            Logger2.warn(TAG, "frame on closed session %d dropped", from.sessionId);
            return;
        }
        int serviceId;
        int methodId;
        Map<Uint16, String> head = new HashMap<>();
        byte[] body;
        try {
            PackDecoder in = new PackDecoder(frame);
            serviceId = in.popUint32().intValue();
            methodId = in.popUint32().intValue();
            UnmarshalContainer.unmarshalUint16StringMap(in, head);
            body = in.popBytes();
        } catch (RuntimeException e) {
            Logger2.error(TAG, "unreadable frame on session " + from.sessionId + " dropped", e);
            return;
        }
        if (serviceId == SVC_MOBILE && methodId == MOB_TIMESTAMP_REQ) {
            answerTimestamp(from, head, body);
        } else if (smart.handles(serviceId, methodId)) {
            answerSmart(from, serviceId, methodId, head, body);
        } else {
            Logger2.warn(TAG, "no handler for 0x%x/0x%x, not answered", serviceId, methodId);
        }
    }

    private void answerTimestamp(Connection to, Map<Uint16, String> head, byte[] body) {
        Map<String, String> extras = new HashMap<>();
        try {
            UnmarshalContainer.unmarshalMap(new PackDecoder(body), extras);
        } catch (RuntimeException e) {
            Logger2.error(TAG, "unreadable MobTimestamp request dropped", e);
            return;
        }
        PackEncoder reply = new PackEncoder().push(new Int64(nowSeconds()));
        MarshalContainer.marshalMap(reply, extras);
        answer(to, SVC_MOBILE, MOB_TIMESTAMP_RESP, head, reply.toBytes());
    }

    private void answerSmart(Connection to, int serviceId, int methodId, Map<Uint16, String> head, byte[] body) {
        String request;
        try {
            request = new PackDecoder(body).popString();
        } catch (RuntimeException e) {
            Logger2.error(TAG, "unreadable smart request dropped", e);
            return;
        }
        String reply = smart.answer(serviceId, methodId, request);
        answer(to, serviceId, methodId + 1, head, new PackEncoder().push(reply).toBytes());
    }

    private static void answer(Connection to, int serviceId, int methodId, Map<Uint16, String> head, byte[] body) {
        PackEncoder out = new PackEncoder().push(new Uint32(serviceId)).push(new Uint32(methodId));
        MarshalContainer.marshalUint16StringMap(out, head);
        to.receiver.onData(out.push(body).toBytes());
    }
}
