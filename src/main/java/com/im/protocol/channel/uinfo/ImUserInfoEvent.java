/*
 * Decodes the user, buddy, blacklist, location and channel-state results that arrive as channel
 * events, with one nested subclass per event. Each subclass fixes its evtType in its constructor,
 * and those values are all distinct across the file. Each unmarshall override first lets
 * ImEvtChannelBase.unmarshall handle the bytes, then pops its own fields in a fixed order, so the
 * order of the pop calls is the payload layout. Maps and lists keyed by 32-bit ids are copied into
 * long-keyed TreeMaps or ArrayLists through NumberUtils.uint32ToLong. The two link-state events
 * share ProtoHelper's channel-info cache and update it under a lock, keeping only entries that are
 * not older than the cached ones.
 */
package com.im.protocol.channel.uinfo;

import com.duowan.mobile.utils.IMLog;
import com.im.base.NumberUtils;
import com.im.outlet.utils.ProtoHelper;
import com.im.protobase.Marshallable;
import com.im.protocol.base.ImUserInfo;
import com.im.protocol.channel.ImChannelEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * 用户信息相关的回调
 */
public class ImUserInfoEvent extends ImChannelEvent {

    //获得用户详细信息的回调
    public static class ImEvtUserDetailInfo extends ImEvtChannelBase {
        /**
         * Popped before detailInfo. Any change to the wire order has to move these two assignments
         * together.
         */
        public int result;
        public ImUserInfo.ImUserDetailInfo detailInfo;

        /**
         * evtType 0x03 tags this subclass. No other class in this file uses the same value.
         */
        public ImEvtUserDetailInfo() {
            this.evtType = 0x03;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            // Every override in this file calls the base unmarshall before its own pops, so the
            // base fields are handled first and the subclass reads what follows them.
            super.unmarshall(byteArray);
            this.result = popInt();
            // popMarshallable is given the concrete class to build and returns it untyped, so the
            // cast must name the same class that was passed in.
            this.detailInfo = (ImUserInfo.ImUserDetailInfo) popMarshallable(ImUserInfo.ImUserDetailInfo.class);
        }
    }

    //批量获得用户简单信息的回调
    public static class ImEvtBatchUserSimpleInfo extends ImEvtChannelBase {
        public int result;
        /**
         * Keyed by uid as a long, sorted ascending because it is a TreeMap. It is filled from the
         * first popped map in unmarshall.
         */
        public Map<Long, ImUserInfo.ImUserSimpleInfo> simpleInfos;
        /**
         * Filled from the second popped map, keyed the same way as simpleInfos.
         */
        public Map<Long, String> nicknames;

        public ImEvtBatchUserSimpleInfo() {
            evtType = 0x04;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = this.popInt();
            // The wire map is keyed by Integer. It is read into a temporary map and then re-keyed,
            // because the public fields use long keys.
            Map<Integer, ImUserInfo.ImUserSimpleInfo> simpleInfoMap = this.popMap(Integer.class, ImUserInfo.ImUserSimpleInfo.class);
            // A new TreeMap is built on every unmarshall call, so decoding the same object twice
            // replaces the map instead of merging into it.
            simpleInfos = new TreeMap<Long, ImUserInfo.ImUserSimpleInfo>();
            for (Map.Entry<Integer, ImUserInfo.ImUserSimpleInfo> entry : simpleInfoMap.entrySet()) {
                // Each Integer key is widened through NumberUtils.uint32ToLong. The value object
                // is stored as popped, without a copy.
                simpleInfos.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
            }

            // The nickname map follows the simple-info map in the payload. Swapping these two pops
            // would read the wrong structure.
            Map<Integer, String> nicknameMap = this.popMap(Integer.class, String.class);
            nicknames = new TreeMap<Long, String>();
            for (Map.Entry<Integer, String> entry : nicknameMap.entrySet()) {
                nicknames.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
            }
        }
    }

    //搜索好友结果返回回调
    public static class ETImSearchBuddyResVer2 extends ImEvtChannelBase {
        public int result;
        public int total;
        /**
         * Read right after total and kept as the sender gave it, with no check against total.
         */
        public int nextIndex;
        public String nickname;
        public String signature;
        public int flag;

        public ETImSearchBuddyResVer2() {
            evtType = 0x0B;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            result = popInt();
            total = popInt();
            nextIndex = popInt();
            // All strings in this class are popped with popString16 in UTF-8. Nickname comes
            // before signature.
            nickname = popString16("utf-8");
            signature = popString16("utf-8");
            // flag is the last int in this payload and is read after both strings.
            flag = popInt();
        }
    }


    /**
     * 获取加好友策略的回调
     */
    public static class ImEvtGetBuddyCeLueRes extends ImEvtChannelBase {
        public int result;
        public int tacticType;
        public int score;
        /**
         * The only string here is read after the three ints: result, then tacticType, then score.
         */
        public String message;

        public ImEvtGetBuddyCeLueRes() {
            evtType = 0x0D;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = popInt();
            this.tacticType = popInt();
            this.score = popInt();
            // popString16 with "utf-8" decodes the text. The charset name is passed on each call
            // rather than shared.
            this.message = popString16("utf-8");
        }
    }

    //好友校验相关的回调
    public static class ImEvtReqAddBuddyVerifyRes extends ImEvtChannelBase {
        public int result;
        public int tacticType;
        public int score;
        public String question;
        public String answer;
        public String message;
        /**
         * flag is not in this event's payload. unmarshall sets it to 0 directly.
         */
        public int flag;

        public ImEvtReqAddBuddyVerifyRes() {
            evtType = 0x0A;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = popInt();
            this.tacticType = popInt();
            this.score = popInt();
            // Three strings follow the three ints, in this order: question, answer, message.
            this.question = popString16("utf-8");
            this.answer = popString16("utf-8");
            this.message = popString16("utf-8");
            // Assigned, not popped, so flag is 0 after every decode, whatever the payload holds.
            this.flag = 0;
        }
    }

