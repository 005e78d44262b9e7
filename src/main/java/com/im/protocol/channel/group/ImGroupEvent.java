/*
 * Turns the binary bodies of group, folder and related server events into objects with public
 * fields, one static nested class per event kind, each extending ImChannelEvent.ImEvtChannelBase.
 * Every constructor stamps a fixed evtType, and no two classes here share a value. Every
 * decodeBody hands the bytes to the base decodeBody first, then pops fields with inherited readers
 * in a fixed order, and that order is the wire layout. Many classes rebuild popped int uid lists,
 * sets and map keys as Long collections through NumberUtils. Fields keep their Java defaults until
 * decodeBody has run.
 */
package com.im.protocol.channel.group;

import com.im.base.NumberUtils;
import com.im.protocol.base.ImGroupProtocol;
import com.im.protocol.base.ImUserInfo;
import com.im.protocol.channel.ImChannelEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

/**
 * Outer holder for the event classes; it adds nothing to ImChannelEvent, and because every nested
 * class is static, none of them needs an ImGroupEvent instance to be created or decoded.
 */
public class ImGroupEvent extends ImChannelEvent {
    public ImGroupEvent() {
    }

    /**
     * Decodes one uid followed by a string read with popString16. The uid goes through
     * NumberUtils.toUnsignedLong rather than the uint32ToLong used by most classes here, and it is
     * stored in a boxed Long.
     */
    public static class ImEvtGetGroupSignRes extends ImChannelEvent.ImEvtChannelBase {
        /**
         * Boxed, so it stays null until decodeBody assigns it.
         */
        public Long uid;
        public String sign;

        public ImEvtGetGroupSignRes() {
            this.evtType = 291;
        }

