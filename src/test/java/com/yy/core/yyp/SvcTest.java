/*
 * Checks svc traffic. A request frame goes out through SvcUtils.sendData, and answers come back
 * through NotificationCenter to the Client observer, which sorts them into two lists by callback.
 * setUp registers the observer and initialises SvcWatcher before any send. tearDown removes the
 * observer and cancels both svc types the tests subscribe. Every send is followed by idle(),
 * because the answers are only checked after the main looper has run its queued work.
 */
package com.yy.core.yyp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvato.core.ent.IEntClient;
import com.yy.common.notification.NotificationCenter;
import com.yy.core.yyp.base.ISvcDataClient;
import com.yy.core.yyp.impl.EntCoreManager;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.PackDecoder;
import com.yy.mobile.yyprotocol.core.PackEncoder;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.yy.mobile.yyprotocol.core.Uint32;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Svc subscribe and send through SvcUtils, answers back through SvcWatcher, against the ent server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SvcTest {

    private static final int SVC_TYPE = 60;

    /**
     * One entry per onReceiveSvcData answer: {svc type, first uint32, second uint32} of its
     * payload.
     */
    private final List<int[]> entData = new ArrayList<>();
    /**
     * Svc types reported through onSvcDataNotify, the other way an answer can arrive.
     */
    private final List<Integer> svcData = new ArrayList<>();

    public class Client implements IEntClient, ISvcDataClient {
        @Override
        public void onReceiveSvcData(int svcType, byte[] data) {
            PackDecoder in = new PackDecoder(data);
            // Array elements are evaluated left to right, so the two pops land in payload order.
            entData.add(new int[]{svcType, in.popUint32().intValue(), in.popUint32().intValue()});
        }

        @Override
        public void onSvcDataNotify(int svcType, byte[] buf) {
            svcData.add(svcType);
        }

        @Override
        public void onSvcChannelState(int state) {
        }
    }

    private final Client client = new Client();

    @Before
    public void setUp() {
        NotificationCenter.INSTANCE.addObserver(client);
        SvcWatcher.getInstance().init();
    }

    @After
    public void tearDown() {
        NotificationCenter.INSTANCE.removeObserver(client);
        SvcUtils.cancelSubscribe(SVC_TYPE, SVC_TYPE + 1);
    }

    /**
     * The frame holds Uint32 0x60, Uint32 0x0130, an empty Uint16-to-String map, then the bytes of
     * a body that holds an empty String map.
     */
    private static byte[] timestampRequest() {
        PackEncoder body = new PackEncoder();
        MarshalContainer.marshalMap(body, new HashMap<String, String>());
        PackEncoder frame = new PackEncoder().push(new Uint32(0x60)).push(new Uint32(0x0130));
        MarshalContainer.marshalUint16StringMap(frame, new HashMap<Uint16, String>());
        return frame.push(body.toBytes()).toBytes();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void subscribedSendGetsTheServersAnswer() {
        SvcUtils.subscribe(SVC_TYPE);
        // sendData gives 0 for this subscribed type; the last check of the next test shows -1 for
        // type 0.
        assertEquals(0, SvcUtils.sendData(timestampRequest(), SVC_TYPE, 0));
        idle();
        assertEquals(1, entData.size());
        assertEquals(SVC_TYPE, entData.get(0)[0]);
        assertEquals(0x60, entData.get(0)[1]);
        // The answer repeats 0x60 and carries 0x0131, one above the request's 0x0130.
        assertEquals(0x0131, entData.get(0)[2]);
    }

    @Test
    public void answersFollowSubscriptionAndTheTypesTheCoresTake() {
        // No type is subscribed yet, so no answer is recorded.
        SvcUtils.sendData(timestampRequest(), SVC_TYPE, 0);
        idle();
        assertEquals(0, entData.size());

        // Type 61 is mapped to "share" only for this send; finally removes the entry so the shared
        // map is left as found even if a step throws.
        EntCoreManager.getInstance().getSvcTypeMap().put(SVC_TYPE + 1, "share");
        try {
            SvcUtils.subscribe(SVC_TYPE + 1);
            SvcUtils.sendData(timestampRequest(), SVC_TYPE + 1, 0, 0);
            idle();
        } finally {
            EntCoreManager.getInstance().getSvcTypeMap().remove(SVC_TYPE + 1);
        }
        // Type 61's answer doesn't reach onReceiveSvcData; it arrives once through onSvcDataNotify
        // instead.
        assertEquals(0, entData.size());
        assertEquals(1, svcData.size());
        assertEquals(-1, SvcUtils.sendData(timestampRequest(), 0, 0));
    }
}