    //请求加某个uid用户为好友的回调
    public static class ImEvtReqAddBuddyRes extends ImEvtChannelBase {
        public int result;
        /**
         * peerType is a single byte read with popByte, between the int result and the message
         * string.
         */
        public byte peerType;
        public String message;

        public ImEvtReqAddBuddyRes() {
            // evtType is written here as decimal 6. The sibling classes use hex for their small
            // values, such as 0x05 and 0x07.
            this.evtType = 6;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);


            result = popInt();
            peerType = popByte();
            message = popString16("utf-8");
        }
    }

    //收到有人加我为好友的请求回调
    public static class ImEvtAddMeReq extends ImEvtChannelBase {
        /**
         * uid stays a raw int here and is not widened with uint32ToLong, unlike the map keys
         * elsewhere in this file.
         */
        public int uid;
        public String nickname;
        public String message;
        public String remark;

        public ImEvtAddMeReq() {
            this.evtType = 0x05;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            // This event has no result field. The payload starts directly with the uid of the user
            // who sent the request.
            this.uid = popInt();
            this.nickname = this.popString16("utf-8");
            this.message = this.popString16("utf-8");
            this.remark = this.popString16("utf-8");
        }
    }

    //搜索好友的回调
    public static class ImEvtSearchBuddyRes extends ImEvtChannelBase {
        public int result;
        public int total;
        public int page;
        /**
         * Read as one byte after the three ints, with popByte.
         */
        public byte flag;

        public ImEvtSearchBuddyRes() {
            this.evtType = 0x07;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = this.popInt();
            this.total = this.popInt();
            this.page = this.popInt();
            // popByte is assigned straight to the byte field, so no narrowing cast is needed here.
            this.flag = this.popByte();
        }
    }

    //加好友校验的返回
    public static class ImEvtAddBuddyPeerRes extends ImEvtChannelBase {
        public int result;
        public byte peerType;
        public String message;

        public ImEvtAddBuddyPeerRes() {
            // 0x08 and ImEvtReqAddBuddyRes's 6 name different event types, even though both
            // classes read the same three fields.
            evtType = 0x08;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            // Same layout as ImEvtReqAddBuddyRes: an int result, a byte peerType, then a UTF-8
            // string.
            this.result = popInt();
            this.peerType = popByte();
            this.message = popString16("utf-8");
        }
    }

    //查询好友策略的回调
    public static class ImEvtGetBuddyTacticsVerifyRes extends ImEvtChannelBase {
        public int result;
        public int tacticType;
        public int score;
        public String question;
        public String answer;
        public String message;

        public ImEvtGetBuddyTacticsVerifyRes() {
            evtType = 9;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            // Same int and string sequence as ImEvtReqAddBuddyVerifyRes, minus the trailing flag.
            this.result = popInt();
            this.tacticType = popInt();
            this.score = popInt();
            this.question = popString16("utf-8");
            this.answer = popString16("utf-8");
            this.message = popString16("utf-8");
        }
    }

    /**
     * 按积分请求加好友的回调
     */
    public static class ImEvtReqAddBuddyByJiFenRes extends ImEvtChannelBase {
        public int result;
        /**
         * popBool sits between two ints. Its position in the read sequence must stay fixed for
         * score to come out right.
         */
        public boolean passed;
        public int score;

        public ImEvtReqAddBuddyByJiFenRes() {
            evtType = 14;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = popInt();
            // passed comes from the payload, while result is the int popped just before it.
            this.passed = popBool();
            this.score = popInt();
        }
    }

    /**
     * 通过操作请求加好友的回调
     */
    public static class ImEvtReqAddBuddyByOpRes extends ImEvtChannelBase {
        public int result;
        public boolean passed;

        public ImEvtReqAddBuddyByOpRes() {
            evtType = 15;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            // The payload is only the result int followed by one boolean.
            this.result = popInt();
            this.passed = popBool();
        }
    }

    /**
     * 通过问题请求加好友的回调
     */
    public static class ImEvtReqAddBuddyByQuestionRes extends ImEvtChannelBase {
        public int result;
        public boolean passed;
        public int type;
        public String question;
        public String answer;

        public ImEvtReqAddBuddyByQuestionRes() {
            evtType = 16;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = popInt();
            // The int type is read after the boolean and before the two strings.
            this.passed = popBool();
            this.type = popInt();
            this.question = popString16("utf-8");
            this.answer = popString16("utf-8");
        }
    }

    /**
     * 获取好友列表的回调
     */
    public static class ImEvtGetBuddyListRes extends ImEvtChannelBase {
        /**
         * Copied from the first popped list after widening each element to long.
         */
        public ArrayList<Long> buddyUids;
        public ArrayList<Long> groupUids;
        /**
         * Kept keyed by Integer as popped. Unlike the uid lists above, it is not re-keyed to long.
         */
        public Map<Integer, ImUserInfo.ImUserBuddys> buddyGroups;
        public Map<Integer, String> groupNames;

        public ImEvtGetBuddyListRes() {
            evtType = 17;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            // popCollection is asked for an ArrayList of Integer, and the cast to
            // ArrayList<Integer> relies on that request.
            ArrayList<Integer> tmp1 = (ArrayList<Integer>) popCollection(ArrayList.class, Integer.class);
            buddyUids = new ArrayList<Long>();
            // Widens every element in wire order. The order of buddyUids matches the popped list,
            // and duplicates are kept.
            for (Integer uid : tmp1) {
                buddyUids.add(NumberUtils.uint32ToLong(uid));
            }
            // The second list follows the first in the payload. Its ids go to groupUids through
            // the same widening.
            ArrayList<Integer> tmp2 = (ArrayList<Integer>) popCollection(ArrayList.class, Integer.class);
            groupUids = new ArrayList<Long>();
            for (Integer gid : tmp2) {
                groupUids.add(NumberUtils.uint32ToLong(gid));
            }
            // buddyGroups is stored as returned by popMap, with its Integer keys unchanged.
            buddyGroups = popMap(Integer.class, ImUserInfo.ImUserBuddys.class);
            // popMapWithLenType gets one length type per side: E_NONE with an empty charset for
            // the Integer keys, and E_SHORT with "utf-8" for the String values. The four arguments
            // must match how the sender wrote this map.
            groupNames = popMapWithLenType(Integer.class, Marshallable.ELenType.E_NONE, "",
                    String.class, Marshallable.ELenType.E_SHORT, "utf-8");
        }
    }

    /**
     * Reads an int result, a boolean passed and an int score, tagged 18.
     */
    public static class ImEvtCheckScoreBeforeAddBuddyRes extends ImEvtChannelBase {
        public int result;
        public boolean passed;
        public int score;

        public ImEvtCheckScoreBeforeAddBuddyRes() {
            evtType = 18;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = popInt();
            this.passed = popBool();
            // The field order is the same as ImEvtReqAddBuddyByJiFenRes and
            // ImEvtReqAddBuddyByScoreRes. Only evtType tells them apart.
            this.score = popInt();
        }
    }

    /**
     * 积分验证请求加好友的回调
     */
    public static class ImEvtReqAddBuddyByScoreVerifyRes extends ImEvtChannelBase {
        public int result;
        public int score;
        public String question;
        public String answer;

        public ImEvtReqAddBuddyByScoreVerifyRes() {
            evtType = 19;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = popInt();
            this.score = popInt();
            // question is read with popString16 and answer with popString32, so the payload must
            // encode each field the way its own pop method expects.
            this.question = popString16("utf-8");
            this.answer = popString32("utf-8");

        }
    }

    /**
     * Three fields (result, passed, score) tagged 20, in the same order as the class tagged 18.
     */
    public static class ImEvtReqAddBuddyByScoreRes extends ImEvtChannelBase {
        public int result;
        public boolean passed;
        public int score;

        public ImEvtReqAddBuddyByScoreRes() {
            evtType = 20;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = popInt();
            this.passed = popBool();
            this.score = popInt();
        }
    }

    /**
     * 回答问题的回调
     */
    public static class ImEvtAnswerByQuestionRes extends ImEvtChannelBase {
        public int result;
        public boolean passed;

        public ImEvtAnswerByQuestionRes() {
            evtType = 21;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = popInt();
            // The boolean is the last field read. Nothing follows it in this event.
            this.passed = popBool();
        }
    }

    /**
     * Reads result, passed and type, then two popString16 strings, tagged 22. This is the same
     * layout as ImEvtReqAddBuddyByQuestionRes.
     */
    public static class ImEvtCheckAnswreBeforeAddBuddyRes extends ImEvtChannelBase {
        public int result;
        public boolean passed;
        public int type;
        public String question;
        public String answer;

        public ImEvtCheckAnswreBeforeAddBuddyRes() {
            evtType = 22;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = popInt();
            this.passed = popBool();
            this.type = popInt();
            this.question = popString16("utf-8");
            this.answer = popString16("utf-8");

        }
    }


    /**
     * 获得加我为好友结果列表的回调
     */
    public static class GetBuddiesAddMeResultlListRes extends ImEvtChannelBase {
        /**
         * Built from the popped Integer list, one long per element, in wire order.
         */
        public ArrayList<Long> addMeUids;

        public GetBuddiesAddMeResultlListRes() {
            // 0x26 is decimal 38.
            evtType = 0x26;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            // The whole payload after the base fields is this one collection of ints.
            ArrayList<Integer> tmp = (ArrayList<Integer>) popCollection(ArrayList.class, Integer.class);
            addMeUids = new ArrayList<Long>();
            for (Integer uid : tmp) {
                addMeUids.add(NumberUtils.uint32ToLong(uid));
            }
        }
    }

    /**
     * 好友上线离线的回调
     */
    public static class ImEvtBuddyOnlineStatusChanged extends ImEvtChannelBase {
        public int uid;
        public byte status;
        /**
         * clientType is read as a full int after the narrowed status.
         */
        public int clientType;

        public ImEvtBuddyOnlineStatusChanged() {
            evtType = 0x22;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            uid = popInt();
            // The status travels as an int but is kept as a byte. The cast keeps only the low 8
            // bits, so 257 (0x101) would be stored as 1.
            status = (byte) popInt();
            clientType = popInt();
        }
    }

    /**
     * 添加文件夹的回调
     */
    public static class ImEvtAddFolderRes extends ImEvtChannelBase {
        public int result;
        public int folderId;
        public String folderName;

        public ImEvtAddFolderRes() {
            evtType = 0x1E;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = popInt();
            this.folderId = popInt();
            // The folder name follows the folder id and is read with popString16.
            this.folderName = popString16("utf-8");
        }
    }

    /**
     * 移除文件夹的回调
     */
    public static class ImEvtRemoveFolderRes extends ImEvtChannelBase {
        public int result;
        public int folderId;

        public ImEvtRemoveFolderRes() {
            evtType = 0x1F;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = popInt();
            // Only the result and the removed folder's id are read. No name is sent back.
            this.folderId = popInt();
        }
    }

    /**
     * 获取加我为好友的请求列表的回调
     */
    public static class ImEvtGetAddMeReqListRes extends ImEvtChannelBase {
        public ArrayList<ImUserInfo.ClientWaitCheckIterm> waitCheckItems;

        public ImEvtGetAddMeReqListRes() {
            evtType = 0x1D;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            // The items are kept as popped, with no widening or re-keying, so any ids they carry
            // stay in the element type's own form.
            waitCheckItems = (ArrayList<ImUserInfo.ClientWaitCheckIterm>) popCollection(ArrayList.class, ImUserInfo.ClientWaitCheckIterm.class);
        }
    }

    /**
     * 获取对方处理我的加好友请求结果的回调
     */
    public static class ImEvtGetPeerHandleMyAddFriendReqRes extends ImEvtChannelBase {
        public ArrayList<ImUserInfo.ClientPeerActionIterm> actions;

        public ImEvtGetPeerHandleMyAddFriendReqRes() {
            evtType = 0x1C;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            // Like the list above, this collection is cast straight to the public field.
            actions = (ArrayList<ImUserInfo.ClientPeerActionIterm>) popCollection(ArrayList.class, ImUserInfo.ClientPeerActionIterm.class);
        }
    }

    /**
     * 添加好友的回调
     */
    public static class ImEvtAddBuddyRes extends ImEvtChannelBase {
        public ImUserInfo.ImUserSimpleInfo simpleInfo;
        public int result;
        public int groupId;
        public int seq;
        public String message;

        public ImEvtAddBuddyRes() {
            evtType = 0x23;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            // Here the simple-info object comes first in the payload, before result. This is the
            // reverse of the result-first order most siblings use.
            simpleInfo = (ImUserInfo.ImUserSimpleInfo) popMarshallable(ImUserInfo.ImUserSimpleInfo.class);
            result = popInt();
            groupId = popInt();
            // seq is popped between groupId and the trailing message string.
            seq = popInt();
            message = popString16("utf-8");
        }
    }

    /**
     * 删除好友的回调
     */
    public static class ImEvtDeleteBuddyRes extends ImEvtChannelBase {
        public int result;
        public int buddyUid;
        public int flag;

        public ImEvtDeleteBuddyRes() {
            // 0x021 is the same value as 0x21, decimal 33. The leading zero in a hex literal does
            // not change its value.
            evtType = 0x021;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = popInt();
            this.buddyUid = popInt();
            this.flag = popInt();
        }
    }

    /**
     * Carries one popped Imbuddyinfo object and no result code, tagged 0x24.
     */
    public static class ImEvtBuddyInfoChanged extends ImEvtChannelBase {
        public ImUserInfo.Imbuddyinfo buddyInfo;

        public ImEvtBuddyInfoChanged() {
            evtType = 0x24;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            buddyInfo = (ImUserInfo.Imbuddyinfo) popMarshallable(ImUserInfo.Imbuddyinfo.class);
        }
    }

    /**
     * 移动到黑名单的回调
     */
    public static class ImEvtMoveBuddyToBackListNotify extends ImEvtChannelBase {
        public int result;
        public int buddyUid;

        public ImEvtMoveBuddyToBackListNotify() {
            evtType = 0x2C;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = popInt();
            // The uid stays a raw int. Only result and buddyUid are in this payload.
            this.buddyUid = popInt();
        }
    }

    /**
     * 从黑名单移除的回调
     */
    public static class ImEvtRemoveBuddyFromBackListNotify extends ImEvtChannelBase {
        public int result;
        public int buddyUid;

        public ImEvtRemoveBuddyFromBackListNotify() {
            // 0x4F is decimal 79. Its payload has the same two ints as the 0x2C event above.
            evtType = 0x4F;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = popInt();
            this.buddyUid = popInt();
        }
    }

    /**
     * 好友IM号列表的回调
     */
    public static class ImEvtBuddyImidList extends ImEvtChannelBase {
        /**
         * Both the uid key and the id value are widened to long in unmarshall.
         */
        public Map<Long, Long> imIds;
        public Map<Long, String> imIdTexts;

        public ImEvtBuddyImidList() {
            evtType = 0xCA;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            Map<Integer, Integer> imIdMap = this.popMap(Integer.class, Integer.class);
            imIds = new TreeMap<Long, Long>();
            for (Map.Entry<Integer, Integer> entry : imIdMap.entrySet()) {
                // Unlike the other maps in this file, both the key and the value go through
                // uint32ToLong here.
                imIds.put(NumberUtils.uint32ToLong(entry.getKey()), NumberUtils.uint32ToLong(entry.getValue()));
            }

            // The text map is the second structure in the payload. It is re-keyed but its values
            // are left as strings.
            Map<Integer, String> imIdTextMap = this.popMap(Integer.class, String.class);
            imIdTexts = new TreeMap<Long, String>();
            for (Map.Entry<Integer, String> entry : imIdTextMap.entrySet()) {
                imIdTexts.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
            }
        }
    }

    /**
     * 好友简单信息列表的回调
     */
    public static class ImEvtBuddySimpleInfoList extends ImEvtChannelBase {
        public Map<Long, ImUserInfo.ImUserSimpleInfoIterm> simpleInfos;
        public Map<Long, String> nicknames;

        public ImEvtBuddySimpleInfoList() {
            evtType = 0xCB;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            Map<Integer, ImUserInfo.ImUserSimpleInfoIterm> simpleInfosMap = this.popMap(Integer.class, ImUserInfo.ImUserSimpleInfoIterm.class);
            simpleInfos = new TreeMap<Long, ImUserInfo.ImUserSimpleInfoIterm>();
            for (Map.Entry<Integer, ImUserInfo.ImUserSimpleInfoIterm> entry : simpleInfosMap.entrySet()) {
                // The cast repeats the map's declared value type, so it changes nothing at run
                // time.
                simpleInfos.put(NumberUtils.uint32ToLong(entry.getKey()), (ImUserInfo.ImUserSimpleInfoIterm) entry.getValue());
            }

            // The nickname map comes after the info map. Each map is rebuilt into its own new
            // TreeMap.
            Map<Integer, String> nicknamesMap = this.popMap(Integer.class, String.class);
            nicknames = new TreeMap<Long, String>();
            for (Map.Entry<Integer, String> entry2 : nicknamesMap.entrySet()) {
                nicknames.put(NumberUtils.uint32ToLong(entry2.getKey()), entry2.getValue());
            }

        }
    }

    /**
     * 好友头像信息列表的回调
     */
    public static class ImEvtBuddyPhotoInfoList extends ImEvtChannelBase {
        public Map<Long, ImUserInfo.ImUserPhotoIterm> photos;
        public Map<Long, String> photoUrls;

        public ImEvtBuddyPhotoInfoList() {
            evtType = 0xCC;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);

            // The photo items are popped first, then the URL strings. Both are re-keyed from
            // Integer to long.
            Map<Integer, ImUserInfo.ImUserPhotoIterm> photosMap = this.popMap(Integer.class, ImUserInfo.ImUserPhotoIterm.class);
            photos = new TreeMap<Long, ImUserInfo.ImUserPhotoIterm>();
            for (Map.Entry<Integer, ImUserInfo.ImUserPhotoIterm> entry : photosMap.entrySet()) {
                photos.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
            }

            Map<Integer, String> photoUrlsMap = this.popMap(Integer.class, String.class);
            photoUrls = new TreeMap<Long, String>();
            for (Map.Entry<Integer, String> entry2 : photoUrlsMap.entrySet()) {
                photoUrls.put(NumberUtils.uint32ToLong(entry2.getKey()), entry2.getValue());
            }
        }
    }

    /**
     * 好友在线状态列表的回调
     */
    public static class ImEvtBuddyOnlineStatusList extends ImEvtChannelBase {
        /**
         * This is one of four parallel maps filled in unmarshall in this order: statuses,
         * onlineTypes, statusTexts, clientTypes. A uid may appear in some maps and not others,
         * because each map is copied on its own.
         */
        public Map<Long, Byte> statuses;
        public Map<Long, Integer> onlineTypes;
        public Map<Long, String> statusTexts;
        public Map<Long, Integer> clientTypes;

        public ImEvtBuddyOnlineStatusList() {
            evtType = 0xCD;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);

            // The status values are popped as Byte here, unlike ImEvtBuddyOnlineStatusChanged,
            // which narrows an int.
            Map<Integer, Byte> statusesMap = this.popMap(Integer.class, Byte.class);
            statuses = new TreeMap<Long, Byte>();
            for (Map.Entry<Integer, Byte> entry : statusesMap.entrySet()) {
                statuses.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
            }

            Map<Integer, Integer> onlineTypesMap = this.popMap(Integer.class, Integer.class);
            onlineTypes = new TreeMap<Long, Integer>();
            for (Map.Entry<Integer, Integer> entry2 : onlineTypesMap.entrySet()) {
                onlineTypes.put(NumberUtils.uint32ToLong(entry2.getKey()), entry2.getValue());
            }

            Map<Integer, String> statusTextsMap = this.popMap(Integer.class, String.class);
            statusTexts = new TreeMap<Long, String>();
            for (Map.Entry<Integer, String> entry3 : statusTextsMap.entrySet()) {
                statusTexts.put(NumberUtils.uint32ToLong(entry3.getKey()), entry3.getValue());
            }

            // The last map read. Its Integer values are kept and only the keys are widened.
            Map<Integer, Integer> clientTypesMap = this.popMap(Integer.class, Integer.class);
            clientTypes = new TreeMap<Long, Integer>();
            for (Map.Entry<Integer, Integer> entry4 : clientTypesMap.entrySet()) {
                clientTypes.put(NumberUtils.uint32ToLong(entry4.getKey()), entry4.getValue());
            }

        }
    }

    /**好友频道列表的回调
     */
    public static class ImEvtBuddyChannelList extends ImEvtChannelBase {
        public int result;
        public ArrayList<ImUserInfo.ImChannelDataIterm> channels;

        public ImEvtBuddyChannelList() {
            // The evtType values in this group are written in decimal (300 to 307).
            evtType = 301;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);

            result = this.popInt();
            // The channels list follows the result code and is stored without conversion.
            channels = (ArrayList<ImUserInfo.ImChannelDataIterm>) this.popCollection(ArrayList.class, ImUserInfo.ImChannelDataIterm.class);

        }
    }

    /**更新我在游戏频道的IM状态的回调
     */
    public static class ImEvtUpdateMyImPresenceForGameChannelRes extends ImEvtChannelBase {
        public int result;
        public String gameName;
        public String gameId;
        public String presenceText;

        public ImEvtUpdateMyImPresenceForGameChannelRes() {
            evtType = 300;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);

            result = this.popInt();
            // The three strings in this class use popString32, not the popString16 used in most
            // classes above.
            gameName = this.popString32("utf-8");
            gameId = this.popString32("utf-8");
            presenceText = this.popString32("utf-8");

        }
    }


    /**好友频道信息更新的回调
     */
    public static class ImEvtBuddyChannelInfoUpdate extends ImEvtChannelBase {
        public int result;
        public int uid;
        public String channelName;
        public String channelDesc;
        public String channelIcon;

        public ImEvtBuddyChannelInfoUpdate() {
            evtType = 302;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);

            result = this.popInt();
            uid = this.popInt();
            // The channel strings come after two ints and are all read with popString32.
            channelName = this.popString32("utf-8");
            channelDesc = this.popString32("utf-8");
            channelIcon = this.popString32("utf-8");

        }
    }


    /**好友备注列表的回调
     */
    public static class ImEvtBuddyRemarkList extends ImEvtChannelBase {
        public Map<Long, String> remarks;

        public ImEvtBuddyRemarkList() {
            evtType = 303;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            // The local name photoUrlsMap holds remark strings keyed by Integer uid. They are
            // copied into remarks with long keys.
            Map<Integer, String> photoUrlsMap = this.popMap(Integer.class, String.class);
            remarks = new TreeMap<Long, String>();
            for (Map.Entry<Integer, String> entry2 : photoUrlsMap.entrySet()) {
                remarks.put(NumberUtils.uint32ToLong(entry2.getKey()), entry2.getValue());
            }
        }
    }

    /**备注更新的回调
     */
    public static class ImEvtRemarkUpdate extends ImEvtChannelBase {
        public int result;
        public int uid;
        public int version;
        public String remark;

        public ImEvtRemarkUpdate() {
            evtType = 304;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            result = this.popInt();
            uid = this.popInt();
            version = this.popInt();
            // The remark text comes last, after result, uid and version, and is read with
            // popString32.
            remark = this.popString32("utf-8");
        }
    }


    /**查看好友备注的回调
     */
    public static class ImEvtBuddyRemarkListByUids extends ImEvtChannelBase {
        public Map<Long, String> remarks;

        public ImEvtBuddyRemarkListByUids() {
            evtType = 305;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            // Same decode as ImEvtBuddyRemarkList. Only evtType 305 versus 303 tells the two
            // events apart.
            Map<Integer, String> photoUrlsMap = this.popMap(Integer.class, String.class);
            remarks = new TreeMap<Long, String>();
            for (Map.Entry<Integer, String> entry2 : photoUrlsMap.entrySet()) {
                remarks.put(NumberUtils.uint32ToLong(entry2.getKey()), entry2.getValue());
            }
        }
    }

    /**设置加好友策略的回调
     */
    public static class ImEvtSetAddBuddyTacticsRes extends ImEvtChannelBase {
        public int result;
        public int tacticType;
        public String question;
        public String answer;
        public int score;
        public boolean enabled;

        public ImEvtSetAddBuddyTacticsRes() {
            evtType = 306;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = this.popInt();
            this.tacticType = this.popInt();
            // The two strings sit between tacticType and score. score and enabled come after them.
            this.question = popString16("utf-8");
            this.answer = popString16("utf-8");
            this.score = this.popInt();
            this.enabled = this.popBool();
        }
    }

    /**查看加好友策略的回调
     */
    public static class ImEvtGetAddBuddyTacticsRes extends ImEvtChannelBase {
        public int result;
        public int tacticType;
        public String question;
        public String answer;
        public int minScore;
        public boolean enabled;

        public ImEvtGetAddBuddyTacticsRes() {
            evtType = 307;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            result = this.popInt();
            tacticType = this.popInt();
            question = this.popString16("utf-8");
            answer = this.popString16("utf-8");
            // Same order as ImEvtSetAddBuddyTacticsRes: int, int, string, string, int, boolean.
            minScore = this.popInt();
            enabled = this.popBool();
        }
    }


    /**获取我的IM号的回调
     */
    public static class ImEvtGetMyImIdRes extends ImEvtChannelBase {
        public int imId;

        public ImEvtGetMyImIdRes() {
            // 0x259 is decimal 601, the largest evtType in this file.
            evtType = 0x259;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            // The id is kept as a raw int and is not widened with uint32ToLong.
            imId = this.popInt();
        }
    }


    /**
     * 请求发送短信验证码回调
     */
    public static class ImEvtGetSmsVerifyCodeRes extends ImEvtChannelBase {
        public int result;
        public int expireTime;//失效时间

        public ImEvtGetSmsVerifyCodeRes() {
            evtType = 0xFA;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = this.popInt();
            // expireTime is read as a plain int right after result.
            this.expireTime = this.popInt();
        }

    }


    /**
     * 批量获取黑名单的回调
     */
    public static class ImEvtGetBlackListBatchRes extends ImEvtChannelBase {

        public int result;
        /**
         * count is popped from the payload on its own. It is not checked against the size of the
         * uid list that follows.
         */
        public int count;
        public ArrayList<Long> blackUids;

        public ImEvtGetBlackListBatchRes() {
            evtType = 0xFB;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = this.popInt();
            this.count = this.popInt();
            // Each popped Integer is widened into blackUids, in wire order.
            ArrayList<Integer> uids = (ArrayList<Integer>) this.popCollection(ArrayList.class, Integer.class);
            blackUids = new ArrayList<Long>();
            for (Integer id : uids) {
                blackUids.add(NumberUtils.uint32ToLong(id));
            }

        }

    }


    /**
     * 黑名单的批量删除的回调
     */
    public static class ImEvtDelBlackListBatchRes extends ImEvtChannelBase {

        public int result;
        public int count;

        public ImEvtDelBlackListBatchRes() {
            evtType = 0xFC;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = this.popInt();
            // Only the two ints are read. The deleted uids are not returned in this event.
            this.count = this.popInt();

        }

    }


    /**
     * 是否在黑名单回调
     */
    public static class ImEvtIsInBlackListRes extends ImEvtChannelBase {
        public int result;
        public int status;
        /**
         * Declared as a boxed Long. Unmarshall fills it by widening the popped int.
         */
        public Long uid;
        public boolean inBlackList;

        public ImEvtIsInBlackListRes() {
            evtType = 0xFD;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = this.popInt();
            this.status = this.popInt();
            // The uid is read after result and status and before the boolean flag.
            this.uid = NumberUtils.uint32ToLong(this.popInt());
            inBlackList = this.popBool();
        }

    }

    /**
     * 删除我的位置的回调
     */
    public static class ImEvtDelMyLocationRes extends ImEvtChannelBase {
        public int result;

        public ImEvtDelMyLocationRes() {
            evtType = 0xFE;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = this.popInt();
        }

    }

    /**
     * 获取附近用户的回调
     */
    public static class ImEvtGetNearbyUserRes extends ImEvtChannelBase {

        public int result;
        public int total;
        public int nextIndex;
        /**
         * Declared as a Collection but filled with the ArrayList that popCollection returns.
         */
        public Collection<ImUserInfo.ImUserLocationInfo> users;

        public ImEvtGetNearbyUserRes() {
            evtType = 0xFF;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = this.popInt();
            this.total = this.popInt();
            // nextIndex comes before the user list and after total, all as ints.
            this.nextIndex = this.popInt();
            this.users = (ArrayList<ImUserInfo.ImUserLocationInfo>) this.popCollection(ArrayList.class, ImUserInfo.ImUserLocationInfo.class);
        }

    }

    /**
     * 获取用户位置的回调
     */
    public static class ImEvtGetUserLocationRes extends ImEvtChannelBase {

        public int result;
        public Collection<ImUserInfo.ImUserLocationInfo> locations;

        public ImEvtGetUserLocationRes() {
            evtType = 0x100;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = this.popInt();
            // result is the only scalar field. Everything else is in this collection.
            this.locations = (ArrayList<ImUserInfo.ImUserLocationInfo>) this.popCollection(ArrayList.class, ImUserInfo.ImUserLocationInfo.class);
        }

    }

    /**
     * 获取对方的linkStateNotify回调
     */
    public static class ImEvtUserLinkStateNotify extends ImEvtChannelBase {

        public int result;
        /**
         * Holds only the entries accepted against the shared cache during unmarshall, so it can
         * hold fewer entries than the popped map.
         */
        public Map<Long, ImUserInfo.ImUserChannelInfo> channelInfos;
        public String message;

        public ImEvtUserLinkStateNotify() {
            evtType = 0x102;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = this.popInt();

            // The popped map is a temporary. Only the entries that pass the cache check below
            // reach channelInfos.
            Map<Integer, ImUserInfo.ImUserChannelInfo> channels = this.popMap(Integer.class, ImUserInfo.ImUserChannelInfo.class);
            channelInfos = new TreeMap<Long, ImUserInfo.ImUserChannelInfo>();
            // The lock is held on the cache object itself for the whole get, compare and put
            // sequence. Code that also synchronizes on it, such as ImEvtGetUserLinkStateRes,
            // cannot interleave a write between the check and the update.
            synchronized (ProtoHelper.getChannelInfoCache()) {
            for (Map.Entry<Integer, ImUserInfo.ImUserChannelInfo> entry : channels.entrySet()) {
                long uid = NumberUtils.uint32ToLong(entry.getKey());
                ImUserInfo.ImUserChannelInfo channel = entry.getValue();

                // only keep channel info that is not older than the cached one
                ImUserInfo.ImUserChannelInfo prevChannel = ProtoHelper.getChannelInfoCache().get(uid);
                if (prevChannel != null) {
                    // Ties are accepted. With a cached updateTime of 100, an incoming 100 or 120
                    // replaces the cache and is published, while an incoming 90 is skipped.
                    if (prevChannel.updateTime <= channel.updateTime) {
                        channelInfos.put(uid, channel);
                        IMLog.info("ImModule", "uid:%d, pre chInfo ts:%d <= this chInfo ts:%d", uid, prevChannel.updateTime, channel.updateTime);

                        // The cache is updated only on this branch and the null branch, so it
                        // never moves back to an older updateTime.
                        ProtoHelper.getChannelInfoCache().put(uid, channel);
                    } else {
                        // A stale entry is only logged. It goes into neither channelInfos nor the
                        // cache.
                        IMLog.info("ImModule", "uid:%d, pre chInfo ts:%d > this chInfo ts:%d", uid, prevChannel.updateTime, channel.updateTime);
                    }
                } else {
                    // With no cached entry for this uid, the incoming info is published and cached
                    // without any comparison.
                    channelInfos.put(uid, channel);
                    IMLog.info("ImModule", "uid:%d, pre chInfo NULL, this chInfo ts:%d", uid, channel.updateTime);

                    ProtoHelper.getChannelInfoCache().put(uid, channel);
                }


            }
            }
            // This logs the accepted count, which can be smaller than the number of entries
            // popped.
            IMLog.info("ImModule", "user channel info size:%d", channelInfos.size());

            // The message is popped after the cache work. That work consumes no payload data, so
            // the read order is still result, map, message.
            this.message = this.popString16("utf-8");
        }
    }

    /**
     * 获取用户连接状态的回调
     */
    public static class ImEvtGetUserLinkStateRes extends ImEvtChannelBase {

        public int result;
        public Map<Long, ImUserInfo.ImUserChannelInfo> channelInfos;
        public String message;

        public ImEvtGetUserLinkStateRes() {
            // 0x101 is decimal 257, one below the 0x102 notify event, which decodes the same
            // layout.
            evtType = 0x101;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = this.popInt();

            Map<Integer, ImUserInfo.ImUserChannelInfo> channels = this.popMap(Integer.class, ImUserInfo.ImUserChannelInfo.class);
            channelInfos = new TreeMap<Long, ImUserInfo.ImUserChannelInfo>();
            // This locks the same cache object as ImEvtUserLinkStateNotify, so the two event types
            // update it one at a time.
            synchronized (ProtoHelper.getChannelInfoCache()) {
            for (Map.Entry<Integer, ImUserInfo.ImUserChannelInfo> entry : channels.entrySet()) {
                long uid = NumberUtils.uint32ToLong(entry.getKey());
                ImUserInfo.ImUserChannelInfo channel = entry.getValue();

                // only keep channel info that is not older than the cached one
                ImUserInfo.ImUserChannelInfo prevChannel = ProtoHelper.getChannelInfoCache().get(uid);
                if (prevChannel != null) {
                    // Equal timestamps are accepted here as well. Only a strictly older incoming
                    // updateTime is dropped.
                    if (prevChannel.updateTime <= channel.updateTime) {
                        channelInfos.put(uid, channel);
                        IMLog.info("ImModule", "uid:%d, pre chInfo ts:%d <= this chInfo ts:%d", uid, prevChannel.updateTime, channel.updateTime);

                        ProtoHelper.getChannelInfoCache().put(uid, channel);
                    } else {
                        IMLog.info("ImModule", "uid:%d, pre chInfo ts:%d > this chInfo ts:%d", uid, prevChannel.updateTime, channel.updateTime);
                    }
                } else {
                    channelInfos.put(uid, channel);
                    IMLog.info("ImModule", "uid:%d, pre chInfo NULL, this chInfo ts:%d", uid, channel.updateTime);

                    // The first info seen for a uid is stored, so later events are compared
                    // against it.
                    ProtoHelper.getChannelInfoCache().put(uid, channel);
                }


            }
            }
            IMLog.info("ImModule", "user channel info size:%d", channelInfos.size());

            // The message is read last, after the map and the cache work.
            this.message = this.popString16("utf-8");
        }
    }

    /**
     * 获取是否是新用户的回调
     */
    public static class ImEvtIsNewUserRes extends ImEvtChannelBase {
        public int result;
        public int flag;
        public Map<Integer, String> extraMap;

        public ImEvtIsNewUserRes() {
            evtType = 289;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = popInt();
            this.flag = popInt();
            // extraMap is kept keyed by Integer, exactly as popped.
            this.extraMap = popMap(Integer.class, String.class);
        }
    }

    /**
     * 更新位置设置的回调
     */
    public static class ImEvtUpdateLbsSettingRes extends ImEvtChannelBase {
        public int result;

        public ImEvtUpdateLbsSettingRes() {
            // 0x11F is decimal 287, next to 288 and 289 used by the neighbouring LBS and new-user
            // classes.
            this.evtType = 0x11F;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = popInt();
        }
    }

    /**
     * Reads an int result followed by a single byte lbsSetting, tagged 288.
     */
    public static class ImEvtGetLbsSettingRes extends ImEvtChannelBase {
        public int result;
        public byte lbsSetting;

        public ImEvtGetLbsSettingRes() {
            this.evtType = 288;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = popInt();
            this.lbsSetting = popByte();
        }
    }

    /**
     * 批量查询是否在黑名单的回调
     */
    public static class ImEvtIsInBlackListBatchRes extends ImEvtChannelBase {

        public int result;
        public int count;
        /**
         * Declared as a Collection and filled with a new ArrayList of widened uids.
         */
        public Collection<Long> blackUids;

        public ImEvtIsInBlackListBatchRes() {
            evtType = 269;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            this.result = this.popInt();
            this.count = this.popInt();
            // Decoded the same way as ImEvtGetBlackListBatchRes, but tagged 269.
            ArrayList<Integer> uids = (ArrayList<Integer>) this.popCollection(ArrayList.class, Integer.class);
            blackUids = new ArrayList<Long>();
            for (Integer id : uids) {
                blackUids.add(NumberUtils.uint32ToLong(id));
            }

        }

    }

    //获取用户消息设置的回调
    public static class ImEvtGetUserMsgSettingsRes extends ImEvtChannelBase {

        public long uid;
        public int result;
        public int msgFlag;
        public Map<Integer, Byte> msgSettings;

        public ImEvtGetUserMsgSettingsRes() {
            evtType = 0x103;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            // The uid comes first in this payload, before result. The set event below reads result
            // before uid.
            this.uid = NumberUtils.uint32ToLong(this.popInt());
            this.result = popInt();
            this.msgFlag = popInt();
            // The settings map keeps Integer keys and Byte values as popped.
            this.msgSettings = popMap(Integer.class, Byte.class);
        }
    }

    //设置我的消息设置的回调
    public static class ImEvtSetMyMsgSettingsRes extends ImEvtChannelBase {

        public long uid;
        public int result;
        public int settings;

        public ImEvtSetMyMsgSettingsRes() {
            evtType = 0x104;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            // result is popped before uid here, the reverse of ImEvtGetUserMsgSettingsRes, so the
            // two decoders are not interchangeable.
            this.result = popInt();
            this.uid = NumberUtils.uint32ToLong(this.popInt());
            this.settings = popInt();

        }
    }

    //用户vip信息变化的回调
    public static class ImEvtUserVipInfoChange extends ImEvtChannelBase {

        public long uid;
        public com.im.protocol.base.ImUserInfo.ImUserVipInfo vipInfo;

        public ImEvtUserVipInfoChange() {
            evtType = 0x135;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            // The uid is widened to long, and then the vip object is read with popMarshallable.
            this.uid = NumberUtils.uint32ToLong(this.popInt());
            this.vipInfo = (ImUserInfo.ImUserVipInfo) popMarshallable(ImUserInfo.ImUserVipInfo.class);
        }
    }

    //获得频道中vip状态
    public static class ImEvtGrpUserVipInfoChange extends ImEvtChannelBase {
        public long groupUid;// 频道id
        public com.im.protocol.base.ImUserInfo.ImUserVipInfo vipInfo;

        public ImEvtGrpUserVipInfoChange() {
            evtType = 0x137;
        }

        @Override
        public void unmarshall(byte[] byteArray) {
            super.unmarshall(byteArray);
            // Same layout as ImEvtUserVipInfoChange: a widened 32-bit id, then the vip object.
            // Only evtType 0x137 versus 0x135 tells them apart.
            this.groupUid = NumberUtils.uint32ToLong(this.popInt());
            this.vipInfo = (ImUserInfo.ImUserVipInfo) popMarshallable(ImUserInfo.ImUserVipInfo.class);
        }
    }
}
