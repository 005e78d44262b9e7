// Stand-in for the smart-protocol services behind the ent service (not reachable here): an
// in-process replacement that keeps its state in memory and answers from it. Service 301 holds
// the user service (interest labels, profiles), the like, report and room services; service 101
// takes the web pages' data. A request's body is one JSON object; the reply (method id + 1) is one
// JSON object with result (0, or an error code) and msg. The caller is the user signed in with the
// sign-in stand-in (AuthSDK), as a real ent session carries the signed-in user; requests that
// change a user's state are refused without one or for another user.
package com.yy.entserver;

import com.yy.udbauth.AuthSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SmartServer {

    public static final int SVC_SMART = 301;
    public static final int SVC_WEB_DATA = 101;

    public static final int ERR_BAD_REQUEST = 400;
    public static final int ERR_NOT_SIGNED_IN = 401;
    public static final int ERR_FORBIDDEN = 403;
    public static final int ERR_NO_PROFILE = 404;
    public static final int ERR_GENDER_LOCKED = 1001;
    public static final int ERR_NO_FREE_SUPER_LIKE = 1002;
    public static final int ERR_NO_ROOM_RIGHT = 1003;

    /** Free super likes a user has; buying more is not offered here. */
    static final int FREE_SUPER_LIKES = 0;

    private interface Handler {
        JSONObject answer(JSONObject request) throws JSONException;
    }

    private final Map<Integer, Handler> handlers = new HashMap<>();
    private final JSONArray labels = new JSONArray();
    private final Map<Long, JSONObject> profiles = new HashMap<>();
    /** {uid, likeUid}, oldest first. */
    private final List<long[]> likes = new ArrayList<>();
    private final List<JSONObject> reports = new ArrayList<>();
    /** uid -> {topSid, subSid} of the user's own room. */
    private final Map<Long, long[]> rooms = new HashMap<>();
    private final List<JSONObject> webData = new ArrayList<>();
    private long nextSid = 80000001L;
    /** Live rooms, banners and roles. */
    final RoomServer roomServer = new RoomServer(profiles, rooms);

    SmartServer() {
        String[][] catalog = {
                {"游戏", "王者荣耀", "和平精英", "英雄联盟"},
                {"音乐", "唱歌", "说唱", "古风"},
                {"生活", "旅行", "美食", "健身", "电影", "摄影", "读书"}};
        long id = 1;
        for (String[] category : catalog) {
            for (int i = 1; i < category.length; i++) {
                labels.put(new JSONObject(map("id", id++, "interestName", category[i], "typeName", category[0])));
            }
        }
        handlers.put(key(SVC_SMART, 201), request -> ok().put("data", labels));
        handlers.put(key(SVC_SMART, 203), this::queryUserInfo);
        handlers.put(key(SVC_SMART, 205), this::updateUserInfo);
        handlers.put(key(SVC_SMART, 241), this::markLike);
        handlers.put(key(SVC_SMART, 243), this::markSuperLike);
        handlers.put(key(SVC_SMART, 245), this::likeMeList);
        handlers.put(key(SVC_SMART, 247), this::likeStatus);
        handlers.put(key(SVC_SMART, 249), request -> ok().put("data", new JSONObject(
                map("intro", 0, "totalFree", FREE_SUPER_LIKES, "balanceFree", FREE_SUPER_LIKES))));
        handlers.put(key(SVC_SMART, 261), this::report);
        handlers.put(key(SVC_SMART, 411), this::createRoom);
        handlers.put(key(SVC_SMART, 413), roomServer::join);
        handlers.put(key(SVC_SMART, 415), roomServer::leave);
        handlers.put(key(SVC_SMART, 421), roomServer::liveList);
        handlers.put(key(SVC_SMART, 425), roomServer::banners);
        handlers.put(key(SVC_WEB_DATA, 666), request -> {
            webData.add(request.put("from", AuthSDK.getSessionUid()));
            return ok();
        });
    }

    boolean handles(int serviceId, int methodId) {
        return handlers.containsKey(key(serviceId, methodId));
    }

    /** The reply's JSON to a request's JSON. */
    synchronized String answer(int serviceId, int methodId, String request) {
        try {
            return handlers.get(key(serviceId, methodId)).answer(new JSONObject(request)).toString();
        } catch (JSONException | RuntimeException e) {
            return error(ERR_BAD_REQUEST, "请求无效：" + e.getMessage()).toString();
        }
    }

    private JSONObject queryUserInfo(JSONObject request) throws JSONException {
        JSONObject profile = profiles.get(request.optLong("uid"));
        return profile == null ? error(ERR_NO_PROFILE, "没有该用户的资料") : ok().put("data", profile);
    }

    private JSONObject updateUserInfo(JSONObject request) throws JSONException {
        JSONObject refused = refuseUnlessSelf(request.optLong("uid"));
        if (refused != null) {
            return refused;
        }
        long uid = request.getLong("uid");
        JSONObject old = profiles.get(uid);
        if (old != null && old.has("gender") && request.has("gender") && old.getInt("gender") != request.getInt("gender")) {
            return error(ERR_GENDER_LOCKED, "性别选定后将无法更改");
        }
        JSONObject profile = old == null ? new JSONObject().put("userType", 0) : old;
        for (Iterator<String> keys = request.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("userType")) {
                profile.put(key, request.get(key));
            }
        }
        profiles.put(uid, profile);
        return ok();
    }

    private JSONObject markLike(JSONObject request) throws JSONException {
        JSONObject refused = refuseUnlessSelf(request.optLong("uid"));
        if (refused != null) {
            return refused;
        }
        long uid = request.getLong("uid");
        long likeUid = request.getLong("likeUid");
        if (!liked(uid, likeUid)) {
            likes.add(new long[] {uid, likeUid});
        }
        return ok().put("data", new JSONObject().put("imUnlock", 0));
    }

    private JSONObject markSuperLike(JSONObject request) throws JSONException {
        JSONObject refused = refuseUnlessSelf(request.optLong("uid"));
        return refused != null ? refused : error(ERR_NO_FREE_SUPER_LIKE, "免费超级喜欢次数已用完");
    }

    private JSONObject likeMeList(JSONObject request) throws JSONException {
        long me = AuthSDK.getSessionUid();
        if (me == 0) {
            return error(ERR_NOT_SIGNED_IN, "未登录");
        }
        int limit = Math.max(1, request.optInt("limit", 20));
        int skip = (Math.max(1, request.optInt("page", 1)) - 1) * limit;
        JSONArray page = new JSONArray();
        for (int i = likes.size() - 1; i >= 0 && page.length() < limit; i--) {
            if (likes.get(i)[1] == me && skip-- <= 0) {
                page.put(likeItem(likes.get(i)[0]));
            }
        }
        return ok().put("datas", page);
    }

    private JSONObject likeItem(long uid) throws JSONException {
        JSONObject profile = profiles.containsKey(uid) ? profiles.get(uid) : new JSONObject();
        JSONArray interest = new JSONArray();
        JSONArray chosen = profile.optJSONArray("interest");
        for (int i = 0; chosen != null && i < chosen.length(); i++) {
            interest.put(new JSONObject().put("interestName", chosen.getJSONObject(i).optString("interestName")));
        }
        return new JSONObject().put("uid", uid).put("nick", profile.optString("nick"))
                .put("avatar", profile.optString("avatar")).put("gender", profile.optInt("gender"))
                .put("age", age(profile.optString("birthday"))).put("constellation", "").put("location", "")
                .put("interest", interest).put("type", 1);
    }

    private JSONObject likeStatus(JSONObject request) throws JSONException {
        boolean liked = liked(request.optLong("uid"), request.optLong("likeUid"));
        return ok().put("data", new JSONObject().put("like", liked ? 1 : 0));
    }

    private JSONObject report(JSONObject request) throws JSONException {
        long me = AuthSDK.getSessionUid();
        if (me == 0) {
            return error(ERR_NOT_SIGNED_IN, "未登录");
        }
        reports.add(request.put("reporter", me));
        return ok();
    }

    private JSONObject createRoom(JSONObject request) throws JSONException {
        long uid = request.optLong("uid");
        JSONObject refused = refuseUnlessSelf(uid);
        if (refused != null) {
            return refused;
        }
        JSONObject profile = profiles.get(uid);
        if (profile == null || profile.optInt("userType") != 1) {
            return error(ERR_NO_ROOM_RIGHT, "没有开房权限");
        }
        long[] room = rooms.get(uid);
        int firstInit = room == null ? 1 : 0;
        if (room == null) {
            long sid = nextSid++;
            room = new long[] {sid, sid};
            rooms.put(uid, room);
        }
        return ok().put("topSid", room[0]).put("subSid", room[1]).put("firstInit", firstInit);
    }

    private boolean liked(long uid, long likeUid) {
        for (long[] like : likes) {
            if (like[0] == uid && like[1] == likeUid) {
                return true;
            }
        }
        return false;
    }

    /** Null when uid is the signed-in user; else the refusal. */
    static JSONObject refuseUnlessSelf(long uid) throws JSONException {
        long me = AuthSDK.getSessionUid();
        if (me == 0) {
            return error(ERR_NOT_SIGNED_IN, "未登录");
        }
        return uid == me ? null : error(ERR_FORBIDDEN, "不能替其他用户操作");
    }

    /** Full years since a yyyy-MM-dd birthday; 0 when there is none. */
    static int age(String birthday) {
        String[] parts = birthday.split("-");
        if (parts.length != 3) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - Integer.parseInt(parts[0]);
        int monthDay = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        return monthDay < Integer.parseInt(parts[1]) * 100 + Integer.parseInt(parts[2]) ? years - 1 : years;
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("result", 0).put("msg", "");
    }

    static JSONObject error(int code, String msg) {
        return new JSONObject(map("result", code, "msg", msg));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static int key(int serviceId, int methodId) {
        return serviceId << 16 | methodId;
    }
}