        /**
         * The base decode runs on the same bytes before any field is popped. Each pop consumes the
         * next value in sequence, so uid must be read before sign; swapping the two lines would
         * read string bytes as the uid.
         */
        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.uid = NumberUtils.toUnsignedLong(this.popInt());
            this.sign = this.popString16();
        }
    }

    /**
     * Body layout is groupId, folderId, a list of raw int uids, and then resCode. Unlike most
     * result events here, resCode is the last field, after the list.
     */
    public static class ImEvtNonGroupMemberRes extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public Collection<Long> nonMemberUids;
        public int resCode;

        public ImEvtNonGroupMemberRes() {
            this.evtType = 290;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            // The raw-typed cast assumes popCollection returns an instance of the class passed to
            // it; the elements are read back as Integer in the loop below.
            ArrayList<Integer> tmpLst = (ArrayList) this.popCollection(ArrayList.class, Integer.class);
            // A fresh ArrayList is created on every decode, so nonMemberUids is empty rather than
            // null when the raw list is empty. A raw list of three ints yields three Longs in the
            // same order, duplicates kept.
            this.nonMemberUids = new ArrayList();
            Iterator it = tmpLst.iterator();

            while (it.hasNext()) {
                Integer tmpItem = (Integer) it.next();
                // Each raw int is passed through NumberUtils.uint32ToLong and autoboxed into the
                // Long list; the loop preserves list order one element at a time.
                this.nonMemberUids.add(NumberUtils.uint32ToLong(tmpItem.intValue()));
            }

            // Popped only after the whole list has been consumed; moving it above the list would
            // read the list's leading bytes as the code.
            this.resCode = this.popInt();
        }
    }

    /**
     * Three consecutive popInt values in the order groupId, folderId, memberSum. Because all three
     * use the same reader, swapping two of these lines would still decode without error but would
     * silently put values into the wrong fields.
     */
    public static class ImEvtGetGroupMemberSumRes extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int memberSum;

        public ImEvtGetGroupMemberSumRes() {
            this.evtType = 151;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.memberSum = this.popInt();
        }
    }

    /**
     * Reads three ints, a logo URL with popString16, and a trailing logoIndex int. operatorUid is
     * kept here as a raw int, not widened to Long the way several other classes treat operator
     * uids.
     */
    public static class ImEvtGroupLogoUrlUpdateBroc extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int operatorUid;
        public String logoUrl;
        public int logoIndex;

        public ImEvtGroupLogoUrlUpdateBroc() {
            this.evtType = 182;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.operatorUid = this.popInt();
            this.logoUrl = this.popString16();
            // logoIndex comes after the variable-length URL, so it can only be read once the
            // string has been fully popped.
            this.logoIndex = this.popInt();
        }
    }

    /**
     * The body past the base part is a single int stored in resCode; the layout matches
     * ImEvtGetGroupListTimeout, and only evtType tells the two apart.
     */
    public static class ImEvtGetAppGroupListTimeout extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;

        public ImEvtGetAppGroupListTimeout() {
            this.evtType = 181;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
        }
    }

    /**
     * The body past the base part is one map from Integer keys to ImGroupProtocol.FolderToRecvMode
     * values. The keys stay Integer with no uid widening; the same layout is used by
     * ImEvtGetAppPrivateGroupListRes and ImEvtGetGroupListRes under other evtType values.
     */
    public static class ImEvtGetAppGroupListRes extends ImChannelEvent.ImEvtChannelBase {
        public Map<Integer, ImGroupProtocol.FolderToRecvMode> groupToRecvMode;

        public ImEvtGetAppGroupListRes() {
            this.evtType = 180;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupToRecvMode = this.popMap(Integer.class, ImGroupProtocol.FolderToRecvMode.class);
        }
    }

    /**
     * Four ints followed by a reason read with popString16. The field names match
     * ImEvtRejectUserJoinAppGrpOrFld, but that class reads its reason with popString32 and adds a
     * rejectType byte, so the two layouts are not interchangeable.
     */
    public static class ImEvtRejectUserJoinAppGrpOrFldBroc extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int adminUid;
        public int applicantUid;
        public String reason;

        public ImEvtRejectUserJoinAppGrpOrFldBroc() {
            this.evtType = 145;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.adminUid = this.popInt();
            this.applicantUid = this.popInt();
            this.reason = this.popString16();
        }
    }

    /**
     * Same layout as ImEvtRejectUserJoinAppGrpOrFldBroc: groupId, folderId, adminUid and
     * applicantUid as ints, then a popString16 reason, under its own evtType.
     */
    public static class ImEvtRejectUserJoinGrpOrFldBroc extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int adminUid;
        public int applicantUid;
        public String reason;

        public ImEvtRejectUserJoinGrpOrFldBroc() {
            this.evtType = 144;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.adminUid = this.popInt();
            this.applicantUid = this.popInt();
            this.reason = this.popString16();
        }
    }

    /**
     * Four ints and a trailing boolean, in the order groupId, folderId, quitUid, resCode,
     * quitFlag. Here resCode sits after the ids, unlike the result events that lead with it;
     * ImEvtQuitGroupOrFolderNotify uses the same order.
     */
    public static class ImEvtQuitAppGroupOrFolderNotify extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int quitUid;
        public int resCode;
        public boolean quitFlag;

        public ImEvtQuitAppGroupOrFolderNotify() {
            this.evtType = 143;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.quitUid = this.popInt();
            this.resCode = this.popInt();
            this.quitFlag = this.popBool();
        }
    }

    /**
     * Four ints, then two strings read with popStringWithCharset and the charset name utf-8 rather
     * than popString16 or popString32. The inviter nick precedes the group name; both are strings
     * from the same reader, so swapping their pops would exchange them silently.
     */
    public static class ImEvtInviteToAppGroupFromChannel extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int inviterUid;
        public int channelId;
        public String inviterNick;
        public String groupName;

        public ImEvtInviteToAppGroupFromChannel() {
            this.evtType = 142;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.inviterUid = this.popInt();
            this.channelId = this.popInt();
            this.inviterNick = this.popStringWithCharset("utf-8");
            this.groupName = this.popStringWithCharset("utf-8");
        }
    }

    /**
     * Five ints, two UTF-8 strings, and inviteType as a trailing int. Because inviteType follows
     * the variable-length strings, its pop must stay after them; ImEvtInviteUserToGroupOrFolder
     * has the identical order.
     */
    public static class ImEvtInviteUserToAppGroupOrFolder extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int inviterUid;
        public int inviteeUid;
        public int checksum;
        public String inviterNick;
        public String groupName;
        public int inviteType;

        public ImEvtInviteUserToAppGroupOrFolder() {
            this.evtType = 141;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.inviterUid = this.popInt();
            this.inviteeUid = this.popInt();
            this.checksum = this.popInt();
            this.inviterNick = this.popStringWithCharset("utf-8");
            this.groupName = this.popStringWithCharset("utf-8");
            this.inviteType = this.popInt();
        }
    }

    /**
     * All scalar fields are boxed, so they are null until decoded; popInt results are autoboxed on
     * assignment. operatorUid is widened with uint32ToLong, and uidToResult is rebuilt from a raw
     * Integer-to-Integer map.
     */
    public static class ImEvtInviteJoinAppGrpOrFldRes extends ImChannelEvent.ImEvtChannelBase {
        public Integer groupId;
        public Integer folderId;
        public Long operatorUid;
        public Integer resCode;
        public Map<Long, Integer> uidToResult;

        public ImEvtInviteJoinAppGrpOrFldRes() {
            this.evtType = 140;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.operatorUid = NumberUtils.uint32ToLong(this.popInt());
            this.resCode = this.popInt();
            // Keys arrive as raw ints; each is converted with NumberUtils.uint32ToLong below while
            // the value is copied unchanged.
            Map<Integer, Integer> rawMap = this.popMap(Integer.class, Integer.class);
            // Using a TreeMap means uidToResult iterates in ascending Long key order whatever
            // order rawMap yields. If two raw keys ever convert to the same Long, the entry seen
            // later overwrites the earlier one.
            this.uidToResult = new TreeMap<>();
            Iterator it = rawMap.entrySet().iterator();

            while (it.hasNext()) {
                Entry<Integer, Integer> e = (Entry) it.next();
                this.uidToResult.put(NumberUtils.uint32ToLong(e.getKey().intValue()), e.getValue());
            }

        }
    }

    /**
     * Wire order: groupId, folderId, kickType, operatorUid, a popString32 reason, the
     * addToBlackList boolean, the kicked uid list, the blacklist uid list and the per-uid result
     * map. ImEvtKickAppGrpOrFldMemberRes carries similar data but puts reason and the boolean
     * after the map, so the two decode bodies cannot be shared.
     */
    public static class ImEvtKickAppGrpOrFldMemberNotify extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int kickType;
        public long operatorUid;
        public String reason;
        public boolean addToBlackList;
        public ArrayList<Long> kickedUids;
        public ArrayList<Long> blackListUids;
        public Map<Long, Integer> uidToResult;

        public ImEvtKickAppGrpOrFldMemberNotify() {
            this.evtType = 139;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.kickType = this.popInt();
            // operatorUid is widened to long here, while kickType stays a raw int.
            this.operatorUid = NumberUtils.uint32ToLong(this.popInt());
            this.reason = this.popString32();
            this.addToBlackList = this.popBool();
            // First list on the wire is the kicked uids; it must be fully converted before tmpLst
            // is reused for the blacklist.
            ArrayList<Integer> tmpLst = (ArrayList) this.popCollection(ArrayList.class, Integer.class);
            this.kickedUids = new ArrayList();
            Iterator it = tmpLst.iterator();

            // tmpItem and the iterator are declared once and reused by both list loops, which is
            // why the second loop assigns rather than declares them.
            Integer tmpItem;
            while (it.hasNext()) {
                tmpItem = (Integer) it.next();
                this.kickedUids.add(NumberUtils.uint32ToLong(tmpItem.intValue()));
            }

            // The blacklist is a separately popped list; blackListUids is built from it alone and
            // is empty, not null, when that raw list is empty.
            tmpLst = (ArrayList) this.popCollection(ArrayList.class, Integer.class);
            this.blackListUids = new ArrayList();
            it = tmpLst.iterator();

            while (it.hasNext()) {
                tmpItem = (Integer) it.next();
                this.blackListUids.add(NumberUtils.uint32ToLong(tmpItem.intValue()));
            }

            // The result map comes last; its int keys are widened into a TreeMap so uidToResult
            // iterates in ascending uid order.
            Map<Integer, Integer> tmpMapGrp = this.popMap(Integer.class, Integer.class);
            this.uidToResult = new TreeMap<>();
            Iterator mapIt = tmpMapGrp.entrySet().iterator();

            while (mapIt.hasNext()) {
                Entry<Integer, Integer> e = (Entry) mapIt.next();
                this.uidToResult.put(NumberUtils.uint32ToLong(e.getKey().intValue()), e.getValue());
            }

        }
    }

    /**
     * kickType is a boxed Byte filled from popByte, unlike the int kickType of the notify class.
     * After resCode and kickType come the kicked list, the blacklist and the result map, and
     * reason and addToBlackList are the last two fields on the wire.
     */
    public static class ImEvtKickAppGrpOrFldMemberRes extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public Long operatorUid;
        public int resCode;
        public Byte kickType;
        public ArrayList<Long> kickedUids;
        public ArrayList<Long> blackListUids;
        public Map<Long, Integer> uidToResult;
        public String reason;
        public boolean addToBlackList;

        public ImEvtKickAppGrpOrFldMemberRes() {
            this.evtType = 138;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.operatorUid = NumberUtils.uint32ToLong(this.popInt());
            this.resCode = this.popInt();
            this.kickType = this.popByte();
            // Kicked uids follow kickType directly; each raw int becomes a Long in the same
            // position, so a raw list of two ints yields a two-element kickedUids.
            ArrayList<Integer> tmpLst = (ArrayList) this.popCollection(ArrayList.class, Integer.class);
            this.kickedUids = new ArrayList();
            Iterator it = tmpLst.iterator();

            Integer tmpItem;
            while (it.hasNext()) {
                tmpItem = (Integer) it.next();
                this.kickedUids.add(NumberUtils.uint32ToLong(tmpItem.intValue()));
            }

            // Second list is the blacklist, rebuilt into its own fresh ArrayList.
            tmpLst = (ArrayList) this.popCollection(ArrayList.class, Integer.class);
            this.blackListUids = new ArrayList();
            it = tmpLst.iterator();

            while (it.hasNext()) {
                tmpItem = (Integer) it.next();
                this.blackListUids.add(NumberUtils.uint32ToLong(tmpItem.intValue()));
            }

            // Raw Integer-to-Integer map whose keys are widened into the TreeMap below; values are
            // copied unchanged.
            Map<Integer, Integer> tmpMapGrp = this.popMap(Integer.class, Integer.class);
            this.uidToResult = new TreeMap<>();
            Iterator mapIt = tmpMapGrp.entrySet().iterator();

            while (mapIt.hasNext()) {
                Entry<Integer, Integer> e = (Entry) mapIt.next();
                this.uidToResult.put(NumberUtils.uint32ToLong(e.getKey().intValue()), e.getValue());
            }

            // reason is popped only after the map, so its position depends on the map having been
            // fully consumed.
            this.reason = this.popString32();
            this.addToBlackList = this.popBool();
        }
    }

    /**
     * Four plain ints: groupId, folderId, inviterUid, acceptorUid. The layout matches
     * ImEvtAcceptedInvitationToGroupFromChannelNotify; none of the uids is widened.
     */
    public static class ImEvtAcceptedInvitationToAppGroupFromChannelNotify extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int inviterUid;
        public int acceptorUid;

        public ImEvtAcceptedInvitationToAppGroupFromChannelNotify() {
            this.evtType = 137;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.inviterUid = this.popInt();
            this.acceptorUid = this.popInt();
        }
    }

    /**
     * Six ints in the order groupId, folderId, inviterUid, acceptorUid, checksum, inviteType, then
     * the accepted boolean read last. ImEvtAcceptedInvitationToGroupOrFolderNotify decodes the
     * same order.
     */
    public static class ImEvtAcceptedInvitationToAppGroupOrFolderNotify extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int inviterUid;
        public int acceptorUid;
        public int checksum;
        public int inviteType;
        public boolean accepted;

        public ImEvtAcceptedInvitationToAppGroupOrFolderNotify() {
            this.evtType = 136;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.inviterUid = this.popInt();
            this.acceptorUid = this.popInt();
            this.checksum = this.popInt();
            this.inviteType = this.popInt();
            this.accepted = this.popBool();
        }
    }

    /**
     * Four ints, a reason read with popString32, and a trailing rejectType read with popByte into
     * a primitive byte; ImEvtRejectUserJoinGrpOrFld uses this same order.
     */
    public static class ImEvtRejectUserJoinAppGrpOrFld extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int adminUid;
        public int applicantUid;
        public String reason;
        public byte rejectType;

        public ImEvtRejectUserJoinAppGrpOrFld() {
            this.evtType = 135;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.adminUid = this.popInt();
            this.applicantUid = this.popInt();
            this.reason = this.popString32();
            this.rejectType = this.popByte();
        }
    }

    /**
     * resCode comes first here, ahead of groupId, folderId and applicantUid, unlike the notify
     * events where the ids lead; all four are plain popInt values.
     */
    public static class ImEvtRejectUserJoinAppGrpOrFldRes extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int applicantUid;

        public ImEvtRejectUserJoinAppGrpOrFldRes() {
            this.evtType = 134;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.applicantUid = this.popInt();
        }
    }

    /**
     * newUid and the approved boolean come before groupId on the wire, then folderId, adminUid and
     * checksum as ints and a final joinType byte. The order differs from
     * ImEvtJoinAppGroupOrFolderRes, which starts with resCode, so their decode steps are not
     * reusable across classes.
     */
    public static class ImEvtAddNewUserToAppGroupOrFolder extends ImChannelEvent.ImEvtChannelBase {
        public int newUid;
        public boolean approved;
        public int groupId;
        public int folderId;
        public int adminUid;
        public int checksum;
        public byte joinType;

        public ImEvtAddNewUserToAppGroupOrFolder() {
            this.evtType = 133;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.newUid = this.popInt();
            this.approved = this.popBool();
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.adminUid = this.popInt();
            this.checksum = this.popInt();
            this.joinType = this.popByte();
        }
    }

    /**
     * resCode, groupId, folderId, applicantUid and checksum as ints, then joinType read with
     * popByte as the last field; ImEvtJoinGroupOrFolderRes uses the identical layout.
     */
    public static class ImEvtJoinAppGroupOrFolderRes extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int applicantUid;
        public int checksum;
        public byte joinType;

        public ImEvtJoinAppGroupOrFolderRes() {
            this.evtType = 132;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.applicantUid = this.popInt();
            this.checksum = this.popInt();
            this.joinType = this.popByte();
        }
    }

    /**
     * groupId and applicantUid as ints, then a UTF-8 verify message. There is no folderId in this
     * layout, whereas ImEvtJoinAppFolderRequest inserts folderId between groupId and applicantUid.
     */
    public static class ImEvtJoinAppGroupRequest extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int applicantUid;
        public String verifyMsg;

        public ImEvtJoinAppGroupRequest() {
            this.evtType = 131;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.applicantUid = this.popInt();
            this.verifyMsg = this.popStringWithCharset("utf-8");
        }
    }

    /**
     * Four ints with resCode first, then groupId, aliasId and creatorUid; the layout is identical
     * to ImEvtNewGroupNotify and none of the values is widened.
     */
    public static class ImEvtNewAppGroupNotify extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int aliasId;
        public int creatorUid;

        public ImEvtNewAppGroupNotify() {
            this.evtType = 130;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
            this.groupId = this.popInt();
            this.aliasId = this.popInt();
            this.creatorUid = this.popInt();
        }
    }

    /**
     * groupId and folderId as ints, operatorUid widened through uint32ToLong, resCode, then a list
     * of admin uids rebuilt as Longs in list order. ImEvtRevokeAppGrpOrFldAdminBatchRes decodes
     * the same order.
     */
    public static class ImEvtAddAppGrpOrFldAdminBatchRes extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public long operatorUid;
        public int resCode;
        public Collection<Long> adminUids;

        public ImEvtAddAppGrpOrFldAdminBatchRes() {
            this.evtType = 186;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.operatorUid = NumberUtils.uint32ToLong(this.popInt());
            this.resCode = this.popInt();
            // The raw uid list is the last field; adminUids is built in a fresh ArrayList, so an
            // empty raw list gives an empty collection rather than null.
            ArrayList<Integer> tmpLst = (ArrayList) this.popCollection(ArrayList.class, Integer.class);
            this.adminUids = new ArrayList();
            Iterator it = tmpLst.iterator();

            while (it.hasNext()) {
                Integer tmpItem = (Integer) it.next();
                this.adminUids.add(NumberUtils.uint32ToLong(tmpItem.intValue()));
            }

        }
    }

    /**
     * operatorUid sits between groupId and srcFolderId, so the two folder ids are not adjacent to
     * groupId on the wire. memberUids is the final field and keeps the raw list's order and
     * duplicates.
     */
    public static class ImEvtCopyGroupFolderMembersNotify extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public long operatorUid;
        public int srcFolderId;
        public int destFolderId;
        public int resCode;
        public Collection<Long> memberUids;

        public ImEvtCopyGroupFolderMembersNotify() {
            this.evtType = 185;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            // srcFolderId and destFolderId are both popInt values in adjacent positions; swapping
            // their lines would still decode but would reverse source and destination.
            this.groupId = this.popInt();
            this.operatorUid = NumberUtils.uint32ToLong(this.popInt());
            this.srcFolderId = this.popInt();
            this.destFolderId = this.popInt();
            this.resCode = this.popInt();
            ArrayList<Integer> tmpLst = (ArrayList) this.popCollection(ArrayList.class, Integer.class);
            this.memberUids = new ArrayList();
            Iterator it = tmpLst.iterator();

            while (it.hasNext()) {
                Integer i = (Integer) it.next();
                this.memberUids.add(NumberUtils.uint32ToLong(i.intValue()));
            }

        }
    }

    /**
     * resCode is followed by two maps with identical key and value types. Because both pops have
     * the same signature, swapping them would still decode but would exchange groupFolders and
     * appGroupFolders without any error.
     */
    public static class ImEvtGetGroupFolderListRes extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;
        public Map<Integer, ImGroupProtocol.GFidSet> groupFolders;
        public Map<Integer, ImGroupProtocol.GFidSet> appGroupFolders;

        public ImEvtGetGroupFolderListRes() {
            this.evtType = 184;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
            this.groupFolders = this.popMap(Integer.class, ImGroupProtocol.GFidSet.class);
            this.appGroupFolders = this.popMap(Integer.class, ImGroupProtocol.GFidSet.class);
        }
    }

    /**
     * No folderId in this layout. After groupId, a widened operatorUid and resCode, it reads the
     * kicked uid list and then the per-uid result map.
     */
    public static class ImEvtKickOutofAppPrivateGroupNotify extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public long operatorUid;
        public int resCode;
        public ArrayList<Long> kickedUids;
        public Map<Long, Integer> uidToResult;

        public ImEvtKickOutofAppPrivateGroupNotify() {
            this.evtType = 163;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.operatorUid = NumberUtils.uint32ToLong(this.popInt());
            this.resCode = this.popInt();
            // Kicked uids are converted one by one, in order, into a fresh ArrayList.
            ArrayList<Integer> tmpLst = (ArrayList) this.popCollection(ArrayList.class, Integer.class);
            this.kickedUids = new ArrayList();
            Iterator it = tmpLst.iterator();

            Integer tmpItem;
            while (it.hasNext()) {
                tmpItem = (Integer) it.next();
                this.kickedUids.add(NumberUtils.uint32ToLong(tmpItem.intValue()));
            }

            // The raw map follows the list; its int keys are widened and placed into a TreeMap, so
            // uidToResult iterates in ascending uid order.
            Map<Integer, Integer> rawMap = this.popMap(Integer.class, Integer.class);
            this.uidToResult = new TreeMap<>();
            Iterator mapIt = rawMap.entrySet().iterator();

            while (mapIt.hasNext()) {
                Entry<Integer, Integer> e = (Entry) mapIt.next();
                this.uidToResult.put(NumberUtils.uint32ToLong(e.getKey().intValue()), e.getValue());
            }

        }
    }

    /**
     * Same single-map body as ImEvtGetAppGroupListRes: Integer keys to
     * ImGroupProtocol.FolderToRecvMode values, with keys left unwidened.
     */
    public static class ImEvtGetAppPrivateGroupListRes extends ImChannelEvent.ImEvtChannelBase {
        public Map<Integer, ImGroupProtocol.FolderToRecvMode> groupToRecvMode;

        public ImEvtGetAppPrivateGroupListRes() {
            this.evtType = 183;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupToRecvMode = this.popMap(Integer.class, ImGroupProtocol.FolderToRecvMode.class);
        }
    }

    /**
     * After groupId, folderId and a widened inviterUid it reads the invitee list and then the
     * per-uid result map. The list and the map are popped separately, and nothing here ties their
     * uids together.
     */
    public static class ImEvtInviteToAppPrivateGroupNotify extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public long inviterUid;
        public Collection<Long> inviteeUids;
        public Map<Long, Integer> uidToResult;
        public int resCode;

        public ImEvtInviteToAppPrivateGroupNotify() {
            this.evtType = 162;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.inviterUid = NumberUtils.uint32ToLong(this.popInt());
            // Invitees are rebuilt as Longs in the raw list's order, duplicates kept.
            ArrayList<Integer> tmpLst = (ArrayList) this.popCollection(ArrayList.class, Integer.class);
            this.inviteeUids = new ArrayList();
            Iterator it = tmpLst.iterator();

            while (it.hasNext()) {
                Integer i = (Integer) it.next();
                this.inviteeUids.add(NumberUtils.uint32ToLong(i.intValue()));
            }

            // Result map keys are widened into a TreeMap; a key collision after conversion would
            // keep the later value.
            Map<Integer, Integer> rawMap = this.popMap(Integer.class, Integer.class);
            this.uidToResult = new TreeMap<>();
            Iterator mapIt = rawMap.entrySet().iterator();

            while (mapIt.hasNext()) {
                Entry<Integer, Integer> e = (Entry) mapIt.next();
                this.uidToResult.put(NumberUtils.uint32ToLong(e.getKey().intValue()), e.getValue());
            }

        }
    }

    /**
     * Three plain ints, groupId, folderId and quitUid, with no result code or flag; the same order
     * as ImEvtQuitDiscussionGroupNotify.
     */
    public static class ImEvtQuitAppPrivateGroupNotify extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int quitUid;

        public ImEvtQuitAppPrivateGroupNotify() {
            this.evtType = 161;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.quitUid = this.popInt();
        }
    }

    /**
     * groupId and folderId as ints, creatorUid widened through uint32ToLong, resCode, then the
     * member uid list as the final field.
     */
    public static class ImEvtNewAppPrivateGroupNotify extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public long creatorUid;
        public int resCode;
        public Collection<Long> memberUids;

        public ImEvtNewAppPrivateGroupNotify() {
            this.evtType = 160;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.creatorUid = NumberUtils.uint32ToLong(this.popInt());
            this.resCode = this.popInt();
            // Member uids are widened into a fresh ArrayList, so memberUids is empty, not null,
            // when the raw list has no elements.
            ArrayList<Integer> tmpLst = (ArrayList) this.popCollection(ArrayList.class, Integer.class);
            this.memberUids = new ArrayList();
            Iterator it = tmpLst.iterator();

            while (it.hasNext()) {
                Integer i = (Integer) it.next();
                this.memberUids.add(NumberUtils.uint32ToLong(i.intValue()));
            }

        }
    }

    /**
     * Five ints in the order groupId, folderId, operatorUid, adminUid, role; all remain raw ints.
     * ImEvtAddAppGrpOrFldAdminNotify and the non-app notify classes share this order.
     */
    public static class ImEvtRevokeAppGrpOrFldAdminNotify extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int operatorUid;
        public int adminUid;
        public int role;

        public ImEvtRevokeAppGrpOrFldAdminNotify() {
            this.evtType = 150;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.operatorUid = this.popInt();
            this.adminUid = this.popInt();
            this.role = this.popInt();
        }
    }

    /**
     * resCode leads, then groupId, folderId, adminUid and role as ints; there is no operatorUid in
     * this result layout, unlike the matching notify.
     */
    public static class ImEvtRevokeAppGrpOrFldAdminRes extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int adminUid;
        public int role;

        public ImEvtRevokeAppGrpOrFldAdminRes() {
            this.evtType = 149;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.adminUid = this.popInt();
            this.role = this.popInt();
        }
    }

    /**
     * Same five-int order as ImEvtRevokeAppGrpOrFldAdminNotify; because every field uses popInt,
     * reordering lines here would decode silently into the wrong fields.
     */
    public static class ImEvtAddAppGrpOrFldAdminNotify extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int operatorUid;
        public int adminUid;
        public int role;

        public ImEvtAddAppGrpOrFldAdminNotify() {
            this.evtType = 148;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.operatorUid = this.popInt();
            this.adminUid = this.popInt();
            this.role = this.popInt();
        }
    }

    /**
     * resCode first, then groupId, folderId, adminUid and role; identical in layout to
     * ImEvtRevokeAppGrpOrFldAdminRes apart from evtType.
     */
    public static class ImEvtAddAppGrpOrFldAdminRes extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int adminUid;
        public int role;

        public ImEvtAddAppGrpOrFldAdminRes() {
            this.evtType = 147;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.adminUid = this.popInt();
            this.role = this.popInt();
        }
    }

    /**
     * resCode, groupId, folderId and operatorUid as ints, then a reason read with popString32;
     * ImEvtDismissAppFld and ImEvtDismissFld use exactly this order.
     */
    public static class ImEvtDismissAppGrp extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int operatorUid;
        public String reason;

        public ImEvtDismissAppGrp() {
            this.evtType = 146;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.operatorUid = this.popInt();
            this.reason = this.popString32();
        }
    }

    /**
     * Wire order differs from the field declaration order: checksum and approved are popped before
     * pulledUids even though pulledUids is declared earlier, so the pops, not the declarations,
     * define the layout. inviterUid and adminUid are both widened.
     */
    public static class ImEvtApprovePullJoinAppGrpOrFldRes extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public long inviterUid;
        public int resCode;
        public long adminUid;
        public Collection<Long> pulledUids;
        public int checksum;
        public boolean approved;

        public ImEvtApprovePullJoinAppGrpOrFldRes() {
            this.evtType = 191;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.inviterUid = NumberUtils.uint32ToLong(this.popInt());
            this.resCode = this.popInt();
            this.adminUid = NumberUtils.uint32ToLong(this.popInt());
            this.checksum = this.popInt();
            this.approved = this.popBool();
            // The pulled uid list is the last field and is rebuilt in order into a fresh
            // ArrayList.
            ArrayList<Integer> tmpLst = (ArrayList) this.popCollection(ArrayList.class, Integer.class);
            this.pulledUids = new ArrayList();
            Iterator it = tmpLst.iterator();

            while (it.hasNext()) {
                Integer i = (Integer) it.next();
                this.pulledUids.add(NumberUtils.uint32ToLong(i.intValue()));
            }

        }
    }

    /**
     * Four ints then a popString32 reason; same order as ImEvtDismissAppGrp, distinguished only by
     * evtType.
     */
    public static class ImEvtDismissAppFld extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int operatorUid;
        public String reason;

        public ImEvtDismissAppFld() {
            this.evtType = 195;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.operatorUid = this.popInt();
            this.reason = this.popString32();
        }
    }

    /**
     * groupId, folderId and applicantUid as ints, then a UTF-8 verify message read with
     * popStringWithCharset.
     */
    public static class ImEvtJoinAppFolderRequest extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int applicantUid;
        public String verifyMsg;

        public ImEvtJoinAppFolderRequest() {
            this.evtType = 194;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.applicantUid = this.popInt();
            this.verifyMsg = this.popStringWithCharset("utf-8");
        }
    }

    /**
     * resCode sits after folderId rather than first, and reason is read with popStringWithCharset
     * and utf-8, unlike the popString16 or popString32 reasons in other classes. The pulled uid
     * list comes last.
     */
    public static class ImEvtRejectPullJoinAppGrpOrFldBroc extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int resCode;
        public long inviterUid;
        public long adminUid;
        public String reason;
        public Collection<Long> pulledUids;

        public ImEvtRejectPullJoinAppGrpOrFldBroc() {
            this.evtType = 193;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.resCode = this.popInt();
            // inviterUid and adminUid are consecutive widened ints; swapping these two lines would
            // still decode but exchange the two uids.
            this.inviterUid = NumberUtils.uint32ToLong(this.popInt());
            this.adminUid = NumberUtils.uint32ToLong(this.popInt());
            this.reason = this.popStringWithCharset("utf-8");
            ArrayList<Integer> tmpLst = (ArrayList) this.popCollection(ArrayList.class, Integer.class);
            this.pulledUids = new ArrayList();
            Iterator it = tmpLst.iterator();

            while (it.hasNext()) {
                Integer i = (Integer) it.next();
                this.pulledUids.add(NumberUtils.uint32ToLong(i.intValue()));
            }

        }
    }

    /**
     * Five raw ints with resCode first; inviterUid is not widened here, unlike in the broadcast
     * class with evtType 193.
     */
    public static class ImEvtRejectPullJoinAppGrpOrFldRes extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int inviterUid;
        public int checksum;

        public ImEvtRejectPullJoinAppGrpOrFldRes() {
            this.evtType = 192;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.inviterUid = this.popInt();
            this.checksum = this.popInt();
        }
    }

    /**
     * uidToResult is declared third but popped last, after checksum. The two UTF-8 strings come
     * between the widened inviterUid and checksum, in the order nick then verify message.
     */
    public static class ImEvtPullJoinAppGrpOrFldRequestToAdmin extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public Map<Long, Integer> uidToResult;
        public long inviterUid;
        public String inviterNick;
        public String verifyMsg;
        public int checksum;

        public ImEvtPullJoinAppGrpOrFldRequestToAdmin() {
            this.evtType = 190;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.inviterUid = NumberUtils.uint32ToLong(this.popInt());
            this.inviterNick = this.popStringWithCharset("utf-8");
            this.verifyMsg = this.popStringWithCharset("utf-8");
            this.checksum = this.popInt();
            // Keys of the raw map are widened into a TreeMap, so iteration is in ascending uid
            // order regardless of decode order.
            Map<Integer, Integer> rawMap = this.popMap(Integer.class, Integer.class);
            this.uidToResult = new TreeMap<>();
            Iterator it = rawMap.entrySet().iterator();

            while (it.hasNext()) {
                Entry<Integer, Integer> e = (Entry) it.next();
                this.uidToResult.put(NumberUtils.uint32ToLong(e.getKey().intValue()), e.getValue());
            }

        }
    }

    /**
     * groupId and folderId, then inviterUid and adminUid both widened, two UTF-8 strings,
     * checksum, and finally the pulled uid list.
     */
    public static class ImEvtPullJoinAppGrpOrFldBroc extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public long inviterUid;
        public long adminUid;
        public String inviterNick;
        public String verifyMsg;
        public int checksum;
        public Collection<Long> pulledUids;

        public ImEvtPullJoinAppGrpOrFldBroc() {
            this.evtType = 189;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.inviterUid = NumberUtils.uint32ToLong(this.popInt());
            this.adminUid = NumberUtils.uint32ToLong(this.popInt());
            this.inviterNick = this.popStringWithCharset("utf-8");
            this.verifyMsg = this.popStringWithCharset("utf-8");
            this.checksum = this.popInt();
            // Pulled uids are rebuilt as Longs in list order into a fresh ArrayList.
            ArrayList<Integer> tmpLst = (ArrayList) this.popCollection(ArrayList.class, Integer.class);
            this.pulledUids = new ArrayList();
            Iterator it = tmpLst.iterator();

            while (it.hasNext()) {
                Integer i = (Integer) it.next();
                this.pulledUids.add(NumberUtils.uint32ToLong(i.intValue()));
            }

        }
    }

    /**
     * groupId and folderId, a widened inviterUid, resCode, then the per-uid result map rebuilt
     * with Long keys.
     */
    public static class ImEvtPullJoinAppGrpOrFldRes extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public long inviterUid;
        public int resCode;
        public Map<Long, Integer> uidToResult;

        public ImEvtPullJoinAppGrpOrFldRes() {
            this.evtType = 188;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.inviterUid = NumberUtils.uint32ToLong(this.popInt());
            this.resCode = this.popInt();
            // The raw map is the final field; each key is widened and the value copied unchanged
            // into a TreeMap.
            Map<Integer, Integer> rawMap = this.popMap(Integer.class, Integer.class);
            this.uidToResult = new TreeMap<>();
            Iterator it = rawMap.entrySet().iterator();

            while (it.hasNext()) {
                Entry<Integer, Integer> e = (Entry) it.next();
                this.uidToResult.put(NumberUtils.uint32ToLong(e.getKey().intValue()), e.getValue());
            }

        }
    }

    /**
     * Same order as ImEvtAddAppGrpOrFldAdminBatchRes: ids, a widened operatorUid, resCode, then
     * the admin uid list.
     */
    public static class ImEvtRevokeAppGrpOrFldAdminBatchRes extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public long operatorUid;
        public int resCode;
        public Collection<Long> adminUids;

        public ImEvtRevokeAppGrpOrFldAdminBatchRes() {
            this.evtType = 187;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.operatorUid = NumberUtils.uint32ToLong(this.popInt());
            this.resCode = this.popInt();
            // Admin uids are rebuilt in list order; an empty raw list gives an empty, non-null
            // adminUids.
            ArrayList<Integer> tmpLst = (ArrayList) this.popCollection(ArrayList.class, Integer.class);
            this.adminUids = new ArrayList();
            Iterator it = tmpLst.iterator();

            while (it.hasNext()) {
                Integer tmpItem = (Integer) it.next();
                this.adminUids.add(NumberUtils.uint32ToLong(tmpItem.intValue()));
            }

        }
    }

    /**
     * Three plain ints: groupId, folderId and quitUid, with none widened.
     */
    public static class ImEvtQuitDiscussionGroupNotify extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int quitUid;

        public ImEvtQuitDiscussionGroupNotify() {
            this.evtType = 108;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.quitUid = this.popInt();
        }
    }

    /**
     * groupId and folderId, a widened inviterUid, then the invitee list. inviteeUids is typed as
     * ArrayList here rather than Collection.
     */
    public static class ImEvtInviteJoinDiscussionGroupNotify extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public long inviterUid;
        public ArrayList<Long> inviteeUids;

        public ImEvtInviteJoinDiscussionGroupNotify() {
            this.evtType = 107;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.inviterUid = NumberUtils.uint32ToLong(this.popInt());
            // Each raw invitee int becomes one Long in the same position.
            ArrayList<Integer> tmpLst = (ArrayList) this.popCollection(ArrayList.class, Integer.class);
            this.inviteeUids = new ArrayList();
            Iterator it = tmpLst.iterator();

            while (it.hasNext()) {
                Integer i = (Integer) it.next();
                this.inviteeUids.add(NumberUtils.uint32ToLong(i.intValue()));
            }

        }
    }

    /**
     * groupId and folderId, a widened creatorUid, then the member uid list as the last field,
     * rebuilt in order into an ArrayList.
     */
    public static class ImEvtNewDiscussionGroupNotify extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public long creatorUid;
        public ArrayList<Long> memberUids;

        public ImEvtNewDiscussionGroupNotify() {
            this.evtType = 106;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.creatorUid = NumberUtils.uint32ToLong(this.popInt());
            ArrayList<Integer> tmpLst = (ArrayList) this.popCollection(ArrayList.class, Integer.class);
            this.memberUids = new ArrayList();
            Iterator it = tmpLst.iterator();

            while (it.hasNext()) {
                Integer i = (Integer) it.next();
                this.memberUids.add(NumberUtils.uint32ToLong(i.intValue()));
            }

        }
    }

    /**
     * resCode precedes the map here, unlike ImEvtGetGroupListRes, which carries the same map type
     * without a leading code.
     */
    public static class ImEvtDiscussionGroupListRes extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;
        public Map<Integer, ImGroupProtocol.FolderToRecvMode> groupToRecvMode;

        public ImEvtDiscussionGroupListRes() {
            this.evtType = 272;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
            this.groupToRecvMode = this.popMap(Integer.class, ImGroupProtocol.FolderToRecvMode.class);
        }
    }

    /**
     * memberInfos comes straight from popCollection as ImGroupProtocol.GMemberDetailInfo elements
     * with no conversion, and resCode follows the collection at the end of the body.
     */
    public static class ImEvtGetGMemberDetailInfoRes extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;
        public ArrayList<ImGroupProtocol.GMemberDetailInfo> memberInfos;

        public ImEvtGetGMemberDetailInfoRes() {
            this.evtType = 105;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            // The raw-typed cast assumes popCollection returns an ArrayList when asked for
            // ArrayList.class.
            this.memberInfos = (ArrayList) this.popCollection(ArrayList.class, ImGroupProtocol.GMemberDetailInfo.class);
            this.resCode = this.popInt();
        }
    }

    /**
     * After groupId and memberUid, five popString16 strings are interleaved with a gender int and
     * a trailing boolean. All the string fields share one reader, so reordering any two of them
     * would decode without error into the wrong fields.
     */
    public static class ImEvtGMemberInfoChange extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int memberUid;
        public String memberName;
        public int memberGender;
        public String memberPhone;
        public String memberEmail;
        public String memberRemark;
        public String memberExtInfo;
        public boolean showInfo;

        public ImEvtGMemberInfoChange() {
            this.evtType = 104;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.memberUid = this.popInt();
            this.memberName = this.popString16();
            // memberGender is an int sitting between the name and the phone string; it must be
            // popped at exactly this point.
            this.memberGender = this.popInt();
            this.memberPhone = this.popString16();
            this.memberEmail = this.popString16();
            this.memberRemark = this.popString16();
            this.memberExtInfo = this.popString16();
            this.showInfo = this.popBool();
        }
    }

    /**
     * Same layout as ImEvtGMemberInfoChange, preceded by resCode; memberUid stays a raw int.
     */
    public static class ImEvtSetGMemberInfoRes extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int memberUid;
        public String memberName;
        public int memberGender;
        public String memberPhone;
        public String memberEmail;
        public String memberRemark;
        public String memberExtInfo;
        public boolean showInfo;

        public ImEvtSetGMemberInfoRes() {
            this.evtType = 103;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
            this.groupId = this.popInt();
            this.memberUid = this.popInt();
            this.memberName = this.popString16();
            this.memberGender = this.popInt();
            this.memberPhone = this.popString16();
            this.memberEmail = this.popString16();
            this.memberRemark = this.popString16();
            this.memberExtInfo = this.popString16();
            this.showInfo = this.popBool();
        }
    }

    /**
     * groupId and folderId as ints, then a map whose keys and values are both decoded as String.
     */
    public static class ImEvtNotifyGroupPropsChange extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public Map<String, String> props;

        public ImEvtNotifyGroupPropsChange() {
            this.evtType = 101;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.props = this.popMap(String.class, String.class);
        }
    }

    /**
     * resCode and groupId, then a String-to-String props map; unlike ImEvtNotifyGroupPropsChange,
     * there is no folderId.
     */
    public static class ImEvtUpdateGroupPropsRes extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public Map<String, String> props;

        public ImEvtUpdateGroupPropsRes() {
            this.evtType = 100;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
            this.groupId = this.popInt();
            this.props = this.popMap(String.class, String.class);
        }
    }

    /**
     * resCode and groupId as ints, then the alias read with popStringWithCharset and utf-8.
     */
    public static class ImEvtSetGroupAliasRes extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public String alias;

        public ImEvtSetGroupAliasRes() {
            this.evtType = 99;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
            this.groupId = this.popInt();
            this.alias = this.popStringWithCharset("utf-8");
        }
    }

    /**
     * Four plain ints in the order groupId, folderId, inviterUid, acceptorUid; same layout as the
     * app variant with evtType 137.
     */
    public static class ImEvtAcceptedInvitationToGroupFromChannelNotify extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int inviterUid;
        public int acceptorUid;

        public ImEvtAcceptedInvitationToGroupFromChannelNotify() {
            this.evtType = 98;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.inviterUid = this.popInt();
            this.acceptorUid = this.popInt();
        }
    }

    /**
     * Four ints, then the inviter nick and group name as UTF-8 strings in that order; same layout
     * as ImEvtInviteToAppGroupFromChannel.
     */
    public static class ImEvtInviteToGroupFromChannel extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int inviterUid;
        public int channelId;
        public String inviterNick;
        public String groupName;

        public ImEvtInviteToGroupFromChannel() {
            this.evtType = 97;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.inviterUid = this.popInt();
            this.channelId = this.popInt();
            this.inviterNick = this.popStringWithCharset("utf-8");
            this.groupName = this.popStringWithCharset("utf-8");
        }
    }

    /**
     * groupId, folderId and applicantUid as ints, then a UTF-8 verify message; same order as
     * ImEvtJoinAppFolderRequest.
     */
    public static class ImEvtJoinFolderRequest extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int applicantUid;
        public String verifyMsg;

        public ImEvtJoinFolderRequest() {
            this.evtType = 96;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.applicantUid = this.popInt();
            this.verifyMsg = this.popStringWithCharset("utf-8");
        }
    }

    /**
     * groupId and applicantUid, then the UTF-8 verify message; no folderId in this layout.
     */
    public static class ImEvtJoinGroupRequest extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int applicantUid;
        public String verifyMsg;

        public ImEvtJoinGroupRequest() {
            this.evtType = 95;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.applicantUid = this.popInt();
            this.verifyMsg = this.popStringWithCharset("utf-8");
        }
    }

    /**
     * groupId, then a map from Integer keys to ImUserInfo.UserIds values as decoded by popMap; the
     * uids inside the values are not widened here.
     */
    public static class ImEvtGetGrpFldChatBanListNotify extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public Map<Integer, ImUserInfo.UserIds> folderToBannedUids;

        public ImEvtGetGrpFldChatBanListNotify() {
            this.evtType = 94;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderToBannedUids = this.popMap(Integer.class, ImUserInfo.UserIds.class);
        }
    }

    /**
     * newUid and the approved boolean precede groupId; then folderId, adminUid, checksum and a
     * final joinType byte, the same as the app variant with evtType 133.
     */
    public static class ImEvtAddNewUserToGroupOrFolder extends ImChannelEvent.ImEvtChannelBase {
        public int newUid;
        public boolean approved;
        public int groupId;
        public int folderId;
        public int adminUid;
        public int checksum;
        public byte joinType;

        public ImEvtAddNewUserToGroupOrFolder() {
            this.evtType = 93;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.newUid = this.popInt();
            this.approved = this.popBool();
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.adminUid = this.popInt();
            this.checksum = this.popInt();
            this.joinType = this.popByte();
        }
    }

    /**
     * Six ints then the accepted boolean; same order as the app variant with evtType 136.
     */
    public static class ImEvtAcceptedInvitationToGroupOrFolderNotify extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int inviterUid;
        public int acceptorUid;
        public int checksum;
        public int inviteType;
        public boolean accepted;

        public ImEvtAcceptedInvitationToGroupOrFolderNotify() {
            this.evtType = 91;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.inviterUid = this.popInt();
            this.acceptorUid = this.popInt();
            this.checksum = this.popInt();
            this.inviteType = this.popInt();
            this.accepted = this.popBool();
        }
    }

    /**
     * Five ints, two UTF-8 strings, then inviteType; inviteType follows the variable-length
     * strings and must be popped after them.
     */
    public static class ImEvtInviteUserToGroupOrFolder extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int inviterUid;
        public int inviteeUid;
        public int checksum;
        public String inviterNick;
        public String groupName;
        public int inviteType;

        public ImEvtInviteUserToGroupOrFolder() {
            this.evtType = 90;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.inviterUid = this.popInt();
            this.inviteeUid = this.popInt();
            this.checksum = this.popInt();
            this.inviterNick = this.popStringWithCharset("utf-8");
            this.groupName = this.popStringWithCharset("utf-8");
            this.inviteType = this.popInt();
        }
    }

    /**
     * groupId, then a single ImGroupProtocol.ServerFolderProps read by popObject; the cast assumes
     * popObject returns an instance of the class passed in.
     */
    public static class ImEvtNotifyNewFolder extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public ImGroupProtocol.ServerFolderProps folderProps;

        public ImEvtNotifyNewFolder() {
            this.evtType = 89;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderProps = (ImGroupProtocol.ServerFolderProps) this.popObject(ImGroupProtocol.ServerFolderProps.class);
        }
    }

    /**
     * Four plain ints in the order groupId, folderId, creatorUid, checksum.
     */
    public static class ImEvtNewGroupFolderBroc extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int creatorUid;
        public int checksum;

        public ImEvtNewGroupFolderBroc() {
            this.evtType = 88;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.creatorUid = this.popInt();
            this.checksum = this.popInt();
        }
    }

    /**
     * resCode first, then groupId, aliasId and creatorUid; the layout is identical to
     * ImEvtNewAppGroupNotify.
     */
    public static class ImEvtNewGroupNotify extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int aliasId;
        public int creatorUid;

        public ImEvtNewGroupNotify() {
            this.evtType = 87;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
            this.groupId = this.popInt();
            this.aliasId = this.popInt();
            this.creatorUid = this.popInt();
        }
    }

    /**
     * Three ints: groupId, folderId and operatorUid.
     */
    public static class ImEvtGrpFldUnbanMe extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int operatorUid;

        public ImEvtGrpFldUnbanMe() {
            this.evtType = 86;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.operatorUid = this.popInt();
        }
    }

    /**
     * groupId, folderId, operatorUid and duration as ints, then the reason read with
     * popStringWithCharset and utf-8.
     */
    public static class ImEvtGrpFldBanMe extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int operatorUid;
        public int duration;
        public String reason;

        public ImEvtGrpFldBanMe() {
            this.evtType = 85;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.operatorUid = this.popInt();
            this.duration = this.popInt();
            this.reason = this.popStringWithCharset("utf-8");
        }
    }

    /**
     * resCode, groupId and folderId as ints, then two 64-bit values read with popLong, and finally
     * a popString32 verify message. verifyId and timestamp share a reader, so their order matters
     * but would not fail if swapped.
     */
    public static class ImEvtJoinGroupWithVerifyNotifyRes extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public long verifyId;
        public long timestamp;
        public String verifyMsg;

        public ImEvtJoinGroupWithVerifyNotifyRes() {
            this.evtType = 72;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.verifyId = this.popLong();
            this.timestamp = this.popLong();
            this.verifyMsg = this.popString32();
        }
    }

    /**
     * groupId, folderId, quitUid and resCode as ints, then quitFlag as a trailing boolean; same
     * order as the app variant with evtType 143.
     */
    public static class ImEvtQuitGroupOrFolderNotify extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int quitUid;
        public int resCode;
        public boolean quitFlag;

        public ImEvtQuitGroupOrFolderNotify() {
            this.evtType = 84;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.quitUid = this.popInt();
            this.resCode = this.popInt();
            this.quitFlag = this.popBool();
        }
    }

    /**
     * resCode, groupId, folderId and operatorUid as ints, then a popString32 reason.
     */
    public static class ImEvtDismissFld extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int operatorUid;
        public String reason;

        public ImEvtDismissFld() {
            this.evtType = 83;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.operatorUid = this.popInt();
            this.reason = this.popString32();
        }
    }

    /**
     * Four ints, a popString32 reason and a trailing rejectType byte; same order as
     * ImEvtRejectUserJoinAppGrpOrFld.
     */
    public static class ImEvtRejectUserJoinGrpOrFld extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int adminUid;
        public int applicantUid;
        public String reason;
        public byte rejectType;

        public ImEvtRejectUserJoinGrpOrFld() {
            this.evtType = 82;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.adminUid = this.popInt();
            this.applicantUid = this.popInt();
            this.reason = this.popString32();
            this.rejectType = this.popByte();
        }
    }

    /**
     * resCode first, then groupId, folderId and applicantUid.
     */
    public static class ImEvtRejectUserJoinGrpOrFldRes extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int applicantUid;

        public ImEvtRejectUserJoinGrpOrFldRes() {
            this.evtType = 123;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.applicantUid = this.popInt();
        }
    }

    /**
     * resCode, groupId and operatorUid as ints, then groupName and reason, both read with
     * popString32. Because the two strings share a reader, swapping those lines would exchange
     * them silently.
     */
    public static class ImEvtDismissGrp extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int operatorUid;
        public String groupName;
        public String reason;

        public ImEvtDismissGrp() {
            this.evtType = 81;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
            this.groupId = this.popInt();
            this.operatorUid = this.popInt();
            this.groupName = this.popString32();
            this.reason = this.popString32();
        }
    }

    /**
     * Like the app kick notify, but operatorUid stays a raw int and a fourth collection,
     * uidToNick, is popped after the result map. Wire order: three ints, operatorUid, popString32
     * reason, boolean, kicked list, blacklist, result map, nick map.
     */
    public static class ImEvtKickGrpOrFldMemberNotify extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int kickType;
        public int operatorUid;
        public String reason;
        public boolean addToBlackList;
        public ArrayList<Long> kickedUids;
        public ArrayList<Long> blackListUids;
        public Map<Long, Integer> uidToResult;
        public Map<Long, String> uidToNick;

        public ImEvtKickGrpOrFldMemberNotify() {
            this.evtType = 80;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.kickType = this.popInt();
            this.operatorUid = this.popInt();
            this.reason = this.popString32();
            this.addToBlackList = this.popBool();
            // Kicked uids are converted in list order into a fresh ArrayList.
            ArrayList<Integer> tmpLst = (ArrayList) this.popCollection(ArrayList.class, Integer.class);
            this.kickedUids = new ArrayList();
            Iterator it = tmpLst.iterator();

            // tmpItem, it and later mapIt are reused across loops, so each loop must finish before
            // its variable is reassigned.
            Integer tmpItem;
            while (it.hasNext()) {
                tmpItem = (Integer) it.next();
                this.kickedUids.add(NumberUtils.uint32ToLong(tmpItem.intValue()));
            }

            // Blacklist uids are popped as a separate list and rebuilt in order.
            tmpLst = (ArrayList) this.popCollection(ArrayList.class, Integer.class);
            this.blackListUids = new ArrayList();
            it = tmpLst.iterator();

            while (it.hasNext()) {
                tmpItem = (Integer) it.next();
                this.blackListUids.add(NumberUtils.uint32ToLong(tmpItem.intValue()));
            }

            // Result map keys are widened into a TreeMap, so uidToResult iterates in ascending uid
            // order.
            Map<Integer, Integer> tmpMapGrp = this.popMap(Integer.class, Integer.class);
            this.uidToResult = new TreeMap<>();
            Iterator mapIt = tmpMapGrp.entrySet().iterator();

            while (mapIt.hasNext()) {
                Entry<Integer, Integer> e = (Entry) mapIt.next();
                this.uidToResult.put(NumberUtils.uint32ToLong(e.getKey().intValue()), e.getValue());
            }

            // The nick map is the last field; keys are widened the same way and values copied as
            // Strings, again into a TreeMap, so a nick for a uid absent from uidToResult is still
            // kept.
            Map<Integer, String> tmpMapNSGrp = this.popMap(Integer.class, String.class);
            this.uidToNick = new TreeMap<>();
            mapIt = tmpMapNSGrp.entrySet().iterator();

            while (mapIt.hasNext()) {
                Entry<Integer, String> e = (Entry) mapIt.next();
                this.uidToNick.put(NumberUtils.uint32ToLong(e.getKey().intValue()), e.getValue());
            }

        }
    }

    /**
     * resCode first, then aliasId, groupId, ownerUid and memberCount as ints, and groupName read
     * with popStringWithCharset and utf-8. aliasId precedes groupId on the wire here, the opposite
     * of ImEvtNewGroupNotify.
     */
    public static class ImEvtGetGroupByAlaisIdRes extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;
        public int aliasId;
        public int groupId;
        public int ownerUid;
        public int memberCount;
        public String groupName;

        public ImEvtGetGroupByAlaisIdRes() {
            this.evtType = 46;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
            this.aliasId = this.popInt();
            this.groupId = this.popInt();
            this.ownerUid = this.popInt();
            this.memberCount = this.popInt();
            this.groupName = this.popStringWithCharset("utf-8");
        }
    }

    /**
     * Four ints: resCode, groupId, folderId and recvMode.
     */
    public static class ImEvtSetGrpMsgRcvModeRes extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int recvMode;

        public ImEvtSetGrpMsgRcvModeRes() {
            this.evtType = 63;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.recvMode = this.popInt();
        }
    }

    /**
     * The body past the base part is one map from Integer keys to ImGroupProtocol.FolderToRecvMode
     * values, with no result code.
     */
    public static class ImEvtGetGroupListRes extends ImChannelEvent.ImEvtChannelBase {
        public Map<Integer, ImGroupProtocol.FolderToRecvMode> groupToRecvMode;

        public ImEvtGetGroupListRes() {
            this.evtType = 60;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupToRecvMode = this.popMap(Integer.class, ImGroupProtocol.FolderToRecvMode.class);
        }
    }

    /**
     * A single int after the base part, stored in resCode.
     */
    public static class ImEvtGetGroupListTimeout extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;

        public ImEvtGetGroupListTimeout() {
            this.evtType = 59;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
        }
    }

    /**
     * A single int after the base part, stored in resCode; same body as ImEvtGetGroupListTimeout
     * under another evtType.
     */
    public static class ImEvtAddGrpListRes extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;

        public ImEvtAddGrpListRes() {
            this.evtType = 61;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
        }
    }

    /**
     * One map from Integer keys to String values; the keys are not widened.
     */
    public static class ImEvtGetGroupAliasRes extends ImChannelEvent.ImEvtChannelBase {
        public Map<Integer, String> groupToAlias;

        public ImEvtGetGroupAliasRes() {
            this.evtType = 62;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupToAlias = this.popMap(Integer.class, String.class);
        }
    }

    /**
     * Same Integer-to-String map body as ImEvtGetGroupAliasRes; only evtType and the field name
     * differ.
     */
    public static class ImEvtGetGroupLogoUrlRes extends ImChannelEvent.ImEvtChannelBase {
        public Map<Integer, String> groupToLogoUrl;

        public ImEvtGetGroupLogoUrlRes() {
            this.evtType = 66;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupToLogoUrl = this.popMap(Integer.class, String.class);
        }
    }

    /**
     * One ImGroupProtocol.GroupDetailProp read with popObject and cast to that class.
     */
    public static class ImEvtNewGroupDetialPropsRes extends ImChannelEvent.ImEvtChannelBase {
        public ImGroupProtocol.GroupDetailProp groupProps;

        public ImEvtNewGroupDetialPropsRes() {
            this.evtType = 69;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupProps = (ImGroupProtocol.GroupDetailProp) this.popObject(ImGroupProtocol.GroupDetailProp.class);
        }
    }

    /**
     * groupId, then one ImGroupProtocol.FolderSimpleProp read with popObject.
     */
    public static class ImEvtNewFolderSimplePropsRes extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public ImGroupProtocol.FolderSimpleProp folderProps;

        public ImEvtNewFolderSimplePropsRes() {
            this.evtType = 70;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderProps = (ImGroupProtocol.FolderSimpleProp) this.popObject(ImGroupProtocol.FolderSimpleProp.class);
        }
    }

    /**
     * resCode, groupId, folderId, applicantUid and checksum as ints, then joinType as a trailing
     * byte; same as the app variant with evtType 132.
     */
    public static class ImEvtJoinGroupOrFolderRes extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int applicantUid;
        public int checksum;
        public byte joinType;

        public ImEvtJoinGroupOrFolderRes() {
            this.evtType = 71;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.applicantUid = this.popInt();
            this.checksum = this.popInt();
            this.joinType = this.popByte();
        }
    }

    /**
     * uid through NumberUtils.toUnsignedLong into a boxed Long, then groupId, then a map from
     * Integer keys to ImGroupProtocol.FolderDetailProp values.
     */
    public static class ImEvtGetFolderDetailPropertyRes extends ImChannelEvent.ImEvtChannelBase {
        public Long uid;
        public int groupId;
        public Map<Integer, ImGroupProtocol.FolderDetailProp> folderToProps;

        public ImEvtGetFolderDetailPropertyRes() {
            this.evtType = 68;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.uid = NumberUtils.toUnsignedLong(this.popInt());
            this.groupId = this.popInt();
            this.folderToProps = this.popMap(Integer.class, ImGroupProtocol.FolderDetailProp.class);
        }
    }

    /**
     * Same order as ImEvtGetFolderDetailPropertyRes, with ImGroupProtocol.FolderSimpleProp map
     * values.
     */
    public static class ImEvtGetFolderSimplePropertyRes extends ImChannelEvent.ImEvtChannelBase {
        public Long uid;
        public int groupId;
        public Map<Integer, ImGroupProtocol.FolderSimpleProp> folderToProps;

        public ImEvtGetFolderSimplePropertyRes() {
            this.evtType = 67;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.uid = NumberUtils.toUnsignedLong(this.popInt());
            this.groupId = this.popInt();
            this.folderToProps = this.popMap(Integer.class, ImGroupProtocol.FolderSimpleProp.class);
        }
    }

    /**
     * uid through toUnsignedLong, then a map from Integer keys to ImGroupProtocol.GroupDetailProp
     * values; there is no groupId field before the map.
     */
    public static class ImEvtGetGroupDetailPropertyRes extends ImChannelEvent.ImEvtChannelBase {
        public Long uid;
        public Map<Integer, ImGroupProtocol.GroupDetailProp> groupToProps;

        public ImEvtGetGroupDetailPropertyRes() {
            this.evtType = 65;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.uid = NumberUtils.toUnsignedLong(this.popInt());
            this.groupToProps = this.popMap(Integer.class, ImGroupProtocol.GroupDetailProp.class);
        }
    }

    /**
     * Same order as ImEvtGetGroupDetailPropertyRes with ImGroupProtocol.GroupSimpleProp values.
     */
    public static class ImEvtGetGroupSimplePropertyRes extends ImChannelEvent.ImEvtChannelBase {
        public Long uid;
        public Map<Integer, ImGroupProtocol.GroupSimpleProp> groupToProps;

        public ImEvtGetGroupSimplePropertyRes() {
            this.evtType = 64;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.uid = NumberUtils.toUnsignedLong(this.popInt());
            this.groupToProps = this.popMap(Integer.class, ImGroupProtocol.GroupSimpleProp.class);
        }
    }

    /**
     * Boxed fields that stay null until decode; groupId, folderId, a widened operatorUid and
     * resCode, then the per-uid result map. Same layout as the app variant with evtType 140.
     */
    public static class ImEvtInviteJoinGrpOrFldRes extends ImChannelEvent.ImEvtChannelBase {
        public Integer groupId;
        public Integer folderId;
        public Long operatorUid;
        public Integer resCode;
        public Map<Long, Integer> uidToResult;

        public ImEvtInviteJoinGrpOrFldRes() {
            this.evtType = 122;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.operatorUid = NumberUtils.uint32ToLong(this.popInt());
            this.resCode = this.popInt();
            // Each raw key is widened with uint32ToLong and stored with its unchanged value in a
            // TreeMap, so iteration is in ascending uid order.
            Map<Integer, Integer> rawMap = this.popMap(Integer.class, Integer.class);
            this.uidToResult = new TreeMap<>();
            Iterator it = rawMap.entrySet().iterator();

            while (it.hasNext()) {
                Entry<Integer, Integer> e = (Entry) it.next();
                this.uidToResult.put(NumberUtils.uint32ToLong(e.getKey().intValue()), e.getValue());
            }

        }
    }

    /**
     * Boxed scalars for the ids, a widened operatorUid, channelId, a map from Integer keys to
     * ImGroupProtocol.GUidSet values left unwidened, and then two uid sets. The imported set is
     * popped before the failed set.
     */
    public static class ImEvtImportChannelBroc extends ImChannelEvent.ImEvtChannelBase {
        public Integer groupId;
        public Integer folderId;
        public Long operatorUid;
        public Integer channelId;
        public Map<Integer, ImGroupProtocol.GUidSet> folderToUids;
        public Set<Long> importedUids;
        public Set<Long> failedUids;

        public ImEvtImportChannelBroc() {
            this.evtType = 121;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.operatorUid = NumberUtils.uint32ToLong(this.popInt());
            this.channelId = this.popInt();
            this.folderToUids = this.popMap(Integer.class, ImGroupProtocol.GUidSet.class);
            // The raw-typed cast assumes popCollection returns a Set when given Set.class.
            Set<Integer> tmpSet = (Set) this.popCollection(Set.class, Integer.class);
            // A HashSet is used, so element order is not kept; a raw set of five ints yields at
            // most five Longs, since any two that convert to equal Longs collapse into one.
            this.importedUids = new HashSet();
            Iterator it = tmpSet.iterator();

            Integer tmpItem;
            while (it.hasNext()) {
                tmpItem = (Integer) it.next();
                this.importedUids.add(NumberUtils.uint32ToLong(tmpItem.intValue()));
            }

            // The failed uids are a second set popped after the imported one; they are rebuilt
            // into their own HashSet with the same reused iterator.
            tmpSet = (Set) this.popCollection(Set.class, Integer.class);
            this.failedUids = new HashSet();
            it = tmpSet.iterator();

            while (it.hasNext()) {
                tmpItem = (Integer) it.next();
                this.failedUids.add(NumberUtils.uint32ToLong(tmpItem.intValue()));
            }

        }
    }

    /**
     * resCode first and no operatorUid; otherwise the same order as ImEvtImportChannelBroc, with
     * the map followed by the imported set and then the failed set.
     */
    public static class ImEvtImportChannelRes extends ImChannelEvent.ImEvtChannelBase {
        public Integer resCode;
        public Integer groupId;
        public Integer folderId;
        public Integer channelId;
        public Map<Integer, ImGroupProtocol.GUidSet> folderToUids;
        public Set<Long> importedUids;
        public Set<Long> failedUids;

        public ImEvtImportChannelRes() {
            this.evtType = 120;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.channelId = this.popInt();
            this.folderToUids = this.popMap(Integer.class, ImGroupProtocol.GUidSet.class);
            // Imported uids go into a HashSet, so duplicates after conversion collapse and
            // iteration order is unspecified.
            Set<Integer> tmpSet = (Set) this.popCollection(Set.class, Integer.class);
            this.importedUids = new HashSet();
            Iterator it = tmpSet.iterator();

            Integer tmpItem;
            while (it.hasNext()) {
                tmpItem = (Integer) it.next();
                this.importedUids.add(NumberUtils.uint32ToLong(tmpItem.intValue()));
            }

            // The failed uids are popped after the imported set and rebuilt the same way.
            tmpSet = (Set) this.popCollection(Set.class, Integer.class);
            this.failedUids = new HashSet();
            it = tmpSet.iterator();

            while (it.hasNext()) {
                tmpItem = (Integer) it.next();
                this.failedUids.add(NumberUtils.uint32ToLong(tmpItem.intValue()));
            }

        }
    }

    /**
     * groupId, an importType byte from popByte, then a raw Integer-to-Integer map whose keys are
     * widened into uidToTimes.
     */
    public static class ImEvtGetImportChannelTimesRes extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public byte importType;
        public Map<Long, Integer> uidToTimes;

        public ImEvtGetImportChannelTimesRes() {
            this.evtType = 119;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.importType = this.popByte();
            // Each key goes through uint32ToLong, and the value is copied unchanged into a TreeMap
            // ordered by uid.
            Map<Integer, Integer> rawMap = this.popMap(Integer.class, Integer.class);
            this.uidToTimes = new TreeMap<>();
            Iterator it = rawMap.entrySet().iterator();

            while (it.hasNext()) {
                Entry<Integer, Integer> e = (Entry) it.next();
                this.uidToTimes.put(NumberUtils.uint32ToLong(e.getKey().intValue()), e.getValue());
            }

        }
    }

    /**
     * groupId and folderId, the member uid list, and then pageIndex as the last field, after the
     * variable-length list.
     */
    public static class ImEvtGetGroupPageMembersRes extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public Collection<Long> memberUids;
        public int pageIndex;

        public ImEvtGetGroupPageMembersRes() {
            this.evtType = 118;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            // Declared as Collection, so no ArrayList cast is needed here, unlike the other list
            // pops.
            Collection<Integer> tmpLst = this.popCollection(ArrayList.class, Integer.class);
            this.memberUids = new ArrayList();
            Iterator it = tmpLst.iterator();

            while (it.hasNext()) {
                Integer tmpItem = (Integer) it.next();
                this.memberUids.add(NumberUtils.uint32ToLong(tmpItem.intValue()));
            }

            // pageIndex can be read only after every list element has been consumed.
            this.pageIndex = this.popInt();
        }
    }

    /**
     * Four ints in the order groupId, folderId, pageCount, memberCount; all share popInt, so their
     * order must match the sender exactly.
     */
    public static class ImEvtGetGroupMemberPagesRes extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int pageCount;
        public int memberCount;

        public ImEvtGetGroupMemberPagesRes() {
            this.evtType = 117;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.pageCount = this.popInt();
            this.memberCount = this.popInt();
        }
    }

    /**
     * One collection of ImGroupProtocol.GChannelBindInfo elements, cast to ArrayList with no
     * per-element conversion.
     */
    public static class ImEvtGetBindGroupWithChannelInfoRes extends ImChannelEvent.ImEvtChannelBase {
        public ArrayList<ImGroupProtocol.GChannelBindInfo> bindInfos;

        public ImEvtGetBindGroupWithChannelInfoRes() {
            this.evtType = 116;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.bindInfos = (ArrayList) this.popCollection(ArrayList.class, ImGroupProtocol.GChannelBindInfo.class);
        }
    }

    /**
     * Four ints: resCode, groupId, folderId and channelId.
     */
    public static class ImEvtBindGroupWithChannelRes extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int channelId;

        public ImEvtBindGroupWithChannelRes() {
            this.evtType = 115;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.channelId = this.popInt();
        }
    }

    /**
     * Like ImEvtKickAppGrpOrFldMemberRes, with kickType as a boxed Byte after resCode, but a
     * uidToNick map is appended after addToBlackList. Wire order: ids, widened operatorUid,
     * resCode, kickType, kicked list, blacklist, result map, reason, boolean, nick map.
     */
    public static class ImEvtKickGrpOrFldMemberRes extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public long operatorUid;
        public int resCode;
        public Byte kickType;
        public ArrayList<Long> kickedUids;
        public ArrayList<Long> blackListUids;
        public Map<Long, Integer> uidToResult;
        public String reason;
        public boolean addToBlackList;
        public Map<Long, String> uidToNick;

        public ImEvtKickGrpOrFldMemberRes() {
            this.evtType = 114;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.operatorUid = NumberUtils.uint32ToLong(this.popInt());
            this.resCode = this.popInt();
            this.kickType = this.popByte();
            // Kicked uids are widened one by one into a fresh ArrayList, keeping order and
            // duplicates.
            ArrayList<Integer> tmpLst = (ArrayList) this.popCollection(ArrayList.class, Integer.class);
            this.kickedUids = new ArrayList();
            Iterator it = tmpLst.iterator();

            Integer tmpItem;
            while (it.hasNext()) {
                tmpItem = (Integer) it.next();
                this.kickedUids.add(NumberUtils.uint32ToLong(tmpItem.intValue()));
            }

            // The blacklist list is popped next and rebuilt with the reused iterator and tmpItem.
            tmpLst = (ArrayList) this.popCollection(ArrayList.class, Integer.class);
            this.blackListUids = new ArrayList();
            it = tmpLst.iterator();

            while (it.hasNext()) {
                tmpItem = (Integer) it.next();
                this.blackListUids.add(NumberUtils.uint32ToLong(tmpItem.intValue()));
            }

            // Result map keys are widened into a TreeMap ordered by uid.
            Map<Integer, Integer> tmpMapGrp = this.popMap(Integer.class, Integer.class);
            this.uidToResult = new TreeMap<>();
            Iterator mapIt = tmpMapGrp.entrySet().iterator();

            while (mapIt.hasNext()) {
                Entry<Integer, Integer> e = (Entry) mapIt.next();
                this.uidToResult.put(NumberUtils.uint32ToLong(e.getKey().intValue()), e.getValue());
            }

            // reason and addToBlackList sit between the two maps, so they must be popped after the
            // result map and before the nick map.
            this.reason = this.popString32();
            this.addToBlackList = this.popBool();
            // The nick map is the last field; its int keys are widened into a TreeMap and its
            // String values copied as they are.
            Map<Integer, String> tmpMapNSGrp = this.popMap(Integer.class, String.class);
            this.uidToNick = new TreeMap<>();
            mapIt = tmpMapNSGrp.entrySet().iterator();

            while (mapIt.hasNext()) {
                Entry<Integer, String> e = (Entry) mapIt.next();
                this.uidToNick.put(NumberUtils.uint32ToLong(e.getKey().intValue()), e.getValue());
            }

        }
    }

    /**
     * groupId, then two maps keyed by Integer: ImGroupProtocol.GMemberRole values first and
     * ImGroupProtocol.GMemberList values second. The value types differ, so the two pops are not
     * interchangeable.
     */
    public static class ImEvtGetGrpOrFldRolelist extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public Map<Integer, ImGroupProtocol.GMemberRole> folderToRoles;
        public Map<Integer, ImGroupProtocol.GMemberList> folderToMembers;

        public ImEvtGetGrpOrFldRolelist() {
            this.evtType = 113;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderToRoles = this.popMap(Integer.class, ImGroupProtocol.GMemberRole.class);
            this.folderToMembers = this.popMap(Integer.class, ImGroupProtocol.GMemberList.class);
        }
    }

    /**
     * Five raw ints in the order groupId, folderId, operatorUid, adminUid, role; the same order as
     * the app variant with evtType 150.
     */
    public static class ImEvtRevokeGrpOrFldAdminNotify extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int operatorUid;
        public int adminUid;
        public int role;

        public ImEvtRevokeGrpOrFldAdminNotify() {
            this.evtType = 112;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.operatorUid = this.popInt();
            this.adminUid = this.popInt();
            this.role = this.popInt();
        }
    }

    /**
     * resCode first, then groupId, folderId, adminUid and role; there is no operatorUid in this
     * result layout.
     */
    public static class ImEvtRevokeGrpOrFldAdminRes extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int adminUid;
        public int role;

        public ImEvtRevokeGrpOrFldAdminRes() {
            this.evtType = 111;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.adminUid = this.popInt();
            this.role = this.popInt();
        }
    }

    /**
     * Same five-int order as ImEvtRevokeGrpOrFldAdminNotify under its own evtType; every field
     * uses popInt, so any line swap decodes silently into the wrong fields.
     */
    public static class ImEvtAddGrpOrFldAdminNotify extends ImChannelEvent.ImEvtChannelBase {
        public int groupId;
        public int folderId;
        public int operatorUid;
        public int adminUid;
        public int role;

        public ImEvtAddGrpOrFldAdminNotify() {
            this.evtType = 110;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.operatorUid = this.popInt();
            this.adminUid = this.popInt();
            this.role = this.popInt();
        }
    }

    /**
     * resCode, groupId, folderId, adminUid and role as ints, matching ImEvtAddAppGrpOrFldAdminRes
     * in layout.
     */
    public static class ImEvtAddGrpOrFldAdminRes extends ImChannelEvent.ImEvtChannelBase {
        public int resCode;
        public int groupId;
        public int folderId;
        public int adminUid;
        public int role;

        public ImEvtAddGrpOrFldAdminRes() {
            this.evtType = 109;
        }

        @Override
        public void decodeBody(byte[] bytes) {
            super.decodeBody(bytes);
            this.resCode = this.popInt();
            this.groupId = this.popInt();
            this.folderId = this.popInt();
            this.adminUid = this.popInt();
            this.role = this.popInt();
        }
    }
}
