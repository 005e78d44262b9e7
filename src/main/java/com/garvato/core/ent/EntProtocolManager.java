package com.garvato.core.ent;

import com.garvato.core.ICoreManagerBase;
import com.garvato.core.ent.protos.IEntProtocol;
import com.yy.entserver.EntServer;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.PackDecoder;
import com.yy.mobile.yyprotocol.core.PackEncoder;
import com.yy.mobile.yyprotocol.core.PacketMessage;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

/**
 * The ent protocol client. A packet goes to the ent service as one frame: its service id and
 * method id (Uint32 each), the head fields (Uint16 to String: the caller's extras and the
 * transaction id) and its marshalled body. A reply frame has the same layout. Its class is looked
 * up in ProtosMapper by service and method id (a reply of no registered class is read as the
 * class its waiting request asked for); it is unmarshalled, given to the request waiting for its
 * transaction id (a push, which carries none, to the taker observing its service and method id),
 * and passed to the IEntClient observers' onReceive.
 */
public class EntProtocolManager {

    private static final String TAG = "EntProtocolManager";

    /**
     * The head field holding the transaction id, which the service sends back with the reply:
     * the mobcli head's AppData field (key 5), which also holds a random UUID.
     */
    public static final Uint16 TXID_FIELD = new Uint16(5);

    private final Map<String, Waiter> waiting = new ConcurrentHashMap<>();
    /** Takers of pushes (frames no request waits for), by service and method id. */
    private final Map<Long, Waiter> pushes = new ConcurrentHashMap<>();
    private EntServer.Connection connection;

    /** Returns the transaction id. */
    public String sendProtocol(IEntProtocol protocol) {
        return sendProtocolWithParams(protocol, new EntNoRetryPolicy(), null);
    }

    /**
     * Returns the transaction id. A send waits for no reply and the link loses no frame, so the
     * policy's timeout and retries don't come into play.
     */
    public String sendProtocolWithParams(IEntProtocol protocol, EntRetryPolicy policy, Map<Uint16, String> extras) {
        String txid = UUID.randomUUID().toString();
        send(encode(protocol, extras, txid));
        return txid;
    }

    public <T extends IEntProtocol> Flowable<T> requestProtocol(Class<T> responseClass, IEntProtocol protocol) {
        return requestProtocolWithParams(responseClass, protocol, new DefaultEntRetryPolicy(), null);
    }

    /**
     * Sends when subscribed and emits the reply of responseClass that carries the request's
     * transaction id. With no reply within the policy's timeout, the request is sent again as
     * long as the policy allows it, then fails with EntError.
     */
    public <T extends IEntProtocol> Flowable<T> requestProtocolWithParams(final Class<T> responseClass, IEntProtocol protocol,
                                                                          final EntRetryPolicy policy, Map<Uint16, String> extras) {
        final String txid = UUID.randomUUID().toString();
        final byte[] frame = encode(protocol, extras, txid);
        final String name = protocol.getClass().getSimpleName();
        return Flowable.defer(() -> Flowable.<T>create(emitter -> {
                    waiting.put(txid, new Waiter(responseClass, reply -> {
                        if (responseClass.isInstance(reply)) {
                            emitter.onNext(responseClass.cast(reply));
                            emitter.onComplete();
                        }
                    }));
                    emitter.setCancellable(() -> waiting.remove(txid));
                    send(frame);
                }, BackpressureStrategy.BUFFER)
                .timeout(policy.getCurrentTimeout(), TimeUnit.MILLISECONDS, Flowable.<T>error(
                        new EntError("no reply to " + name + " within " + policy.getCurrentTimeout() + " ms"))))
                .retry(error -> error instanceof EntError && policy.isRetryEnabled() && mayRetry(policy, (EntError) error));
    }

    /** Pushes of serviceId/methodId are read as replyClass and given to consumer. */
    public void observePush(int serviceId, int methodId, Class<? extends IEntProtocol> replyClass,
                            Consumer<IEntProtocol> consumer) {
        pushes.put((long) serviceId << 32 | methodId, new Waiter(replyClass, consumer));
    }

    /** Closes the link to the service; the next packet opens a new one. */
    public synchronized void deInit() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    private static boolean mayRetry(EntRetryPolicy policy, EntError error) {
        try {
            policy.retry(error);
            return true;
        } catch (EntError e) {
            return false;
        }
    }

    private static byte[] encode(IEntProtocol protocol, Map<Uint16, String> extras, String txid) {
        Map<Uint16, String> head = new HashMap<>();
        if (extras != null) {
            head.putAll(extras);
        }
        head.put(TXID_FIELD, txid);
        PacketMessage body = new PacketMessage();
        protocol.marshall(body);
        PackEncoder out = new PackEncoder().push(protocol.getServiceId()).push(protocol.getMethodId());
        MarshalContainer.marshalUint16StringMap(out, head);
        return out.push(body.getData()).toBytes();
    }

    private void send(byte[] frame) {
        EntServer.Connection link;
        synchronized (this) {
            if (connection == null) {
                connection = EntServer.getInstance().connect(this::onData);
            }
            link = connection;
        }
        link.send(frame);
    }

    /**
     * A reply from the service. One that can't be read, or of no registered class that no request
     * waits for, is dropped.
     */
    void onData(byte[] frame) {
        IEntProtocol reply;
        Waiter waiter;
        try {
            PackDecoder in = new PackDecoder(frame);
            int serviceId = in.popUint32().intValue();
            int methodId = in.popUint32().intValue();
            Map<Uint16, String> head = new HashMap<>();
            UnmarshalContainer.unmarshalUint16StringMap(in, head);
            PacketMessage body = new PacketMessage();
            body.setData(in.popBytes());
            String txid = head.get(TXID_FIELD);
            waiter = txid == null ? pushes.get((long) serviceId << 32 | methodId) : waiting.get(txid);
            Class<? extends IEntProtocol> replyClass = ProtosMapper.findProtocolClass(serviceId, methodId);
            if (replyClass == null && waiter != null) {
                replyClass = waiter.replyClass;
            }
            if (replyClass == null) {
                Logger2.warn(TAG, "no protocol registered for 0x%x/0x%x, reply dropped", serviceId, methodId);
                return;
            }
            reply = replyClass.getDeclaredConstructor().newInstance();
            reply.unmarshall(body);
        } catch (Exception e) {
            Logger2.error(TAG, "unreadable reply dropped", e);
            return;
        }
        if (waiter != null) {
            try {
                waiter.consumer.accept(reply);
            } catch (Exception e) {
                Logger2.error(TAG, "request failed on its reply", e);
            }
        }
        ICoreManagerBase.notifyClient(IEntClient.class, "onReceive", reply);
    }

    /** A request waiting for its reply: the class it asked for and what takes the reply. */
    private static final class Waiter {
        final Class<? extends IEntProtocol> replyClass;
        final Consumer<IEntProtocol> consumer;

        Waiter(Class<? extends IEntProtocol> replyClass, Consumer<IEntProtocol> consumer) {
            this.replyClass = replyClass;
            this.consumer = consumer;
        }
    }
}
