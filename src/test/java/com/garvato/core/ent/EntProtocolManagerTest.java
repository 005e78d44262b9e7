/*
 * Robolectric tests of EntProtocolManager. The first test checks that a reply reaches registered
 * IEntClient clients only while its class is registered with ProtosMapper. The second checks that
 * a request nobody answers is sent again under a retry policy and then ends in EntError. The first
 * test changes shared state (a registered client and the mapper) and puts it back in a finally
 * block, so later tests see the usual mapping.
 */
package com.garvato.core.ent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvato.core.ICoreManagerBase;
import com.garvato.core.ent.protos.IEntProtocol;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.share.MobTimestampProtocol.MobTimestampReq;
import com.yy.core.share.MobTimestampProtocol.MobTimestampResp;
import com.yy.mobile.yyprotocol.core.PacketMessage;
import com.yy.mobile.yyprotocol.core.Uint32;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.subscribers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class EntProtocolManagerTest {

    public static class Client {
        final List<IEntProtocol> received = new ArrayList<>();

        @CoreEvent(coreClientClass = IEntClient.class)
        public void onReceive(IEntProtocol resp) {
            received.add(resp);
        }
    }

    /** A request the ent service has no handler for. */
    public static class Unanswered implements IEntProtocol {
        @Override
        public Uint32 getServiceId() {
            return new Uint32(0x60);
        }

        @Override
        public Uint32 getMethodId() {
            return new Uint32(0x0999);
        }

        /**
         * marshall and unmarshall are empty, so the request carries only its service and method
         * ids.
         */
        @Override
        public void marshall(PacketMessage pktMsg) {
        }

        @Override
        public void unmarshall(PacketMessage pktMsg) {
        }
    }

    private final EntProtocolManager manager = ICoreManagerBase.getProtocolManager();

    @Test
    public void replyOfUnregisteredTypeIsDropped() {
        Client client = new Client();
        ICoreManagerBase.registerClient(client);
        // With MobTimestampResp unregistered, the first assertion expects no delivery. The same
        // request after registering must deliver exactly one MobTimestampResp.
        ProtosMapper.unregisterProtocols(MobTimestampResp.class);
        try {
            manager.sendProtocol(new MobTimestampReq());
            assertEquals(0, client.received.size());

            ProtosMapper.registerProtocols(MobTimestampResp.class);
            manager.sendProtocol(new MobTimestampReq());
            assertEquals(1, client.received.size());
            assertTrue(client.received.get(0) instanceof MobTimestampResp);
        } finally {
            // Registered again even if an assertion fails, so other tests keep the mapping.
            ProtosMapper.registerProtocols(MobTimestampResp.class);
            ICoreManagerBase.unregisterClient(client);
        }
    }

    @Test
    public void unansweredRequestIsSentAgainWhileThePolicyAllowsThenFails() {
        DefaultEntRetryPolicy policy = new DefaultEntRetryPolicy(50, 1, 1f);
        TestSubscriber<MobTimestampResp> request =
                manager.requestProtocolWithParams(MobTimestampResp.class, new Unanswered(), policy, null).test();

        // awaitDone limits the wait to five seconds, so the error has to arrive within that time.
        // The assertions then expect EntError and a retry count of 2 on the policy.
        request.awaitDone(5, TimeUnit.SECONDS);
        request.assertError(EntError.class);
        assertEquals(2, policy.getCurrentRetryCount());
    }
}
