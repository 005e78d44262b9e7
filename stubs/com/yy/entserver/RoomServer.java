// Stand-in for the smart-protocol room services (part of the SmartServer replacement): the rooms
// that are live (a host in them, up to two guests on the seats, an audience), the banners of the
// chat-room page, and each user's role in a room. It starts with six live rooms of seeded host
// accounts (zhubo1 to zhubo6; zhubo7 may open a room but has none yet; guests yonghu1, yonghu2;
// password zhubo123) and answers from what it keeps: a host entering their own room opens it, the
// host leaving closes it, a guest takes a free seat or else joins the audience.
package com.yy.entserver;

import com.yy.udbauth.AuthSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RoomServer {

    static final int ROLE_HOST = 100;
    static final int ROLE_GUEST = 200;
    static final int ROLE_AUDIENCE = 0;
    /** Guest seats in a room. */
    static final int SEATS = 2;
    static final int ERR_ROOM_CLOSED = 1004;
    static final String SEEDED_PASSWORD = "zhubo123";

    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
    /** Day of the month each sign ends on, from January. */
    private static final int[] CONSTELLATION_ENDS = {19, 18, 20, 19, 20, 21, 22, 22, 22, 23, 22, 21};

    private static final class Live {
        final long owner;
        final long topSid;
        final long subSid;
        final List<Long> guests = new ArrayList<>();
        final Set<Long> audience = new LinkedHashSet<>();

        Live(long owner, long topSid, long subSid) {
            this.owner = owner;
            this.topSid = topSid;
            this.subSid = subSid;
        }
    }

    private final Map<Long, JSONObject> profiles;
    /** The owner's uid -> {topSid, subSid} of their room (SmartServer's, also filled by createRoom). */
    private final Map<Long, long[]> rooms;
    /** topSid -> the room while it is live, in the order the rooms opened. */
    private final Map<Long, Live> live = new LinkedHashMap<>();
    private final JSONArray banners = new JSONArray();
    private final List<Long> seededHosts = new ArrayList<>();
    private final long[] seededGuests = new long[2];

    RoomServer(Map<Long, JSONObject> profiles, Map<Long, long[]> rooms) {
        this.profiles = profiles;
        this.rooms = rooms;
        try {
            long sid = 70000001L;
            for (Object[] host : new Object[][] {
                    {"zhubo1", "小鹿", 0, "1999-05-20", "杭州", new Object[] {2L, "和平精英", 1}},
                    {"zhubo2", "阿哲", 1, "1997-11-02", "成都", new Object[] {4L, "唱歌", 2}},
                    {"zhubo3", "晴天", 0, "2000-03-08", "北京", new Object[] {9L, "美食", 3}},
                    {"zhubo4", "木子", 0, "1998-07-30", "广州", new Object[] {1L, "王者荣耀", 1}},
                    {"zhubo5", "大橙", 1, "1996-01-12", "武汉", new Object[] {7L, "旅行", 3}},
                    {"zhubo6", "糖糖", 0, "2001-09-09", "南京", new Object[] {5L, "说唱", 2}}}) {
                long uid = seedAccount(host, 1);
                rooms.put(uid, new long[] {sid, sid});
                seededHosts.add(uid);
                sid++;
            }
            seedAccount(new Object[] {"zhubo7", "阿澈", 1, "1999-12-25", "西安", new Object[] {3L, "英雄联盟", 1}}, 1);
            long guest1 = seedAccount(new Object[] {"yonghu1", "路人甲", 1, "1998-08-15", "上海",
                    new Object[] {1L, "王者荣耀", 1}}, 0);
            long guest2 = seedAccount(new Object[] {"yonghu2", "路人乙", 0, "2000-04-01", "深圳",
                    new Object[] {8L, "电影", 3}}, 0);
            seededGuests[0] = guest1;
            seededGuests[1] = guest2;
            openSeededRooms();
            banners.put(new JSONObject().put("bannerId", 1).put("bannerPic", "https://dreamer.invalid/banner/1.png")
                    .put("bannerLink", "https://dreamer.invalid/activity/summer"));
            banners.put(new JSONObject().put("bannerId", 2).put("bannerPic", "https://dreamer.invalid/banner/2.png")
                    .put("bannerLink", "https://dreamer.invalid/help/chatroom"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private long seedAccount(Object[] user, int userType) throws JSONException {
        long uid = AuthSDK.register((String) user[0], null, SEEDED_PASSWORD);
        Object[] label = (Object[]) user[5];
        profiles.put(uid, new JSONObject().put("uid", uid).put("nick", user[1]).put("gender", user[2])
                .put("birthday", user[3]).put("location", user[4]).put("avatar", "").put("userType", userType)
                .put("interest", new JSONArray().put(new JSONObject().put("id", label[0])
                        .put("interestName", label[1]).put("typeId", label[2]))));
        return uid;
    }

    /**
     * The seeded hosts' rooms are live again: the second with one guest on a seat, the third with
     * both seats taken, the others with nobody but the host.
     */
    void openSeededRooms() {
        Map<Long, Live> others = new LinkedHashMap<>(live);
        live.clear();
        for (long host : seededHosts) {
            long[] room = rooms.get(host);
            live.put(room[0], new Live(host, room[0], room[1]));
        }
        for (Live room : others.values()) {
            if (!live.containsKey(room.topSid)) {
                live.put(room.topSid, room);
            }
        }
        live.get(rooms.get(seededHosts.get(1))[0]).guests.add(seededGuests[0]);
        live.get(rooms.get(seededHosts.get(2))[0]).guests.add(seededGuests[0]);
        live.get(rooms.get(seededHosts.get(2))[0]).guests.add(seededGuests[1]);
    }

    /** Every room closes. */
    void closeAll() {
        live.clear();
    }

    /** 301/421: the live rooms, each with its host's card and the guests on its seats. */
    JSONObject liveList(JSONObject request) throws JSONException {
        JSONArray data = new JSONArray();
        for (Live room : live.values()) {
            JSONObject host = profile(room.owner);
            data.put(new JSONObject().put("roomName", host.optString("nick") + "的房间").put("uid", room.owner)
                    .put("yyNo", room.owner).put("avatar", host.optString("avatar"))
                    .put("gender", host.optInt("gender")).put("nick", host.optString("nick"))
                    .put("age", SmartServer.age(host.optString("birthday")))
                    .put("location", host.optString("location"))
                    .put("constellation", constellation(host.optString("birthday")))
                    .put("interest", host.optJSONArray("interest") == null ? new JSONArray() : host.getJSONArray("interest"))
                    .put("topSid", room.topSid).put("subSid", room.subSid).put("guestCount", room.guests.size()));
        }
        return SmartServer.ok().put("data", data);
    }

    /** 301/425: the banners of the chat-room page. */
    JSONObject banners(JSONObject request) throws JSONException {
        return SmartServer.ok().put("data", banners);
    }

    /** 301/413: the user enters a room; the reply carries the role the user has there. */
    JSONObject join(JSONObject request) throws JSONException {
        long uid = request.optLong("uid");
        JSONObject refused = SmartServer.refuseUnlessSelf(uid);
        if (refused != null) {
            return refused;
        }
        long topSid = request.optLong("topSid");
        long subSid = request.optLong("subSid");
        Live room = live.get(topSid);
        long[] own = rooms.get(uid);
        if (room == null && own != null && own[0] == topSid && own[1] == subSid) {
            room = new Live(uid, topSid, subSid); // the host opens their room
            live.put(topSid, room);
        }
        if (room == null || room.subSid != subSid) {
            return SmartServer.error(ERR_ROOM_CLOSED, "房间已关闭");
        }
        int role;
        if (room.owner == uid) {
            role = ROLE_HOST;
        } else if (room.guests.contains(uid) || room.guests.size() < SEATS) {
            if (!room.guests.contains(uid)) {
                room.guests.add(uid);
            }
            room.audience.remove(uid);
            role = ROLE_GUEST;
        } else {
            room.audience.add(uid);
            role = ROLE_AUDIENCE;
        }
        return SmartServer.ok().put("topSid", topSid).put("subSid", subSid).put("role", role)
                .put("ownerUid", room.owner).put("avatar", profile(room.owner).optString("avatar"))
                .put("guestCount", room.guests.size());
    }

    /** 301/415: the user leaves a room; the host leaving closes it. */
    JSONObject leave(JSONObject request) throws JSONException {
        long uid = request.optLong("uid");
        JSONObject refused = SmartServer.refuseUnlessSelf(uid);
        if (refused != null) {
            return refused;
        }
        Live room = live.get(request.optLong("topSid"));
        if (room != null) {
            if (room.owner == uid) {
                live.remove(room.topSid);
            } else {
                room.guests.remove(uid);
                room.audience.remove(uid);
            }
        }
        return SmartServer.ok();
    }

    private JSONObject profile(long uid) {
        JSONObject profile = profiles.get(uid);
        return profile != null ? profile : new JSONObject();
    }

    /** The star sign of a yyyy-MM-dd birthday; "" when there is none. */
    static String constellation(String birthday) {
        String[] parts = birthday.split("-");
        if (parts.length != 3) {
            return "";
        }
        int month = Integer.parseInt(parts[1]);
        int day = Integer.parseInt(parts[2]);
        int sign = day <= CONSTELLATION_ENDS[month - 1] ? month - 1 : month % 12;
        return CONSTELLATIONS[sign];
    }
}
