/*
 * Declares the callbacks for group and folder events: an abstract handler built on ImHandler in
 * which every method is abstract and tagged with @MessageHandler carrying a numeric erb value. A
 * concrete subclass supplies every body, and the only code the class itself runs is its
 * constructor, which hands the given Looper to ImHandler. The erb values lie between 43001 and
 * 43112, are declared out of numeric order, and no two methods here share one. Payloads arrive as
 * primitives, boxed numbers, maps keyed by Integer or Long, and collections of ids.
 */
package com.im.outlet.group;

import android.os.Looper;

import com.im.mobile.ImHandler;
import com.im.protocol.base.ImGroupProtocol;
import com.im.protocol.base.ImUserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * With no fields, the class keeps no state of its own, so anything shared between callbacks lives
 * in the subclass, which must implement every method below unless it is itself abstract.
 */
public abstract class ImGroupHandler extends ImHandler
{
    /**
     * The looper is passed to ImHandler unchanged and is not checked for null here, so what
     * happens with a null looper depends on ImHandler alone.
     */
    public ImGroupHandler(Looper looper)
    {
        super(looper);
    }

    @MessageHandler(erb = 43018)
    abstract public void onAddGrpListRes(int result);

    /**
     * reqId is a boxed Long, unlike the primitive ids of most callbacks, so an implementation that
     * unboxes it must allow for null or it throws NullPointerException.
     */
    @MessageHandler(erb = 43001)
    abstract public void onGetGroupPropertyRes(Long reqId, Map<Integer, ImGroupProtocol.GroupDetailProp> groupProps);

    /**
     * This map shape, Integer keys to FolderToRecvMode, is also used by onGetDiscussGroupListRes,
     * so one subclass helper can consume both.
     */
    @MessageHandler(erb = 43004)
    abstract public void onGetGroupListRes(Map<Integer, ImGroupProtocol.FolderToRecvMode> groupList);

    /**
     * The only payload is the int rid, so any context an implementation needs on timeout must
     * already be recorded by the subclass, keyed by that value.
     */
    @MessageHandler(erb = 43017)
    abstract public void onGetGroupListTimeout(int rid);

    @MessageHandler(erb = 43003)
    abstract public void onSetGrpMsgRcvModeRes(int ec, int rid, int groupId, int rcvMode);

    /**
     * Here rid is a long, while most neighbouring callbacks take an int rid, and verifyType is a
     * single byte rather than an int.
     */
    @MessageHandler(erb = 43002)
    abstract public void onJoinGroupOrFolderRes(int ec, long rid, int folderId, int fldType, long uid, byte verifyType);

    @MessageHandler(erb = 43006)
    abstract public void onGetGroupSimplePropertyRes(Map<Integer, ImGroupProtocol.GroupSimpleProp> simpleProps);

    @MessageHandler(erb = 43005)
    abstract public void onGetFolderPropertyRes(int ec, Map<Integer, ImGroupProtocol.FolderDetailProp> folderProps);

    @MessageHandler(erb = 43007)
    abstract public void onGetFolderSimplePropertyRes(int ec, Map<Integer, ImGroupProtocol.FolderSimpleProp> folderProps);

    @MessageHandler(erb = 43008)
    abstract public void onGetGroupByAlaisIdRes(int ec, int rid, int groupId, long alaisId, int mode, String groupName);

    @MessageHandler(erb = 43012)
    abstract public void onDismissFld(int ec, int rid, int groupId, long userId, String groupName);

    @MessageHandler(erb = 43010)
    abstract public void onDismissGrp(int ec, int rid, long groupId, String folderName, String groupIcon);

    @MessageHandler(erb = 43011)
    abstract public void onRejectUserJoinGrpOrFld(int ec, int rid, long uid, long dstUid, String reason, byte verifyType);

    @MessageHandler(erb = 43014)
    abstract public void onJoinGroupWithVerifyNotifyRes(int ec, int rid, int folderId, long uid, long inviterUid, String groupVerify);

    @MessageHandler(erb = 43013)
    abstract public void onQuitGroupOrFolderNotify(int ec, int rid, int folderId, long uid, boolean isFld);

    /**
     * Shares its ten-parameter shape with onKickUserOutOfGrpOrFldRes: two separate Long lists
     * followed by two maps keyed by Long, one with Integer values and one with String values.
     * Map.get returns null for a missing key, so an unboxed Integer lookup needs a presence check.
     */
    @MessageHandler(erb = 43009)
    abstract public void onKickGrpOrFldMemberNotify(int ec, int rid, int fldType, long fldId, String kickTip, boolean banSpeak, ArrayList<Long> kickUids, ArrayList<Long> userIds, Map<Long, Integer> banSpeakLen, Map<Long, String> banReason);

    @MessageHandler(erb = 43015)
    abstract public void onGrpFldBanMe(long gid, int ec, int rid, int valLen, String transId);

    @MessageHandler(erb = 43016)
    abstract public void onGrpFldUnbanMe(long gid, int ec, int rid);

