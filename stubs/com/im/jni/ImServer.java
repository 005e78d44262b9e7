/*
 * Stand-in for the IM server behind the native transport (libim.so), which cannot be had. It runs
 * in-process and keeps users, sessions, 1:1 chats, groups and phone photos. Each request arrives
 * as (module, request type, little-endian body in the request class's push order) and is answered
 * with the reply event its module maps it to, in that event class's pop order. A login is checked
 * against the sign-in stand-in (com.yy.udbauth.AuthSDK): the udb token must be the one it issued
 * to that uid. One connection may carry several signed-in users (one client hosting several
 * accounts); requests whose body names no user act for the last one signed in on it.
 */
package com.im.jni;

import com.im.base.IIMAPICallback;
import com.im.protobase.ProtoPacket;
import com.yy.udbauth.AuthSDK;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ImServer {

    public static final int MOD_LOGIN = 0;
    public static final int MOD_CHANNEL = 100;

    /** Login results (ImEvtLoginRes.loginResult). */
    public static final int LOGIN_OK = 0;
    public static final int LOGIN_BAD_TOKEN = 1000403;
    /** Result of a request made for a user not signed in on the connection. */
    public static final int RES_NOT_LOGGED_IN = 403;
    public static final int RES_NO_SUCH_GROUP = 404;

    private static final ImServer INSTANCE = new ImServer();

    /** A chat message kept for its receiver. */
    private static final class ChatMsg {
        int from;
        int to;
        int seq;
        int clientSeq;
        int msgType;
        long msgId;
        int time;
        String content;
        Map<Integer, String> extra;
    }

    private static final class Group {
        int groupId;
        int aliasId;
        int owner;
        String name;
        final LinkedHashSet<Integer> members = new LinkedHashSet<Integer>();
        int msgSeq;
    }

    /** One client link: the callback the library gave ImSdk and the users signed in over it. */
    public final class Connection {
        final IIMAPICallback callback;
        final LinkedHashSet<Integer> users = new LinkedHashSet<Integer>();
        int current;

        Connection(IIMAPICallback callback) {
            this.callback = callback;
        }

        public void request(int modType, int reqType, byte[] body) {
            ByteBuffer in = ByteBuffer.wrap(body == null ? new byte[0] : body).order(ByteOrder.LITTLE_ENDIAN);
            synchronized (ImServer.this) {
                if (modType == MOD_LOGIN) {
                    onLoginRequest(this, reqType, in);
                } else if (modType == MOD_CHANNEL) {
                    onChannelRequest(this, reqType, in);
                }
            }
        }

        void send(int modType, int eventType, byte[] body) {
            callback.onResponse(modType, eventType, body);
        }
    }

    private final Map<Integer, String> names = new HashMap<Integer, String>();
    private final Map<Integer, Connection> online = new HashMap<Integer, Connection>();
    private final Map<Integer, List<ChatMsg>> inbox = new HashMap<Integer, List<ChatMsg>>();
    private final Map<Integer, Integer> lastSeq = new HashMap<Integer, Integer>();
    private final Map<Integer, Group> groups = new TreeMap<Integer, Group>();
    private final Map<Integer, List<String>> phonePhotos = new HashMap<Integer, List<String>>();
    /** Push device token last sent by each user (cmd 130). */
    private final Map<Integer, String> pushTokens = new HashMap<Integer, String>();
    private int nextGroupId = 1001;
    private long nextMsgId = 1;

    private ImServer() {
    }

    public static ImServer get() {
        return INSTANCE;
    }

    public synchronized Connection connect(IIMAPICallback callback) {
        return new Connection(callback);
    }

    /** Server side: the phone photo URLs kept for a user (cmd 201 answers from them). */
    public synchronized void setPhonePhotos(long uid, List<String> urls) {
        phonePhotos.put((int) uid, new ArrayList<String>(urls));
    }

    /** Server side: the push device token a user's client last gave (cmd 130), or null. */
    public synchronized String pushToken(long uid) {
        return pushTokens.get((int) uid);
    }

    /** Server side: pushes a system message to a signed-in user (an offline user gets none). */
    public synchronized void pushSystemMessage(long uid, int type, int appId, int urlSeq, String text) {
        Connection c = online.get((int) uid);
        if (c == null) {
            return;
        }
        Body b = new Body();
        b.pushInt(type);
        b.pushInt(appId);
        b.pushInt((int) uid);
        b.pushInt(urlSeq);
        b.pushString(text);
        c.send(MOD_CHANNEL, 401, b.bytes());
    }

    /** Server side: forgets every user, session, message and group (a fresh server). */
    public synchronized void reset() {
        names.clear();
        online.clear();
        inbox.clear();
        lastSeq.clear();
        groups.clear();
        phonePhotos.clear();
        pushTokens.clear();
        nextGroupId = 1001;
        nextMsgId = 1;
    }

    // ------------------------------------------------------------------ login module

    private void onLoginRequest(Connection c, int reqType, ByteBuffer in) {
        switch (reqType) {
            case 1: { // ImReqLogin
                int uid = in.getInt();
                String name = string16(in, "utf-8");
                bytes16(in); // password hash
                in.get(); // platform
                bytes16(in); // cookie
                String token = new String(bytes16(in), StandardCharsets.UTF_8);
                boolean valid = !token.isEmpty() && token.equals(AuthSDK.getToken("yyim"))
                        && AuthSDK.getSessionUid() == (uid & 0xFFFFFFFFL);
                Body res = new Body();
                res.pushInt(valid ? LOGIN_OK : LOGIN_BAD_TOKEN);
                c.send(MOD_LOGIN, 1, res.bytes());
                if (!valid) {
                    return;
                }
                names.put(uid, name);
                c.users.add(uid);
                c.current = uid;
                online.put(uid, c);
                Body status = new Body();
                status.pushByte((byte) 1);
                c.send(MOD_LOGIN, 8, status.bytes());
                Body time = new Body();
                time.pushInt((int) (System.currentTimeMillis() / 1000));
                c.send(MOD_LOGIN, 100, time.bytes());
                break;
            }
            case 2: { // ImReqLogout: the current user leaves
                if (c.current != 0) {
                    online.remove(c.current);
                    c.users.remove(c.current);
                    c.current = c.users.isEmpty() ? 0 : last(c.users);
                    c.send(MOD_LOGIN, 2, new byte[0]);
                }
                break;
            }
            case 6: { // ImReqChangeOnlineStatus
                if (c.current != 0) {
                    Body status = new Body();
                    status.pushByte(in.get());
                    c.send(MOD_LOGIN, 8, status.bytes());
                }
                break;
            }
            default:
                // system info, network and app status, test flag: kept by no one
                break;
        }
    }

    // ------------------------------------------------------------------ channel module

    private void onChannelRequest(Connection c, int cmd, ByteBuffer in) {
        switch (cmd) {
            case 2:
                sendChat(c, in);
                break;
            case 3:
                pull(c, in);
                break;
            case 102:
                newGroup(c, in, 87);
                break;
            case 115: // app group: same layout, answered as event 130
                newGroup(c, in, 130);
                break;
            case 71:
                joinGroup(c, in);
                break;
            case 61:
                groupList(c);
                break;
            case 80:
                sendGroupChat(c, in, false);
                break;
            case 130:
                sendGroupChat(c, in, true);
                break;
            case 201:
                phonePhoto(c, in);
                break;
            default:
                break;
        }
    }

    /** cmd 2 (from, to, seq, msgType, UTF-16LE content, ...) -> 73 to the sender, 74 to the receiver. */
    private void sendChat(Connection c, ByteBuffer in) {
        ChatMsg m = new ChatMsg();
        m.from = in.getInt();
        m.to = in.getInt();
        m.clientSeq = in.getInt();
        m.msgType = in.getInt();
        m.content = string16(in, "UTF-16LE");
        in.get(); // encrypted
        in.get();
        in.get();
        in.get(); // font id, size, style
        m.extra = intStringMap(in);
        boolean allowed = c.users.contains(m.from) && names.containsKey(m.to);
        m.time = (int) (System.currentTimeMillis() / 1000);
        Body res = new Body();
        res.pushInt(m.from);
        res.pushInt(m.clientSeq);
        res.pushInt(allowed ? 0 : RES_NOT_LOGGED_IN);
        res.pushByte((byte) m.msgType);
        res.pushString(m.content);
        res.pushInt(0);
        res.pushInt(m.time);
        c.send(MOD_CHANNEL, 73, res.bytes());
        if (!allowed) {
            return;
        }
        int seq = lastSeq.containsKey(m.to) ? lastSeq.get(m.to) + 1 : 1;
        lastSeq.put(m.to, seq);
        m.seq = seq;
        m.msgId = nextMsgId++;
        List<ChatMsg> box = inbox.get(m.to);
        if (box == null) {
            box = new ArrayList<ChatMsg>();
            inbox.put(m.to, box);
        }
        box.add(m);
        Connection peer = online.get(m.to);
        if (peer != null) {
            Body notify = new Body();
            notify.pushInt(seq);
            notify.pushInt(seq - 1);
            peer.send(MOD_CHANNEL, 74, notify.bytes());
        }
    }

    /** cmd 3 (seqId, seqIdEx) -> 75: the current user's messages after seqId, grouped by sender. */
    private void pull(Connection c, ByteBuffer in) {
        int after = in.getInt();
        in.getInt();
        Map<Integer, List<ChatMsg>> bySender = new TreeMap<Integer, List<ChatMsg>>();
        List<ChatMsg> box = inbox.get(c.current);
        if (box != null) {
            for (ChatMsg m : box) {
                if (m.seq > after) {
                    List<ChatMsg> list = bySender.get(m.from);
                    if (list == null) {
                        list = new ArrayList<ChatMsg>();
                        bySender.put(m.from, list);
                    }
                    list.add(m);
                }
            }
        }
        Body res = new Body();
        res.pushInt(c.users.contains(c.current) ? 0 : RES_NOT_LOGGED_IN); // pageIndex: result
        res.pushInt(0); // pageSize: more to pull
        res.pushInt(bySender.size());
        for (Map.Entry<Integer, List<ChatMsg>> e : bySender.entrySet()) {
            res.pushInt(e.getKey());
            res.pushInt(e.getValue().size()); // ClientImChatMsgList.msgList
            for (ChatMsg m : e.getValue()) {
                res.pushBool(false);
                res.pushByte((byte) 0);
                res.pushInt(m.from);
                res.pushInt(m.seq);
                res.pushInt64(m.msgId);
                res.pushInt(m.from);
                res.pushInt(m.to);
                res.pushInt(m.time);
                res.pushMap(m.extra, String.class);
                res.pushInt(m.msgType);
                res.pushStringInCharset(m.content, "UTF-16LE");
            }
        }
        c.send(MOD_CHANNEL, 75, res.bytes());
    }

    /** cmd 102 or 115 (name, description, ...) -> 87 or 130 to the creator, who becomes owner and member. */
    private void newGroup(Connection c, ByteBuffer in, int eventType) {
        Body res = new Body();
        if (c.current == 0) {
            res.pushInt(RES_NOT_LOGGED_IN);
            res.pushInt(0);
            res.pushInt(0);
            res.pushInt(0);
        } else {
            Group g = new Group();
            g.groupId = nextGroupId++;
            g.aliasId = 100000 + g.groupId;
            g.owner = c.current;
            g.name = string16(in, "utf-8");
            g.members.add(c.current);
            groups.put(g.groupId, g);
            res.pushInt(0);
            res.pushInt(g.groupId);
            res.pushInt(g.aliasId);
            res.pushInt(g.owner);
        }
        c.send(MOD_CHANNEL, eventType, res.bytes());
    }

    /** cmd 71 (groupId, reason) -> 71: the current user joins (no verification here). */
    private void joinGroup(Connection c, ByteBuffer in) {
        int groupId = in.getInt();
        Group g = groups.get(groupId);
        int result = c.current == 0 ? RES_NOT_LOGGED_IN : g == null ? RES_NO_SUCH_GROUP : 0;
        if (result == 0) {
            g.members.add(c.current);
        }
        Body res = new Body();
        res.pushInt(result);
        res.pushInt(groupId);
        res.pushInt(0);
        res.pushInt(c.current);
        res.pushInt(0);
        res.pushByte((byte) 0);
        c.send(MOD_CHANNEL, 71, res.bytes());
    }

    /** cmd 61 -> 60: the current user's groups, each with its one folder (0) in receive mode 1. */
    private void groupList(Connection c) {
        List<Group> mine = new ArrayList<Group>();
        for (Group g : groups.values()) {
            if (g.members.contains(c.current)) {
                mine.add(g);
            }
        }
        Body res = new Body();
        res.pushInt(mine.size());
        for (Group g : mine) {
            res.pushInt(g.groupId);
            res.pushInt(1); // FolderToRecvMode.recvModes
            res.pushInt(0);
            res.pushInt(1);
        }
        c.send(MOD_CHANNEL, 60, res.bytes());
    }

    /**
     * cmd 80 (groupId, topId, seq, content, extern, msgType, extra) or 130 (the same up to msgType,
     * then the push device token and the @-list) -> 50 to the sender, 53 to the members online.
     */
    private void sendGroupChat(Connection c, ByteBuffer in, boolean withPush) {
        int groupId = in.getInt();
        in.getInt(); // folder
        int clientSeq = in.getInt();
        String content = string16(in, "utf-8");
        String extern = string16(in, "utf-8");
        int msgType = in.getInt();
        Map<Integer, String> extra = withPush ? new TreeMap<Integer, String>() : intStringMap(in);
        if (withPush) {
            String deviceToken = string16(in, "utf-8");
            if (!deviceToken.isEmpty()) {
                pushTokens.put(c.current, deviceToken);
            }
        }
        Group g = groups.get(groupId);
        int sender = c.current;
        boolean allowed = g != null && g.members.contains(sender);
        long msgId = allowed ? nextMsgId++ : 0;
        int seq = allowed ? ++g.msgSeq : 0;
        Body res = new Body();
        res.pushInt(groupId);
        res.pushInt(msgType);
        res.pushInt(allowed ? 0 : g == null ? RES_NO_SUCH_GROUP : RES_NOT_LOGGED_IN);
        res.pushInt(clientSeq);
        res.pushInt64(msgId);
        c.send(MOD_CHANNEL, 50, res.bytes());
        if (!allowed) {
            return;
        }
        int time = (int) (System.currentTimeMillis() / 1000);
        for (int member : g.members) {
            Connection peer = online.get(member);
            if (member == sender || peer == null) {
                continue;
            }
            Body msg = new Body();
            msg.pushInt(groupId);
            msg.pushInt(msgType);
            msg.pushInt(sender);
            msg.pushInt(seq);
            msg.pushInt(time);
            msg.pushInt64(msgId);
            msg.pushString(extern); // ClientGChatTextFormat: title, content, flags, extra
            msg.pushString(content);
            msg.pushInt(0);
            msg.pushMap(extra, String.class);
            peer.send(MOD_CHANNEL, 53, msg.bytes());
        }
    }

    /** cmd 201 (uid) -> 501: that user's phone photo URLs. */
    private void phonePhoto(Connection c, ByteBuffer in) {
        int uid = in.getInt();
        List<String> urls = phonePhotos.get(uid);
        Body res = new Body();
        res.pushInt(1);
        res.pushInt(uid);
        res.pushCollection(urls == null ? new ArrayList<String>() : urls, String.class);
        c.send(MOD_CHANNEL, 501, res.bytes());
    }

    // ------------------------------------------------------------------ wire helpers

    /** An event body, written with the library's own packet layout. */
    private static final class Body extends ProtoPacket {
        byte[] bytes() {
            return marshall();
        }
    }

    private static byte[] bytes16(ByteBuffer in) {
        byte[] b = new byte[in.getShort() & 0xFFFF];
        in.get(b);
        return b;
    }

    private static String string16(ByteBuffer in, String charset) {
        return new String(bytes16(in), java.nio.charset.Charset.forName(charset));
    }

    private static Map<Integer, String> intStringMap(ByteBuffer in) {
        Map<Integer, String> map = new TreeMap<Integer, String>();
        int n = in.getInt();
        for (int i = 0; i < n; i++) {
            int key = in.getInt();
            map.put(key, string16(in, "utf-8"));
        }
        return map;
    }

    private static int last(LinkedHashSet<Integer> set) {
        int v = 0;
        for (int x : set) {
            v = x;
        }
        return v;
    }
}
