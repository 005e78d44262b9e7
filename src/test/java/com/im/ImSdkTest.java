/*
 * Drives the IM SDK's outlets (login, chat, group, app group, app channel, system messages)
 * against ImServer and checks what the registered handlers receive. Later tests cover helpers that
 * need no server: chunking, sequence ids, packet encoding and handler dispatch. setUp resets
 * ImServer and initialises ImModule again before every test. Handlers registered through add are
 * removed in tearDown, and AuthSDK is logged out. The handlers run on Robolectric's main looper,
 * so each test that expects deliveries calls idle before it asserts.
 */
package com.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.im.base.PacketHelper;
import com.im.jni.ImServer;
import com.im.mobile.ImHandler;
import com.im.outlet.IImProtoMgr;
import com.im.outlet.ImModule;
import com.im.outlet.appchannel.ImAppChannel;
import com.im.outlet.appchannel.ImAppChannelHandler;
import com.im.outlet.group.ImAppGroup;
import com.im.outlet.group.ImGroup;
import com.im.outlet.imchat.GChat;
import com.im.outlet.imchat.ImChat;
import com.im.outlet.login.ImLogin;
import com.im.outlet.login.ImLoginHandler;
import com.im.outlet.sysmsg.ImSysMsgHandler;
import com.im.outlet.utils.ProtoHelper;
import com.im.outlet.utils.SeqHelper;
import com.im.protobase.ProtoPacket;
import com.im.protocol.base.ImAppChannelProtocol;
import com.im.protocol.base.ImGroupProtocol;
import com.im.protocol.login.ImLoginEvent;
import com.im.statistic.ImStatisticHttpMgr;
import com.im.statistic.QosImManager;
import com.im.statistic.QosImModel;
import com.sun.net.httpserver.HttpServer;
import com.yy.loopback.LoopbackHttp;
import com.yy.udbauth.AuthSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The IM SDK's outlets over the server stand-in, then its rules. */
@RunWith(RobolectricTestRunner.class)
public class ImSdkTest {

    /**
     * Static, so each login in the same run gets a new account name, even across tests.
     */
    private static int accounts;
    /**
     * Every handler registered through add; tearDown removes them all so none outlives its test.
     */
    private final List<ImHandler> added = new ArrayList<>();
    /**
     * Lines written by Recorder in delivery order; tests compare the whole list against the
     * expected one.
     */
    private final List<String> got = new ArrayList<>();

    /** Records what the group, chat and report outlets deliver. */
    class Recorder extends ImHandler {
        Recorder() {
            super(Looper.getMainLooper());
        }

        @MessageHandler(erb = 43023)
        public void onNewGroupNotify(int ec, int aliasId, int groupId, long uid) {
            got.add("new " + ec + " " + groupId);
        }

        @MessageHandler(erb = 43058)
        public void onNewAppGroupNotify(int ec, int groupId, int aliasId, int uid) {
            got.add("app " + ec + " " + groupId);
        }

        @MessageHandler(erb = 43004)
        public void onGetGroupListRes(Map<Integer, ImGroupProtocol.FolderToRecvMode> groups) {
            got.add("list " + groups.keySet());
        }

        @MessageHandler(message = 41004)
        public void onSendGChatMsgRes(int nsid, int ntid, long seqId, int res, long resendFlag) {
            got.add("gsend " + res);
        }

        @MessageHandler(message = 41007)
        public void onSendChatMsgRes(long fromUid, long seqId, byte flag, int result, String msg,
                long anchorTs, long anonymousId) {
            got.add("send " + fromUid + " " + seqId + " " + result + " " + msg);
        }

        @MessageHandler(message = 41029)
        public void onImAnalyzerMsgAlert(byte type, long from, long to, long msgId, int level, String text,
                long time, long extra) {
            got.add("alert " + from + " " + text + " " + extra);
        }