    @MessageHandler(erb = 43028)
    abstract public void onAddNewUserToGroupOrFolder(int ec, boolean isFld, int fldType, int groupId, long srcId, long dstId, byte status);

    @MessageHandler(erb = 43019)
    abstract public void onGetGroupAliasRes(Map<Integer, String> aliasMap);

    @MessageHandler(erb = 43020)
    abstract public void onGetGroupLogoUrlRes(Map<Integer, String> logoUrlMap);

    @MessageHandler(erb = 43021)
    abstract public void onNewGroupDetialPropsRes(ImGroupProtocol.GroupDetailProp gdp);

    @MessageHandler(erb = 43022)
    abstract public void onNewFolderSimplePropsRes(int ec, ImGroupProtocol.FolderSimpleProp fsp);

    @MessageHandler(erb = 43023)
    abstract public void onNewGroupNotify(int ec, int rid, int groupId, long uid);

    @MessageHandler(erb = 43024)
    abstract public void onNewGroupFolderBroc(int ec, int rid, int folderId, long uid);

    @MessageHandler(erb = 43025)
    abstract public void onNotifyNewFolder(int ec, ImGroupProtocol.ServerFolderProps folderProps);

    /**
     * gid and fid are long here, whereas folder ids in most other callbacks are int, so code
     * shared with those callbacks must widen rather than narrow.
     */
    @MessageHandler(erb = 43026)
    abstract public void onInviteUserToGroupOrFolder(int ec, int rid, long gid, long fid, int flodType, String folderLogoUrl, String folderName, int inviteJoinFolderMsgExtrLen);

    @MessageHandler(erb = 43027)
    abstract public void onAcceptedInvitationToGroupOrFolderNotify(int ec, int rid, int fid, long uid, long srcUid, int gid, boolean needVerify);

    @MessageHandler(erb = 43030)
    abstract public void onRecvJoinGroupRequest(int ec, long uid, String userName);

    @MessageHandler(erb = 43031)
    abstract public void onRecvJoinFolderRequest(int ec, int rid, long fid, String userName);

    @MessageHandler(erb = 43032)
    abstract public void onInviteToGroupFromChannel(int ec, long uid, long param, int channelType, String channelName, String channelLogo);

    @MessageHandler(erb = 43033)
    abstract public void onAcceptedInvitationToGroupFromChannelNotify(int ec, int rid, long src, long dst);

    @MessageHandler(erb = 43041)
    abstract public void onInviteJoinDiscussionGroupNotify(int ec, int rid, long uid, ArrayList<Long> param);

    @MessageHandler(erb = 43040)
    abstract public void onNewDiscussionGroupNotify(int ec, int rid, long uid, ArrayList<Long> param);

    @MessageHandler(erb = 43042)
    abstract public void onQuitDiscussionGroupNotify(int ec, int rid, long uid);

    @MessageHandler(erb = 43043)
    abstract public void onSetGroupOrFoldAdminRes(int ec, int rid, int folderId, long operatorUid, long uid);

    @MessageHandler(erb = 43046)
    abstract public void onGroupOrFoldAdminRevokeNotify(int ec, int rid, int folderId, long operatorUid, long uid);

    @MessageHandler(erb = 43044)
    abstract public void onGroupOrFoldAdminSetNotify(int ec, int rid, int folderId, long operatorUid, long uid);

    @MessageHandler(erb = 43045)
    abstract public void onRevokeGroupOrFoldAdminRes(int ec, int rid, int folderId, long operatorUid, long uid);

    @MessageHandler(erb = 43047)
    abstract public void onGetGroupOrFoldRoleList(int ec, Map<Integer, ImGroupProtocol.GMemberRole> memberRoles, Map<Integer, ImGroupProtocol.GMemberList> memberLists);

    /**
     * Keeps the parameter order of onKickGrpOrFldMemberNotify, so one subclass routine can serve
     * both. The second argument is rid here, and each map again needs a null check before
     * unboxing.
     */
    @MessageHandler(erb = 43048)
    abstract public void onKickUserOutOfGrpOrFldRes(int ec, int rid, int folderId, long fldId, String kickMsg, boolean banSpeak, ArrayList<Long> kickUids, ArrayList<Long> userIds, Map<Long, Integer> kickTimeLong, Map<Long, String> kickMessages);

    @MessageHandler(erb = 43088)
    abstract public void onCopyMemberToFolderNotify(int ec, long transId, int folderId, int fldType, int srcFolderId, Collection<Long> members);

    @MessageHandler(erb = 43087)
    abstract public void onGetGroupFoldersRes(int ec, Map<Integer, ImGroupProtocol.GFidSet> groupFolders, Map<Integer, ImGroupProtocol.GFidSet> otherFolders);

