/*
 * Exposes static calls that turn user, buddy, blacklist, location and message-setting operations
 * into ImUserInfoRequest packets and hand each one to
 * IImProtoMgr.getInstance().getAppImpl().sendRequest. Each method builds its request object from
 * its arguments, first narrowing any long uid values to int through NumberUtils.longToUint32Int,
 * and then sends it. The class has no fields, so calls share no state and need no particular order
 * on this side. Uid collections are converted one element at a time, and requestBatchUserBaseInfo
 * and getBuddyOnlineStatus also split them through PacketHelper.subpackageUids into several
 * requests. Only requestUserDetailInfo checks that the manager and its app implementation exist
 * before sending.
 */
package com.im.outlet.user;

import com.duowan.mobile.utils.IMLog;
import com.im.base.NumberUtils;
import com.im.base.PacketHelper;
import com.im.outlet.IImProtoMgr;
import com.im.protocol.channel.uinfo.ImUserInfoRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Every method returns void, so a caller learns nothing here about whether a request was sent,
 * dropped or answered; the guarded and size-checked paths only write a log line when they give up.
 */
public class ImUser {
    /**
     * 得到用户的详细信息
     *
     * @param uid
     */
    public static void requestUserDetailInfo(long uid) {
        // Most methods below call the manager directly and would throw NullPointerException if it
        // were null; this one instead logs under the "ImModule" tag and drops the request.
        if (null == IImProtoMgr.getInstance()) {
            IMLog.id("ImModule", "error im module null");
            return;
        }

        // A non-null manager is not enough, because sendRequest is reached through getAppImpl(); a
        // null there also makes the call log and return without sending anything.
        if (null == IImProtoMgr.getInstance().getAppImpl()) {
            IMLog.id("ImModule", "error im channel null");
            return;
        }

        // The request constructors take an int, so the long uid is narrowed with
        // NumberUtils.longToUint32Int; every uid-like long argument in this class goes through the
        // same call before it is put in a request.
        int clippedUid = NumberUtils.longToUint32Int(uid);
        ImUserInfoRequest.ImReqGetUserDetailInfo p = new ImUserInfoRequest.ImReqGetUserDetailInfo(clippedUid);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 获取一批用户的基本信息
     *
     * @param valueCollection
     * @param remarkInfo
     */
    public static void requestBatchUserBaseInfo(Collection<Long> valueCollection, final Map<Long, String> remarkInfo) {
        // len is a rough size estimate used only by the overload check below. A fixed 400 is
        // reserved when a uid collection is given and nothing when it is null, whatever the number
        // of uids.
        int len;
        if (null != valueCollection) {
            len = 400;
        } else {
            len = 0;
        }

        // Remarks are re-keyed by narrowed uid into a TreeMap, so they are sent in ascending int
        // key order. A null remarkInfo leaves the map empty, and a null remark value is still
        // stored even though it adds nothing to the string length.
        Map<Integer, String> inuseRemarkInfo = new TreeMap<Integer, String>();
        if (null != remarkInfo) {
            for (Map.Entry<Long, String> entry : remarkInfo.entrySet()) {
                // Each remark costs 4 for its key plus its string length in chars. For example,
                // 100 remarks of 70 chars with uids present give 400 + 100 × 74 = 7800.
                len += 4;
                if (null != entry.getValue()) {
                    len += entry.getValue().length();
                }
                inuseRemarkInfo.put(NumberUtils.longToUint32Int(entry.getKey().longValue()), entry.getValue());
            }
        }

        // At 8172 or more nothing at all is sent, not even the uid batches. Continuing the
        // example, 110 remarks of 70 chars give 400 + 110 × 74 = 8540 and are rejected, while the
        // number of uids never raises len.
        if (len >= 8172) {
            IMLog.id("ImModule", "error args overload");
            return;
        }

        // The uids are split into int sub-lists; when the helper returns null, the method ends
        // without sending any request, remarks included.
        ArrayList<ArrayList<Integer>> subLists = PacketHelper.subpackageUids(valueCollection);
        if (null != subLists) {
            for (ArrayList<Integer> argUids : subLists) {
                // Every sub-list request carries the same complete remark map, so the remarks are
                // repeated in each packet rather than split along with the uids.
                ImUserInfoRequest.ImReqGetBatchUserBaseInfo p = new ImUserInfoRequest.ImReqGetBatchUserBaseInfo(argUids, inuseRemarkInfo);
                IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
            }
        }
    }

    /**
     * 得到用户好友列表
     */
    public static void requestBuddyList() {
        ImUserInfoRequest.ImReqGetBuddyList p = new ImUserInfoRequest.ImReqGetBuddyList();
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 查找好友
     *
     * @param uid
     * @param email
     * @param phoneNum
     */
    public static void searchBuddy(long uid, String email, String phoneNum) {
        // Only the uid is narrowed; email and phoneNum go into the request exactly as given, null
        // included, with no format check here.
        int clippedUid = NumberUtils.longToUint32Int(uid);
        ImUserInfoRequest.ImReqAsnySearchBuddy2 p = new ImUserInfoRequest.ImReqAsnySearchBuddy2(clippedUid, email, phoneNum);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 在添加好友前,获取对方添加好友的验证方式
     *
     * @param uid
     */
    public static void getBuddyTacticsVerify(long uid) {
        int clippedUid = NumberUtils.longToUint32Int(uid);
        ImUserInfoRequest.ImReqGetBuddyTacticsVerify p = new ImUserInfoRequest.ImReqGetBuddyTacticsVerify(clippedUid);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 设置添加好友的信息(分组和备注名)
     *
     * @param uid
     * @param groupId
     * @param remarkName
     */
    public static void setAddBuddyInfo(long uid, int groupId, String remarkName) {
        int clippedUid = NumberUtils.longToUint32Int(uid);
        ImUserInfoRequest.ImReqSetAddBuddyInfo p = new ImUserInfoRequest.ImReqSetAddBuddyInfo(clippedUid, groupId, remarkName);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 添加好友时向对方发起请求
     *
     * @param uid
     * @param groudId
     * @param remarkName
     * @param selfRemarkName1
     * @param selfRemarkName2
     */
    public static void addBuddyVerify(long uid, int groudId, String remarkName, String selfRemarkName1, String selfRemarkName2) {
        int clippedUid = NumberUtils.longToUint32Int(uid);
        ImUserInfoRequest.ImReqAddBuddyVerify p = new ImUserInfoRequest.ImReqAddBuddyVerify(clippedUid, groudId, remarkName, selfRemarkName1, selfRemarkName2);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 获取短信号码验证码
     *
     * @param smsReserveCode
     */
    public static void requestSmsVerifyCode(int smsReserveCode) {
        ImUserInfoRequest.ImReqGetSmsVerifyCode p = new ImUserInfoRequest.ImReqGetSmsVerifyCode(smsReserveCode);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 添加好友  增强版
     *
     * @param uid
     * @param groutId
     * @param remarkName
     * @param selfRemarkName1
     * @param selfRemarkName2
     * @param bRegion
     * @param regionTitle
     */
    public static void addBuddyVerify2(long uid, int groutId, String remarkName, String selfRemarkName1, String selfRemarkName2, boolean bRegion, String regionTitle) {
        // Handles the same five leading arguments as addBuddyVerify and adds bRegion and
        // regionTitle. Neither the group id nor any of the strings is checked before sending.
        int clippedUid = NumberUtils.longToUint32Int(uid);
        ImUserInfoRequest.ImReqAddBuddyVerify2 p = new ImUserInfoRequest.ImReqAddBuddyVerify2(clippedUid, groutId, remarkName, selfRemarkName1, selfRemarkName2, bRegion, regionTitle);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 等待认证好友期间，操作好友
     *
     * @param uid
     * @param groupId
     * @param remarkName
     * @param dragFriendName
     * @param appendingText
     * @param cmd
     */
    public static void opWaitCheckBuddy(long uid, int groupId, String remarkName, String dragFriendName, String appendingText, byte cmd) {
        // cmd is a single byte handed to the request untouched, and this method does not check its
        // value against any set of allowed commands.
        int clippedUid = NumberUtils.longToUint32Int(uid);
        ImUserInfoRequest.ImReqOpWaitCheckBud2 p = new ImUserInfoRequest.ImReqOpWaitCheckBud2(clippedUid, groupId, remarkName, dragFriendName, appendingText, cmd);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 查看自己的积分是不是达到了好友的加好友积分限制请求
     *
     * @param sfuid
     */
    public static void checkScoreBeforeAddBuddy(long sfuid) {
        int clippedUid = NumberUtils.longToUint32Int(sfuid);
        ImUserInfoRequest.ImReqCheckScoreBeforeAddBuddy p = new ImUserInfoRequest.ImReqCheckScoreBeforeAddBuddy(clippedUid);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 通过积分验证添加对方为好友请求
     *
     * @param suid
     * @param remarkName
     * @param token
     */
    public static void addBuddyByScoreVerify(long suid, String remarkName, String token) {
        // token and remarkName are forwarded as given. Nothing here checks that a token was
        // obtained, for example by an earlier checkScoreBeforeAddBuddy call.
        int clippedUid = NumberUtils.longToUint32Int(suid);
        ImUserInfoRequest.ImReqAddBuddyByScoreVerify p = new ImUserInfoRequest.ImReqAddBuddyByScoreVerify(clippedUid, remarkName, token);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 获取别人加我做好友的操作结果
     */
    public static void getBuddiesAddMeResultList() {
        ImUserInfoRequest.ImReqGetBuddiesAddMeResultlList p = new ImUserInfoRequest.ImReqGetBuddiesAddMeResultlList();
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 获取谁请求加我好友
     */
    public static void getAddMeRequestList() {
        ImUserInfoRequest.ImReqGetAddMeReqList p = new ImUserInfoRequest.ImReqGetAddMeReqList();
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 获取对方处理我的加好友请求的结果
     */
    public static void getPeerHandleMyAddFriendRequest() {
        ImUserInfoRequest.ImReqGetPeerHandleMyAddFriendReq p = new ImUserInfoRequest.ImReqGetPeerHandleMyAddFriendReq();
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 获取好友在线状态
     *
     * @param friendIds
     */
    public static void getBuddyOnlineStatus(Collection<Long> friendIds) {
        // Unlike requestBatchUserBaseInfo, a null split result still sends one request, with an
        // empty uid list. A non-null result sends one request per sub-list, so an empty outer list
        // sends none.
        ArrayList<ArrayList<Integer>> friendIdList = PacketHelper.subpackageUids(friendIds);
        if (null == friendIdList) {
            ImUserInfoRequest.ImReqGetBuddyOnlineStatus p = new ImUserInfoRequest.ImReqGetBuddyOnlineStatus(new ArrayList<Integer>());
            IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
        } else {
            for (ArrayList<Integer> friendIdListCell : friendIdList) {
                ImUserInfoRequest.ImReqGetBuddyOnlineStatus p = new ImUserInfoRequest.ImReqGetBuddyOnlineStatus(friendIdListCell);
                IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
            }
        }
    }

    /**
     * 向服务器验证对方的填写的问题答案是否正确
     *
     * @param uid
     * @param groupId
     * @param answer
     */
    public static void checkAnswerBeforeAddBuddy(long uid, int groupId, String answer) {
        int clippedUid = NumberUtils.longToUint32Int(uid);
        ImUserInfoRequest.ImReqCheckAnswreBeforeAddBuddy p = new ImUserInfoRequest.ImReqCheckAnswreBeforeAddBuddy(clippedUid, groupId, answer);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 通过问题向对方添加好友请求
     *
     * @param uid
     * @param groupId
     * @param remarkName
     */
    public static void addBuddyByQuestion(long uid, int groupId, String remarkName) {
        int clippedUid = NumberUtils.longToUint32Int(uid);
        ImUserInfoRequest.ImReqAddBuddyByQuestion p = new ImUserInfoRequest.ImReqAddBuddyByQuestion(clippedUid, groupId, remarkName);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 删除好友
     *
     * @param uid
     */
    public static void delBuddy(long uid) {
        int clippedUid = NumberUtils.longToUint32Int(uid);
        ImUserInfoRequest.ImReqDelBuddy p = new ImUserInfoRequest.ImReqDelBuddy(clippedUid);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 删除好友(扩展版)
     *
     * @param uid
     * @param typeOpt
     * @param report
     */
    public static void delBuddyEx(long uid, int typeOpt, boolean report) {
        int clippedUid = NumberUtils.longToUint32Int(uid);
        ImUserInfoRequest.ImReqDelBuddyEx p = new ImUserInfoRequest.ImReqDelBuddyEx(clippedUid, typeOpt, report);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 将某个好友移到黑名单中
     *
     * @param uid
     */
    public static void moveBuddyToBlackList(long uid) {
        int clippedUid = NumberUtils.longToUint32Int(uid);
        ImUserInfoRequest.ImReqMoveBuddyToBlackList p = new ImUserInfoRequest.ImReqMoveBuddyToBlackList(clippedUid);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 得到好友对应频道列表
     *
     * @param uids
     */
    public static void getBuddyChannelList(Collection<Long> uids) {
        // Uids are converted in iteration order into one list, with no splitting and no removal of
        // duplicates, so they all go out in a single request. A null collection throws
        // NullPointerException from the loop, and an empty one sends a request with an empty list.
        ArrayList<Integer> uidList = new ArrayList<Integer>();
        for (Long uid : uids) {
            // A null element throws NullPointerException when longValue() is called on it, before
            // any request is sent.
            uidList.add(NumberUtils.longToUint32Int(uid.longValue()));
        }
        ImUserInfoRequest.ImReqGetBuddyChannelList p = new ImUserInfoRequest.ImReqGetBuddyChannelList(uidList);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 更新我的频道信息
     *
     * @param reserve
     * @param channelName
     * @param channelNameEncodeAlgorithm
     * @param subSwitch
     * @param subChannelId
     * @param afterSubSwitch
     * @param matchTid
     */
    public static void updateMyChannelInfo(long reserve, String channelName, String channelNameEncodeAlgorithm, boolean subSwitch, long subChannelId, boolean afterSubSwitch, long matchTid) {
        // reserve, subChannelId and matchTid are each narrowed the same way as uids. channelName,
        // channelNameEncodeAlgorithm and both switches pass through unchanged.
        int reserveInt = NumberUtils.longToUint32Int(reserve);
        int subChannelIdInt = NumberUtils.longToUint32Int(subChannelId);
        int matchTidInt = NumberUtils.longToUint32Int(matchTid);
        ImUserInfoRequest.ImReqUpdateMyChannelInfo p = new ImUserInfoRequest.ImReqUpdateMyChannelInfo(reserveInt, channelName, channelNameEncodeAlgorithm, subSwitch, subChannelIdInt, afterSubSwitch, matchTidInt);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 获取好友备注
     */
    public static void getBuddyRemarkList() {
        ImUserInfoRequest.ImReqGetBuddyRemarkList p = new ImUserInfoRequest.ImReqGetBuddyRemarkList();
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 修改自己的备注名
     *
     * @param reserve
     * @param reserveStr
     */
    public static void updateMyRemark(long reserve, String reserveStr) {
        // reserve is narrowed like a uid, while reserveStr is forwarded as given.
        int reserveInt = NumberUtils.longToUint32Int(reserve);
        ImUserInfoRequest.ImReqUpdateMyRemark p = new ImUserInfoRequest.ImReqUpdateMyRemark(reserveInt, reserveStr);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 根据多个id得到备注
     *
     * @param longList
     */
    public static void getBuddyRemarkByUids(Collection<Long> longList) {
        // Same conversion as getBuddyChannelList: input order is kept, duplicates are kept and
        // everything goes in one request.
        ArrayList<Integer> intList = new ArrayList<Integer>();
        for (Long l : longList) {
            intList.add(NumberUtils.longToUint32Int(l.longValue()));
        }
        ImUserInfoRequest.ImReqGetBuddyRemarkByUids p = new ImUserInfoRequest.ImReqGetBuddyRemarkByUids(intList);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 修改加好友验证方式 为 需要验证
     */
    public static void setAddBuddyNeedVerify() {
        ImUserInfoRequest.ImReqSetAddBuddyNeedVerify p = new ImUserInfoRequest.ImReqSetAddBuddyNeedVerify();
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 修改加好友验证方式 为积分限制
     *
     * @param score
     */
    public static void setAddBuddyScoreLimit(int score) {
        ImUserInfoRequest.ImReqSetAddBuddyScoreLimit p = new ImUserInfoRequest.ImReqSetAddBuddyScoreLimit(score);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 设置加好友的验证方式为问题验证
     *
     * @param question
     * @param answer
     */
    public static void setAddBuddyQuestionLimit(String question, String answer) {
        ImUserInfoRequest.ImReqSetAddBuddyQuestionLimit p = new ImUserInfoRequest.ImReqSetAddBuddyQuestionLimit(question, answer);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 修改加好友验证方式为问题验证并需要验证
     *
     * @param question
     * @param answer
     */
    public static void setAddBuddyQuestionLimitAndVerify(String question, String answer) {
        ImUserInfoRequest.ImReqSetAddBuddyQuestionLimitAndVerify p = new ImUserInfoRequest.ImReqSetAddBuddyQuestionLimitAndVerify(question, answer);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 拒绝任何人加为好友
     */
    public static void setRejectBeAdded() {
        ImUserInfoRequest.ImReqSetRejectBeAdded p = new ImUserInfoRequest.ImReqSetRejectBeAdded();
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 获取自己的加好友规则
     */
    public static void getMyAddBuddyTactics() {
        ImUserInfoRequest.ImReqGetMyAddBuddyTactics p = new ImUserInfoRequest.ImReqGetMyAddBuddyTactics();
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 获取自己的imid
     */
    public static void getMyImId() {
        ImUserInfoRequest.ImReqGetMyImId p = new ImUserInfoRequest.ImReqGetMyImId();
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 批量获取黑名单
     *
     * @param begin
     * @param end
     * @param timestamp
     */
    public static void getBlackListBatch(int begin, int end, int timestamp) {
        // begin, end and timestamp are forwarded as ints with no range or ordering check here, so
        // a begin greater than end is sent as is.
        ImUserInfoRequest.ImReqGetBlackListBatch p = new ImUserInfoRequest.ImReqGetBlackListBatch(begin, end, timestamp);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 批量删除黑名单
     *
     * @param type
     * @param fuids
     */
    public static void delBlackListBatch(int type, Collection<Long> fuids) {

        // Same per-element conversion as the other list methods: order and duplicates are kept,
        // there is no splitting, and a null collection throws from the loop.
        ArrayList<Integer> fuidInt = new ArrayList<Integer>();
        for (Long fuid : fuids) {
            fuidInt.add(NumberUtils.longToUint32Int(fuid.longValue()));
        }
        ImUserInfoRequest.ImReqDelBlackListBatch p = new ImUserInfoRequest.ImReqDelBlackListBatch(type, fuidInt);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 判断一个是否在黑名单中
     *
     * @param type
     * @param fuid
     */
    public static void isInBlackList(int type, Long fuid) {
        // fuid is declared as a boxed Long and handed straight to the narrowing call, unlike the
        // list methods, which call longValue() first.
        ImUserInfoRequest.ImReqIsInBlackList p = new ImUserInfoRequest.ImReqIsInBlackList(type, NumberUtils.longToUint32Int(fuid));
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * lbs更新位置
     *
     * @param platform
     * @param phoneNum
     * @param address
     * @param macAddress
     * @param x
     * @param y
     */
    public static void updateLocation(String platform, String phoneNum, String address, String macAddress, double x, double y) {
        // The coordinates x and y and all four strings are forwarded without range or null checks.
        ImUserInfoRequest.ImReqUpdateLocation p = new ImUserInfoRequest.ImReqUpdateLocation(platform, phoneNum, address, macAddress, x, y);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 删除我在LBS中的位置
     */
    public static void delMyLocation() {
        ImUserInfoRequest.ImReqDelMyLocation p = new ImUserInfoRequest.ImReqDelMyLocation();
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 获取附近的用户
     *
     * @param type
     * @param sex
     * @param begin
     */
    public static void getNearbyUser(int type, int sex, int begin) {
        // type, sex and begin are forwarded unchanged; begin is not checked against any range
        // here.
        ImUserInfoRequest.ImReqGetNearbyUser p = new ImUserInfoRequest.ImReqGetNearbyUser(type, sex, begin);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 通过uid数组获取信息
     *
     * @param longArr
     */
    public static void getUserLbsInfo(Collection<Long> longArr) {
        // Same conversion as getBuddyRemarkByUids: one request, input order and duplicates kept.
        ArrayList<Integer> intList = new ArrayList<Integer>();
        for (Long l : longArr) {
            intList.add(NumberUtils.longToUint32Int(l.longValue()));
        }
        ImUserInfoRequest.ImReqGetUserLbsInfo p = new ImUserInfoRequest.ImReqGetUserLbsInfo(intList);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 得到联系人状态
     *
     * @param statType
     * @param fuids
     */
    public static void getUserLinkmanState(int statType, Collection<Long> fuids) {
        // A TreeSet drops duplicate uids and orders the rest by signed int value. For example,
        // inputs 5, 3, 5 are sent as the set 3, 5.
        Set<Integer> intArray = new TreeSet<Integer>();
        for (Long l : fuids) {
            intArray.add(NumberUtils.longToUint32Int(l));
        }
        ImUserInfoRequest.ImReqGetUserLinkmanState p = new ImUserInfoRequest.ImReqGetUserLinkmanState(statType, intArray);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 获取好友设置状态
     *
     * @param type
     */
    public static void getUserMsgSetting(int type) {
        // The request's second argument is always 0 here, so callers cannot set it through this
        // method.
        ImUserInfoRequest.ImReqGetUserMsgSetting p = new ImUserInfoRequest.ImReqGetUserMsgSetting(type, 0);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 设置消息免打扰状态
     *
     * @param type
     * @param setting
     */
    public static void setMyMsgSetting(int type, Map<Integer, Byte> setting) {
        // The setting map is forwarded as given, with no null or empty check.
        ImUserInfoRequest.ImReqSetMyMsgSetting p = new ImUserInfoRequest.ImReqSetMyMsgSetting(type, setting);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 判断一个或多个是否在黑名单中
     *
     * @param type
     * @param fuids
     */
    public static void isInBlackListBatch(int type, Collection<Long> fuids) {
        // A HashSet removes duplicate uids but, unlike the TreeSet in getUserLinkmanState, keeps
        // no order, so the input order does not decide the order in the request.
        Set<Integer> intList = new HashSet<Integer>();
        for (Long l : fuids) {
            intList.add(NumberUtils.longToUint32Int(l));
        }
        ImUserInfoRequest.ImReqIsInBlackListBatch p = new ImUserInfoRequest.ImReqIsInBlackListBatch(type, intList);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 上报lbs错误
     *
     * @param type
     * @param content
     * @param result
     */
    public static void reportLbsError(int type, String content, byte result) {
        // type, content and the result byte are forwarded unchanged in one request.
        ImUserInfoRequest.ImReqReportLbsError p = new ImUserInfoRequest.ImReqReportLbsError(type, content, result);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * lbs设置自己隐私
     *
     * @param status
     */
    public static void updateLbsSetting(byte status) {
        // status is a single byte passed to the request without checking its value.
        ImUserInfoRequest.ImReqUpdateLbsSetting p = new ImUserInfoRequest.ImReqUpdateLbsSetting(status);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 获取我的lbs设置隐私
     */
    public static void getLbsSetting() {
        ImUserInfoRequest.ImReqGetLbsSetting p = new ImUserInfoRequest.ImReqGetLbsSetting();
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }

    /**
     * 判断是否是新用户
     *
     * @param type
     * @param uid
     */
    public static void isNewUser(int type, Map<Integer, String> uid) {
        // The map is already keyed by int, so no narrowing is done; it is forwarded as given, null
        // included.
        ImUserInfoRequest.ImReqIsNewUser p = new ImUserInfoRequest.ImReqIsNewUser(type, uid);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(p);
    }
}