        @MessageHandler(erb = 43065)
        public void onAcceptedInvitationFromChannel(int groupId, int folderId, int inviter, int acceptor) {
            got.add("137 " + groupId + " " + acceptor);
        }
    }

    @Before
    public void setUp() {
        // Reset before each test so groups, users and push tokens from an earlier test are gone.
        // Two tests each expect their first group to get id 1001.
        ImServer.get().reset();
        ImModule.init(RuntimeEnvironment.getApplication(), "Robolectric", "15", "test-device", 1080, 0, null, false);
    }

    @After
    public void tearDown() {
        // Removes only the handlers this test registered through add.
        for (ImHandler h : added) {
            ImModule.removeHandler(h);
        }
        AuthSDK.logout();
    }

    /**
     * Registers the handler with ImModule and remembers it for tearDown.
     */
    private <T extends ImHandler> T add(T handler) {
        ImModule.addHandler(handler);
        added.add(handler);
        return handler;
    }

    /**
     * Registers a new account and signs it in to AuthSDK. It then logs the IM in with that uid and
     * name and runs the looper before returning the uid.
     */
    private static long login() {
        // Pre-increment: the first account is im_user_1, the next im_user_2.
        String name = "im_user_" + (++accounts);
        long uid = AuthSDK.register(name, null, "pw123456");
        AuthSDK.loginByPassword(name, "pw123456");
        ImLogin.loginWithToken(uid, name, null, (byte) 1, 0, false, 1);
        idle();
        return uid;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginHandlerGetsStatusLogAndLogout() {
        // Only the callbacks that add to events are checked. The expected order is login status 0,
        // online 1, the server time, the log request, then logout.
        final List<String> events = new ArrayList<>();
        add(new ImLoginHandler(Looper.getMainLooper()) {
            @Override public void onIMLoginStatusChanged(int status) { events.add("login " + status); }
            @Override public void onIMOnlineStatusChanged(byte status) { events.add("online " + status); }
            @Override public void onSyncServerTime(long time) { events.add("time"); }
            @Override public void onIMLogout() { events.add("logout"); }
            @Override public void onUploadLogReq(String path, int url) { }
            @Override public void onUploadLogReq2(String a, String b, String c, int d, int e, String f, String g, int h) { }
            @Override public void onImTerminalInfoNotify(Collection<ImLoginEvent.ImTerminalInfo> m) { }
            @Override public void onImWriteLog(String logIdent) { events.add("log " + logIdent); }
        });
        login();
        ProtoPacket log = new ProtoPacket();
        log.pushString("trace-1");
        // A login-impl packet of type 7 holding one string; the assertion expects it to arrive as
        // onImWriteLog("trace-1").
        IImProtoMgr.getInstance().getLoginImpl().onReceived(0, 7, log.marshall());
        ImLogin.logout();
        idle();
        assertEquals(Arrays.asList("login 0", "online 1", "time", "log trace-1", "logout"), events);
    }

    @Test
    public void chatSendResultEchoesSeqAndRefusesUnknownPeer() {
        add(new Recorder());
        long a = login();
        long b = login();
        // The sequence ids 7 and 8 are echoed in the results. Uid 99 never logged in, so its send
        // must report ImServer.RES_NOT_LOGGED_IN, and the text is echoed all the same.
        ImChat.sendChatMsg(a, b, 7, 0, "嗨", false, (byte) 0, (byte) 0, (byte) 0, null);
        ImChat.sendChatMsg(a, 99, 8, 0, "嗨", false, (byte) 0, (byte) 0, (byte) 0, null);
        idle();
        assertEquals(Arrays.asList("send " + a + " 7 0 嗨", "send " + a + " 8 " + ImServer.RES_NOT_LOGGED_IN + " 嗨"), got);
    }

    @Test
    public void groupCreateListAndNonMemberMessageRefused() {
        add(new Recorder());
        login();
        ImGroup.newGroup("g", "g", "", (short) 0, (short) 0, (short) 0, (short) 0, 0, "");
        ImGroup.requestGroupList();
        // Group 4242 was never created, so the send is expected to fail with RES_NO_SUCH_GROUP
        // after the create and list results.
        GChat.sendGroupChatMsg(4242, 0, 1, "hi", "", 0, null);
        idle();
        assertEquals(Arrays.asList("new 0 1001", "list [1001]", "gsend " + ImServer.RES_NO_SUCH_GROUP), got);
    }

    @Test
    public void appGroupCreatedForItsCreator() {
        add(new Recorder());
        login();
        // Only the creation notice is expected, with result 0 and group id 1001.
        ImAppGroup.createAppGroup("应用群", "", "", (short) 0, (short) 0, (short) 0, (short) 0, 0, "");
        idle();
        assertEquals(Arrays.asList("app 0 1001"), got);
    }

    @Test
    public void groupMessageWithPushReachesMemberAndKeepsDeviceToken() {
        final List<String> recv = new ArrayList<>();
        add(new ImHandler(Looper.getMainLooper()) {
            @MessageHandler(message = 41006)
            public void onRecvGChatMsg(long seqId, int nsid, int ntid, int unFrequency, int time, long msgId,
                    String msg, String extern, int msgType) {
                recv.add(ntid + ":" + msg);
            }
        });
        add(new Recorder());
        login();
        ImGroup.newGroup("g", "g", "", (short) 0, (short) 0, (short) 0, (short) 0, 0, "");
        long b = login();
        // b, the second login, joins group 1001 made by the first user. The assertions expect the
        // message to arrive with b as ntid and device-b to be kept as b's push token.
        ImGroup.joinGroup(1001, "");
        GChat.sendGroupChatMsgWithPush(1001, 0, 1, "晚上开黑", "", 0, "device-b", new ArrayList<Long>());
        idle();
        assertEquals(Arrays.asList(b + ":晚上开黑"), recv);
        assertEquals("device-b", ImServer.get().pushToken(b));
    }

    @Test
    public void phonePhotosAndSystemMessageReachTheirHandlers() {
        final List<String> events = new ArrayList<>();
        add(new ImAppChannelHandler(Looper.getMainLooper()) {
            @Override
            public void onGetMphonePhotoListRes(Map<Long, ImAppChannelProtocol.ImMphonePhotoUrls> photoMap) {
                for (Map.Entry<Long, ImAppChannelProtocol.ImMphonePhotoUrls> e : photoMap.entrySet()) {
                    events.add(e.getKey() + " " + e.getValue().photoUrls);
                }
            }
        });
        add(new ImSysMsgHandler(Looper.getMainLooper()) {
            @Override
            public void onRecvSysMsgV2(int type, int appid, int toUid, int urlSeq, String payload) {
                events.add("sys " + type + " " + toUid + " " + payload);
            }
        });
        long uid = login();
        // The photos are set on the server, then requested, and a system message is pushed to the
        // same uid. One idle delivers both, photos first.
        ImServer.get().setPhonePhotos(uid, Arrays.asList("http://img/1.jpg", "http://img/2.jpg"));
        ImAppChannel.requestMphonePhoto(uid);
        ImServer.get().pushSystemMessage(uid, 3, 1, 9, "系统维护通知");
        idle();
        assertEquals(Arrays.asList(uid + " [http://img/1.jpg, http://img/2.jpg]", "sys 3 " + uid + " 系统维护通知"), events);
    }

    @Test
    public void packetStoreKeepsTheUsersEventsUntilLogout() throws Exception {
        // Initialised before the logins, so the store is ready when the users sign in.
        IImProtoMgr.getInstance().init(RuntimeEnvironment.getApplication(), "test-device", 2, false);
        long a = login();
        long b = login();
        // the store opens the user's file on its own thread and refuses events until it is open
        long end = System.currentTimeMillis() + 10000;
        // Sends until a saved event appears or ten seconds pass. i is also the sequence id, so
        // each message differs.
        for (int i = 0; System.currentTimeMillis() < end && IImProtoMgr.getInstance().getSavedCount() == 0; i++) {
            ImChat.sendChatMsg(a, b, i, 0, "存", false, (byte) 0, (byte) 0, (byte) 0, null);
            idle();
            Thread.sleep(20);
        }
        assertTrue(IImProtoMgr.getInstance().getSavedCount() > 0);
        // The store's file is named after the receiving uid, as im_<uid>.db in the app's database
        // directory.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("im_" + b + ".db").exists());
        ImLogin.logout();
        end = System.currentTimeMillis() + 10000;
        // After logout the count is polled for up to ten seconds until it falls to 0.
        while (System.currentTimeMillis() < end && IImProtoMgr.getInstance().getSavedCount() > 0) {
            Thread.sleep(20);
        }
        assertEquals(0, IImProtoMgr.getInstance().getSavedCount());
    }

    @Test
    public void metricsEventIsPostedToTheCollectorAndGivenToTheQosManager() throws Exception {
        final BlockingQueue<String> posted = new LinkedBlockingQueue<>();
        // Each request the local collector receives is queued as its query string, a space and its
        // body, and answered with 200.
        HttpServer collector = LoopbackHttp.start(exchange -> {
            posted.add(exchange.getRequestURI().getQuery() + " "
                    + new String(LoopbackHttp.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            LoopbackHttp.reply(exchange, 200, new byte[0]);
        });
        // Points the metrics upload at the local collector through a system property. The posted
        // query is expected to begin with the same _id.
        System.setProperty("im.metrics.url", "http://" + LoopbackHttp.hostPort(collector) + "/m?_id=3502");
        final BlockingQueue<String> models = new LinkedBlockingQueue<>();
        // Replaces the QoS manager with one that queues the id, success flag and duration of each
        // model in a batch.
        ImStatisticHttpMgr.setQosManager(new QosImManager() {
            @Override public void reportModel(QosImModel model) { }
            @Override public void reportBatch(ArrayList<QosImModel> batch) {
                for (QosImModel m : batch) {
                    models.add(m.getId() + " " + m.isSuccess() + " " + m.getDuration());
                }
            }
        });
        try {
            // The packet fields in push order. By the assertions, im_login becomes the model id,
            // true its success and 120 its duration, and LoginTime shows up as "_u" in the posted
            // JSON.
            ProtoPacket body = new ProtoPacket();
            body.pushInt(1);
            body.pushString("login");
            body.pushString("LoginTime");
            body.pushInt(120);
            body.pushString("ms");
            body.pushBool(true);
            body.pushString("im_login");
            body.pushBool(true);
            body.pushString("im");
            IImProtoMgr.getInstance().getLoginImpl().onReceived(0, 12, body.marshall());
            assertEquals("im_login true 120", models.poll(5, TimeUnit.SECONDS));
            String request = posted.poll(5, TimeUnit.SECONDS);
            assertTrue(request, request.startsWith("_id=3502&_seq="));
            assertTrue(request, request.contains("\"_u\":\"LoginTime\""));
        } finally {
            // Restored even if an assertion fails, so no other test reports through this manager
            // or this collector.
            ImStatisticHttpMgr.setQosManager(null);
            collector.stop(0);
        }
    }

    @Test
    public void type137IsDecodedAsTheAppGroupChannelInvitation() {
        add(new Recorder());
        // Four ints. The Recorder expects the first (1001) as groupId and the fourth (6) as
        // acceptor, so the fields are read back in push order.
        ProtoPacket body = new ProtoPacket();
        body.pushInt(1001);
        body.pushInt(0);
        body.pushInt(5);
        body.pushInt(6);
        IImProtoMgr.getInstance().getAppImpl().onReceived(100, 137, body.marshall());
        idle();
        assertEquals(Arrays.asList("137 1001 6"), got);
    }

    @Test
    public void analyzerAlertKeepsTheHighBitsOfExtra() {
        add(new Recorder());
        ProtoPacket body = new ProtoPacket();
        body.pushByte((byte) 1);
        body.pushInt(10);
        body.pushInt(20);
        body.pushInt(30);
        body.pushInt(2);
        body.pushString("词");
        body.pushInt(1000);
        // 1L << 40 needs more than 32 bits, so the expected extra matches only if all 64 bits
        // survive decoding.
        body.pushInt64(1L << 40);
        IImProtoMgr.getInstance().getAppImpl().onReceived(100, 264, body.marshall());
        idle();
        assertEquals(Arrays.asList("alert 10 词 " + (1L << 40)), got);
    }

    @Test
    public void chunksHoldAtMostOneHundredItems() {
        List<Integer> ids = new ArrayList<>();
        // 250 items are expected to split into 100, 100 and 50, with 249 last in the third chunk.
        for (int i = 0; i < 250; i++) {
            ids.add(i);
        }
        ArrayList<ArrayList<Integer>> chunks = PacketHelper.subpackageCollection(ids);
        assertEquals(3, chunks.size());
        assertEquals(100, chunks.get(0).size());
        assertEquals(100, chunks.get(1).size());
        assertEquals(Integer.valueOf(249), chunks.get(2).get(49));
    }

    @Test
    public void seqIdKeepsSecondsInTheHighWordAndSdkVersionInItsNibble() {
        long before = System.currentTimeMillis() / 1000;
        long id = SeqHelper.nextSeqId();
        // The top 32 bits should hold the current time in seconds. One second of slack covers a
        // clock tick between reading the time and making the id.
        long seconds = id >>> 32;
        assertTrue(seconds >= before && seconds <= before + 1);
        // Bits 28 to 31 should hold the low four bits of SDK_INT.
        assertEquals(android.os.Build.VERSION.SDK_INT & 0xF, (id >>> 28) & 0xF);
    }

    @Test
    public void channelStatePacketSurvivesTheShuck() {
        ProtoHelper.ImReqGetUserChannelState req =
                new ProtoHelper.ImReqGetUserChannelState(7, 42L, Arrays.asList(3L, 4L, 4L));
        ProtoPacket back = ProtoHelper.decodePacket(ProtoHelper.encodePacket(req));
        assertEquals("myUid: 7 taskId: 42 reqSize: 2", back.toString());
    }

    @Test
    public void handlerRunsOnlyTheMethodMarkedWithTheId() {
        final List<String> calls = new ArrayList<>();
        // Three ways to bind an id: a plain value, message = and erb =.
        ImHandler h = new ImHandler(Looper.getMainLooper()) {
            @MessageHandler(30001)
            public void byValue(int status) { calls.add("value " + status); }

            @MessageHandler(message = 41008)
            public void byMessage(long a, long b) { calls.add("message " + a + " " + b); }

            @MessageHandler(erb = 42001)
            public void byErb() { calls.add("erb"); }
        };
        // canHandleMessage is true only for ids bound by an annotated method.
        assertTrue(h.canHandleMessage(41008));
        assertFalse(h.canHandleMessage(41009));
        h.sendMessage(h.obtainMessage(30001, new Object[]{3}));
        h.sendMessage(h.obtainMessage(41008, new Object[]{1, 2L}));
        h.sendMessage(h.obtainMessage(42001));
        // Id 41009 has no method, and the second 41008 carries one argument where byMessage takes
        // two. The expected list holds only the first three calls, so neither of these runs a
        // method.
        h.sendMessage(h.obtainMessage(41009, new Object[]{1}));
        h.sendMessage(h.obtainMessage(41008, new Object[]{1L}));
        idle();
        assertEquals(Arrays.asList("value 3", "message 1 2", "erb"), calls);
    }
}