    /**
     * Every parameter is a boxed type, so any of them may be null and unboxing one throws
     * NullPointerException; the same holds for the two import callbacks below.
     */
    @MessageHandler(erb = 43056)
    abstract public void onInviteJoinGrpOrFldRes(Integer ec, Integer rid, Long src, Integer dst, Map<Long, Integer> userTimes);

    /**
     * This and onImportChannelRoc end with the same uidSets, importer and failedUids parameters.
     * They differ only in the leading ids: srcGroupId and srcFoldId here, uid and transId in the
     * Roc form.
     */
    @MessageHandler(erb = 43054)
    abstract public void onImportChannelRes(Integer ec, Integer rid, Integer srcGroupId, Long srcFoldId, Map<Integer, ImGroupProtocol.GUidSet> uidSets, Set<Long> importer, Set<Long> failedUids);

    @MessageHandler(erb = 43055)
    abstract public void onImportChannelRoc(Integer ec, Integer rid, Long uid, Long transId, Map<Integer, ImGroupProtocol.GUidSet> uidSets, Set<Long> importer, Set<Long> failedUids);

    @MessageHandler(erb = 43057)
    abstract public void onRejectUserJoinGrpOrFldRes(int ec, int rid, long uid, long transId);

    @MessageHandler(erb = 43072)
    abstract public void onRejectUserJoinGrpOrFldBroc(int ec, int rid, long uid, long transId, String transName);

    /**
     * Nothing in this class ties pageIndex in the next callback to totalPage, so any bound or
     * ordering check on pages belongs in the subclass.
     */
    @MessageHandler(erb = 43051)
    abstract public void onGetGroupMemberPagesRes(int ec, int rid, int totalPage, int userIdCount);

    @MessageHandler(erb = 43052)
    abstract public void onGetGroupPageMembersRes(int ec, int rid, Collection<Long> userIds, int pageIndex);

    @MessageHandler(erb = 43053)
    abstract public void onGetImportChannelTimesRes(int ec, Map<Long, Integer> importTimes);

    @MessageHandler(erb = 43050)
    abstract public void onGetGroupBindWithChannelInfoRes(Collection<ImGroupProtocol.GChannelBindInfo> bindWithChannelInfoCollection);

    @MessageHandler(erb = 43049)
    abstract public void onBindGroupWithChannelRes(int ec, int rid, int groupId, long channelId);

    @MessageHandler(erb = 43076)
    abstract public void onGroupLogoUrlUpdatedBroc(int ec, int rid, long groupId, String logoUrl, int groupNum);

    /**
     * banList maps Integer keys to ImUserInfo.UserIds, the only ImUserInfo type used anywhere in
     * this class.
     */
    @MessageHandler(erb = 43029)
    abstract public void onGetGrpFldChatBanListNotify(int ec, Map<Integer, ImUserInfo.UserIds> banList);

    /**
     * This and onGMemberInfoChange take the same member fields in the same order, from uid through
     * isPublic. The result form adds rid after ec, so parsing code can be shared once that offset
     * is allowed for.
     */
    @MessageHandler(erb = 43037)
    abstract public void onSetGMemberInfoRes(int ec, int rid, long uid, String name, int jobTitle, String extra1, String extra2, String extra3, String extra4, boolean isPublic);

    @MessageHandler(erb = 43038)
    abstract public void onGMemberInfoChange(int ec, long uid, String name, int jobTitle, String extra1, String extra2, String extra3, String extra4, boolean isPublic);

    @MessageHandler(erb = 43039)
    abstract public void onGetDetailGMemberInfoRes(int ec, ArrayList<ImGroupProtocol.GMemberDetailInfo> members);

    /**
     * This and onNotifyGroupPropsChange both deliver a Map of String to String. The result form
     * carries an int rid, and the notify form carries a long uid in that position.
     */
    @MessageHandler(erb = 43035)
    abstract public void onUpdateGroupPropsRes(int ec, int rid, Map<String, String> props);

    @MessageHandler(erb = 43036)
    abstract public void onNotifyGroupPropsChange(int ec, long uid, Map<String, String> props);

    @MessageHandler(erb = 43034)
    abstract public void onSetGroupAliasRes(int ec, int rid, String aliasValue);

    @MessageHandler(erb = 43099)
    abstract public void onGetDiscussGroupListRes(int ec, Map<Integer, ImGroupProtocol.FolderToRecvMode> discussGroups);

    @MessageHandler(erb = 43112)
    abstract public void onImGetGroupSignRes(int ec, String groupSign);

    /**
     * Delivers ids with rid and pageIndex in the same pattern as onGetGroupPageMembersRes, so page
     * handling written for one can be reused here.
     */
    @MessageHandler(erb = 43111)
    abstract public void onImGetNonGroupMemberRes(int ec, int rid, Collection<Long> idCollection, int pageIndex);

    /**
     * totalSize is an int, so any count above Integer.MAX_VALUE cannot be represented in this
     * callback.
     */
    @MessageHandler(erb = 43100)
    abstract public void onImGetGroupMemberSumRes(int ec, int rid, int totalSize);
}
