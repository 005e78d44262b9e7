/*
 * Translates group, folder, discussion-group and channel-import operations into protocol request
 * objects and hands each one to the sender reached through IImProtoMgr.getInstance().getAppImpl().
 * Every method except classifyChange follows the same path: it adapts the caller's arguments,
 * builds one or more ImReq objects and passes each to sendRequest. Long user, channel and some
 * group ids are narrowed with NumberUtils.longToUint32Int before they go into a request. Id lists
 * for property and ban-list queries may be split by PacketHelper.subpackageCollection into several
 * requests. The class keeps no state of its own and needs no particular order of calls.
 */
package com.im.outlet.group;

import com.im.base.NumberUtils;
import com.im.base.PacketHelper;
import com.im.outlet.IImProtoMgr;
import com.im.protocol.base.ImConst;
import com.im.protocol.channel.group.ImGroupRequest.ImReqAcceptInvitationToJoinGrpFromChannel;
import com.im.protocol.channel.group.ImGroupRequest.ImReqAcceptInvitationToJoinGrpOrFld;
import com.im.protocol.channel.group.ImGroupRequest.ImReqAddGrpOrFldAdmin;
import com.im.protocol.channel.group.ImGroupRequest.ImReqAddUserToFoler;
import com.im.protocol.channel.group.ImGroupRequest.ImReqApproveJoinGroupRequest;
import com.im.protocol.channel.group.ImGroupRequest.ImReqBindChannelIdWithGroup;
import com.im.protocol.channel.group.ImGroupRequest.ImReqCopyGroupFolderMembers;
import com.im.protocol.channel.group.ImGroupRequest.ImReqDeleteGroupFolder;
import com.im.protocol.channel.group.ImGroupRequest.ImReqGetBindChannelWithGroupInfo;
import com.im.protocol.channel.group.ImGroupRequest.ImReqGetDetailGMemberInfo;
import com.im.protocol.channel.group.ImGroupRequest.ImReqGetFolderDetailProperty;
import com.im.protocol.channel.group.ImGroupRequest.ImReqGetFolderSimpleProperty;
import com.im.protocol.channel.group.ImGroupRequest.ImReqGetGroupByGroupAlaisId;
import com.im.protocol.channel.group.ImGroupRequest.ImReqGetGroupDetailProperty;
import com.im.protocol.channel.group.ImGroupRequest.ImReqGetGroupFolders;
import com.im.protocol.channel.group.ImGroupRequest.ImReqGetGroupLogoUrl;
import com.im.protocol.channel.group.ImGroupRequest.ImReqGetGroupMemberPages;
import com.im.protocol.channel.group.ImGroupRequest.ImReqGetGroupMemberSum;
import com.im.protocol.channel.group.ImGroupRequest.ImReqGetGroupPageMembers;
import com.im.protocol.channel.group.ImGroupRequest.ImReqGetGroupSimpleProperty;
import com.im.protocol.channel.group.ImGroupRequest.ImReqGetGrpFldBanList;
import com.im.protocol.channel.group.ImGroupRequest.ImReqGetGrpOrFldRole;
import com.im.protocol.channel.group.ImGroupRequest.ImReqGetImportChannelTimes;
import com.im.protocol.channel.group.ImGroupRequest.ImReqImportChannelToGroup;
import com.im.protocol.channel.group.ImGroupRequest.ImReqInviteJoinDiscussionGroup;
import com.im.protocol.channel.group.ImGroupRequest.ImReqInviteUserJoinGrpOrFld;
import com.im.protocol.channel.group.ImGroupRequest.ImReqJoinFolder;
import com.im.protocol.channel.group.ImGroupRequest.ImReqJoinGroup;
import com.im.protocol.channel.group.ImGroupRequest.ImReqJoinGroupWithVerify;
import com.im.protocol.channel.group.ImGroupRequest.ImReqKickUserOutOfGrpOrFld;
import com.im.protocol.channel.group.ImGroupRequest.ImReqNewGroup;
import com.im.protocol.channel.group.ImGroupRequest.ImReqNewGroupFolder;
import com.im.protocol.channel.group.ImGroupRequest.ImReqNewPrivateGroup;
import com.im.protocol.channel.group.ImGroupRequest.ImReqNonGMember;
import com.im.protocol.channel.group.ImGroupRequest.ImReqQuitDiscussionGroup;
import com.im.protocol.channel.group.ImGroupRequest.ImReqQuitGroupOrFolder;
import com.im.protocol.channel.group.ImGroupRequest.ImReqRejectInvitationToJoinGrpFromChannel;
import com.im.protocol.channel.group.ImGroupRequest.ImReqRejectInvitationToJoinGrpOrFld;
import com.im.protocol.channel.group.ImGroupRequest.ImReqRejectJoinGroupRequest;
import com.im.protocol.channel.group.ImGroupRequest.ImReqRevokeGrpOrFldAdmin;
import com.im.protocol.channel.group.ImGroupRequest.ImReqSetGMemberInfo;
import com.im.protocol.channel.group.ImGroupRequest.ImReqSetGroupAlias;
import com.im.protocol.channel.group.ImGroupRequest.ImReqSetGroupProperty;
import com.im.protocol.channel.group.ImGroupRequest.ImReqSetGrpMsgRecvMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * All members are static and the class declares no fields, so calls from any place share nothing
 * except the singleton sender behind IImProtoMgr.
 */
public class ImGroupVer2 {
    /**
     * Returns -1 for invalid input, 0 if the new value equals the old one or is zero, otherwise 1.
     */
    public static int classifyChange(int oldValue, int newValue) {
        // Invalid input is tested first, so a zero or negative oldValue gives -1 whatever newValue
        // is. For example, (0, 0) gives -1 and (0, 3) gives -1. A negative newValue also gives -1,
        // as in (5, -1).
        if (oldValue <= 0 || newValue < 0) return -1;
        
        // When the input is valid, a newValue of zero counts as "no change" just like an equal
        // value. Traced: (5, 5) gives 0, (5, 0) gives 0 and (5, 7) gives 1.
        return (newValue == oldValue || newValue == 0) ? 0 : 1;
    }
    
    
    /**
     * @param groupIds
     */
    public static void requestGroupSimpleProperties(final Collection<Integer> groupIds) {
        // A null return from subpackageCollection is treated as "no split". The whole groupIds
        // collection then goes out in one request. Otherwise each sub-collection becomes its own
        // request, sent one after another in the list's order.
        ArrayList<? extends Collection<Integer>> gids = PacketHelper.subpackageCollection(groupIds);
        if (null == gids) {
            ImReqGetGroupSimpleProperty requGetGroupProperty = new ImReqGetGroupSimpleProperty(groupIds);
            IImProtoMgr.getInstance().getAppImpl().sendRequest(requGetGroupProperty);            
        } else {
            // Each chunk is sent as soon as it is built. If sendRequest throws partway through,
            // the chunks already sent stay sent and the rest are not sent.
            for (Collection<Integer> gis : gids) {
            	ImReqGetGroupSimpleProperty requGetGroupProperty = new ImReqGetGroupSimpleProperty(gis);
            	IImProtoMgr.getInstance().getAppImpl().sendRequest(requGetGroupProperty);          
            }
        }
    }
    
    /**
     * @param groupId
     * @param folderIds
     */
    public static void requestFolderSimpleProperties(final int groupId, final Collection<Integer> folderIds) {
        // Only folderIds are split. The same groupId is copied into every chunk's request, so the
        // folders in all the requests belong to one group.
        ArrayList<? extends Collection<Integer>> fids = PacketHelper.subpackageCollection(folderIds);
        if (null == fids) {
            ImReqGetFolderSimpleProperty requGetFoldserProperty = new ImReqGetFolderSimpleProperty(groupId, folderIds);
            IImProtoMgr.getInstance().getAppImpl().sendRequest(requGetFoldserProperty);                        
        } else {
            for (Collection<Integer> gis : fids) {
            	ImReqGetFolderSimpleProperty requGetFoldserProperty = new ImReqGetFolderSimpleProperty(groupId, gis);
            	IImProtoMgr.getInstance().getAppImpl().sendRequest(requGetFoldserProperty); 
            }
        }
    }
    
    /**
     * @param groupIds
     */
    public static void requestGroupDetailProperties(final Collection<Integer> groupIds) {
        // Uses the same split-or-send-whole rule as requestGroupSimpleProperties, but builds
        // detail-property requests instead.
        ArrayList<? extends Collection<Integer>> gids = PacketHelper.subpackageCollection(groupIds);
        if (null == gids) {
            ImReqGetGroupDetailProperty requGetGroupDetailProperty = new ImReqGetGroupDetailProperty(groupIds);
            IImProtoMgr.getInstance().getAppImpl().sendRequest(requGetGroupDetailProperty);            
        } else {
            for (Collection<Integer> gis : gids) {
            	ImReqGetGroupDetailProperty requGetGroupDetailProperty = new ImReqGetGroupDetailProperty(gis);
            	IImProtoMgr.getInstance().getAppImpl().sendRequest(requGetGroupDetailProperty); 
            }
        }            
    }
    
    /**
     * @param groupId
     * @param folderIds
     */
    public static void requestFolderDetailProperties(final int groupId, final Collection<Integer> folderIds) {
        // Mirrors requestFolderSimpleProperties: the split applies to folderIds only, and groupId
        // goes unchanged into each resulting request.
        ArrayList<? extends Collection<Integer>> fids = PacketHelper.subpackageCollection(folderIds);
        if (null == fids) {
            ImReqGetFolderDetailProperty requFolderDetailProperty = new ImReqGetFolderDetailProperty(groupId, folderIds);
            IImProtoMgr.getInstance().getAppImpl().sendRequest(requFolderDetailProperty);            
        } else {
            for (Collection<Integer> gis : fids) {
            	ImReqGetFolderDetailProperty requFolderDetailProperty = new ImReqGetFolderDetailProperty(groupId, gis);
            	IImProtoMgr.getInstance().getAppImpl().sendRequest(requFolderDetailProperty); 
            }
        }                        
    }
    
    /**
     * @param groupId
     * @param reason
     */
    public static void joinGroup(int groupId, final String reason) {
        // Sends a single request with groupId and reason unchanged; there is no validation or
        // conversion here.
        ImReqJoinGroup requJoinGrp = new ImReqJoinGroup(groupId, reason);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requJoinGrp);   
    }
    
    /**
     * @param groupId
     * @param reason
     * @param arrivalChannel
     * @param arrivalId
     * @param text
     */
    public static void joinGroupWithVerify(int groupId, final String reason, int arrivalChannel, long arrivalId, final String text) {
        // Unlike the user-id parameters elsewhere in this class, arrivalId is passed on as a long
        // without narrowing.
        ImReqJoinGroupWithVerify requJoinGrp = new ImReqJoinGroupWithVerify(groupId, reason, arrivalChannel, arrivalId, text);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requJoinGrp);   
    }
    
    /**
     * @param groupId
     * @param folderId
     */
    public static void quitGroupOrFolder(int groupId, int folderId) {
        // Sends one request that carries both ids as given. This method makes no distinction
        // between leaving a group and leaving a folder; the request receives both values.
        ImReqQuitGroupOrFolder requQuitGrp = new ImReqQuitGroupOrFolder(groupId, folderId);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requQuitGrp);
    }
    
    /**
     * @param groupId
     * @param folderId
     * @param reason
     */
    public static void joinFolder(int groupId, int folderId, final String reason) {
        // A plain pass-through; groupId, folderId and reason reach the request unchanged.
        ImReqJoinFolder requJoinFld = new ImReqJoinFolder(groupId, folderId, reason);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requJoinFld);          
    }
    
    /**
     * @param uid
     * @param groupId
     * @param mode
     */
    public static void setGroupMsgRecvMode(int uid, int groupId, int mode) {
        // Here uid is already an int and goes into the request as is, unlike the long uids that
        // other methods narrow.
        ImReqSetGrpMsgRecvMode requSetRecvMode = new ImReqSetGrpMsgRecvMode(uid, groupId, mode);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requSetRecvMode);            
    }

    /**
     * @param oid
     */
    public static void getGroupByAliasId(int oid) {
        // Sends oid unchanged as the only field of the lookup request.
        ImReqGetGroupByGroupAlaisId requGetGrpByAliasId = new ImReqGetGroupByGroupAlaisId(oid);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requGetGrpByAliasId);               
    }
    
    /**
     * @param groupId
     * @param folderId
     * @param userIds
     * @param reason
     * @param emsg
     * @param uid
     */
    public static void inviteUsersToGroupOrFolder(
            Integer groupId,
            Integer folderId,
            Set<Long> userIds,
            String reason,
            String emsg,
            int uid) {
        
        // Collecting into a HashSet means each resulting int appears only once in the request, and
        // the order of the ids is not kept. A null userIds set makes the for-each throw
        // NullPointerException before anything is sent.
        HashSet<Integer> ids = new HashSet<Integer>();
        for (Long uids : userIds) {
            ids.add(NumberUtils.longToUint32Int(uids));
        }
        
        // groupId and folderId are boxed Integers passed straight through. The inviting uid is a
        // plain int and is not narrowed.
        ImReqInviteUserJoinGrpOrFld requInvUsrJoinGrp = new ImReqInviteUserJoinGrpOrFld(groupId, folderId, ids, reason, emsg, uid);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requInvUsrJoinGrp);
    }
    
    /**
     * @param groupId
     * @param folderId
     * @param sn
     * @param recvOfflineMsg
     * @param gender
     * @param city
     */
    public static void acceptInvitationToJoinGroupOrFolder(int groupId, int folderId, long sn, int recvOfflineMsg, int gender, int city) {
        // Only sn is narrowed. recvOfflineMsg, gender and city travel unchanged as ints.
        int uid = NumberUtils.longToUint32Int(sn);
        ImReqAcceptInvitationToJoinGrpOrFld requAcceptInvtJoinGrp = 
            new ImReqAcceptInvitationToJoinGrpOrFld(groupId, folderId, uid, recvOfflineMsg, gender, city);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requAcceptInvtJoinGrp);
    }
    
    /**
     * @param groupId
     * @param folderId
     * @param userId
     * @param reason
     * @param channelId
     */
    public static void rejectInvitationToJoinGroupOrFolder(int groupId, int folderId, long userId, String reason, int channelId) {
        // The long userId is narrowed to int, while channelId is already an int and is passed
        // through.
        int uid = NumberUtils.longToUint32Int(userId);
        ImReqRejectInvitationToJoinGrpOrFld requRejInvtJoinGrp = 
            new ImReqRejectInvitationToJoinGrpOrFld(groupId, folderId, uid, reason, channelId);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requRejInvtJoinGrp);        
    }
    
    /**
     * @param groupId
     * @param SNs
     */
    public static void getGroupOrFolderBanList(int groupId, Collection<Integer> SNs) {
        // Follows the same chunking rule as the property queries. The same groupId is repeated in
        // each ban-list request, and the ids in SNs are already Integers, so they are not
        // converted.
        ArrayList<? extends Collection<Integer>> uids = PacketHelper.subpackageCollection(SNs);
        if (null == uids) {
            ImReqGetGrpFldBanList requGetGrpOrFldBanList = new ImReqGetGrpFldBanList(groupId, SNs);
            IImProtoMgr.getInstance().getAppImpl().sendRequest(requGetGrpOrFldBanList);
        } else {
            for (Collection<Integer> snss : uids) {
            	ImReqGetGrpFldBanList requGetGrpOrFldBanList = new ImReqGetGrpFldBanList(groupId, snss);
            	IImProtoMgr.getInstance().getAppImpl().sendRequest(requGetGrpOrFldBanList);
            }
        }
    }
    
    /**
     * @param groupId
     * @param sn
     */
    public static void approveJoinGroupRequest(int groupId, long sn) {
        // The approval carries only the group and the narrowed user id. Unlike
        // rejectJoinGroupRequest, there is no folder id.
        int uid = NumberUtils.longToUint32Int(sn);
        ImReqApproveJoinGroupRequest requApproveJoinGrp = new ImReqApproveJoinGroupRequest(groupId, uid);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requApproveJoinGrp);        
    }
    
    /**
     * @param groupId
     * @param folderId
     * @param sn
     * @param reason
     */
    public static void rejectJoinGroupRequest(int groupId, int folderId, long sn, String reason) {
        // Rejection also carries folderId and reason, on top of the narrowed sn.
        int uid = NumberUtils.longToUint32Int(sn);
        ImReqRejectJoinGroupRequest requRejJoinGrp = new ImReqRejectJoinGroupRequest(groupId, folderId, uid, reason);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requRejJoinGrp);        
    }
    
    /**
     * @param groupId
     * @param folderId
     * @param sn
     * @param recvMode
     */
    public static void addUserToFolder(int groupId, int folderId, long sn, int recvMode) {
        // recvMode is passed through unchanged next to the narrowed sn.
        int uid = NumberUtils.longToUint32Int(sn);
        ImReqAddUserToFoler requAddUsrToFld = new ImReqAddUserToFoler(groupId, folderId, uid, recvMode);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requAddUsrToFld);        
    }
    
    /**
     * @param groupId
     * @param channelSN
     * @param recvOfflineMsg
     * @param isVerify
     */
    public static void acceptChannelInvitationToJoinGroup(int groupId, long channelSN, int recvOfflineMsg, int isVerify) {
        // channelSN is narrowed into the same kind of int id that user serial numbers become
        // elsewhere in this class. isVerify and recvOfflineMsg are passed as given.
        int uid = NumberUtils.longToUint32Int(channelSN);
        ImReqAcceptInvitationToJoinGrpFromChannel requAcceptInvtJoinGrp = 
            new ImReqAcceptInvitationToJoinGrpFromChannel(groupId, uid, recvOfflineMsg, isVerify);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requAcceptInvtJoinGrp);                
    }
    
    /**
     * @param groupId
     * @param channelSN
     * @param msg
     */
    public static void rejectChannelInvitationToJoinGroup(int groupId, long channelSN, String msg) {
        // Only channelSN is converted; msg goes into the request unchanged.
        int uid = NumberUtils.longToUint32Int(channelSN);
        ImReqRejectInvitationToJoinGrpFromChannel requRejInvtJoinGrp = 
            new ImReqRejectInvitationToJoinGrpFromChannel(groupId, uid, msg);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requRejInvtJoinGrp);
    }
    
    /**
     * @param groupId
     * @param aliasId
     */
    public static void setGroupAlias(int groupId, String aliasId) {
        // aliasId is a String here, while getGroupByAliasId takes an int.
        ImReqSetGroupAlias requSetGrpAlias = new ImReqSetGroupAlias(groupId, aliasId);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requSetGrpAlias);        
    }

    
    /**
     * @param uid
     * @param groupId
     * @param groupName
     * @param groupId2
     * @param remarkName
     * @param tags
     * @param extraInfo
     * @param headUrl
     * @param isNotice
     */
    public static void setGroupMemberInfo(
            long uid, int groupId,
            String groupName,
            int groupId2,
            String remarkName,
            String tags,
            String extraInfo,
            String headUrl,
            boolean isNotice) {
        
        // Only the member uid is converted. groupId and groupId2 are both passed through
        // unchanged, in the order they were given.
        int memberUid = NumberUtils.longToUint32Int(uid);
        
        // The argument order must match the ImReqSetGMemberInfo constructor. Several of these are
        // adjacent Strings, so swapping two of them would still compile.
        ImReqSetGMemberInfo requSetGrpMemInfo = new ImReqSetGMemberInfo(
                memberUid, groupId, 
                groupName, groupId2,
                remarkName, tags, extraInfo,
                headUrl, isNotice);
        
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requSetGrpMemInfo);        
    }
    
    /**
     * @param groupUids
     */
    public static void getDetailGroupMemberInfo(Map<Integer, ArrayList<Long>> groupUids) {
        // A TreeMap is used, so the outgoing map is ordered by ascending group id, whatever the
        // order of groupUids. Integer's natural ordering also means a null group key throws
        // NullPointerException.
        Map<Integer, ArrayList<Integer>> uids = new TreeMap<Integer, ArrayList<Integer>>();
        Set<Map.Entry<Integer, ArrayList<Long>>> entrys = groupUids.entrySet();
        for (Map.Entry<Integer, ArrayList<Long>> entry : entrys) {
            ArrayList<Integer> tmp = new ArrayList<Integer>();
            // Declaring the loop variable as primitive long unboxes each element. A null element
            // in a list therefore throws NullPointerException, and no request is sent.
            for (long uid : entry.getValue()) {
                tmp.add(NumberUtils.longToUint32Int(uid));
            }
            // The list for each group keeps its input order and any duplicates, because an
            // ArrayList is used rather than a set.
            uids.put(entry.getKey(), tmp);
        }
        
        ImReqGetDetailGMemberInfo requGetDetailGrpMemInfo = new ImReqGetDetailGMemberInfo(uids);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requGetDetailGrpMemInfo);         
    }
    
    /**
     * @param name
     * @param confProxyId
     * @param userList
     * @param ufExtraInfo
     */
    public static void createPrivateGroup(String name, int confProxyId, Set<Long> userList, Map<Integer, Integer> ufExtraInfo) {
        // Members are gathered into a HashSet, so the same converted id is sent only once.
        // ufExtraInfo is already keyed by Integer and is passed on without conversion.
        HashSet<Integer> uids = new HashSet<Integer>();
        for (Long uid : userList) {
            uids.add(NumberUtils.longToUint32Int(uid));
        }
        // Apart from name, confProxyId, the member set and ufExtraInfo, every field of the new
        // private group is fixed: empty strings, four zero shorts and a zero int.
        ImReqNewPrivateGroup requNewPrivGrp = new ImReqNewPrivateGroup(name, "", "", (short)0, (short)0, (short)0, 
                (short)0, 0, "", confProxyId, uids, ufExtraInfo);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requNewPrivGrp);
    }
    
    /**
     * @param gid
     * @param userList
     * @param ufExtraInfo
     */
    public static void inviteJoinDiscussionGroup(int gid, Set<Long> userList, Map<Long, Integer> ufExtraInfo) {
        HashSet<Integer> uids = new HashSet<Integer>();
        for (Long uid : userList) {
            uids.add(NumberUtils.longToUint32Int(uid));
        }
        // Unlike createPrivateGroup, the extra-info map here arrives keyed by Long. It is rebuilt
        // with narrowed int keys in a TreeMap, which sorts them in ascending order.
        Map<Integer, Integer> exinfo = new TreeMap<Integer, Integer>();
        Set<Map.Entry<Long, Integer>> temp = ufExtraInfo.entrySet();
        for (Map.Entry<Long, Integer> entry : temp) {
            // If two Long keys narrow to the same int, put keeps the value from whichever entry
            // comes later in ufExtraInfo's iteration order.
            exinfo.put(NumberUtils.longToUint32Int(entry.getKey()), entry.getValue());
        }
        ImReqInviteJoinDiscussionGroup requInvtJoinDiscGroup = new ImReqInviteJoinDiscussionGroup(gid, uids, exinfo);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requInvtJoinDiscGroup);
    }
    
    public static void quitDiscussionGroup(int gid) {
        // Sends only the discussion group id; no reason or user id is attached.
        ImReqQuitDiscussionGroup requQuitDiscGroup = new ImReqQuitDiscussionGroup(gid);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requQuitDiscGroup);
    }
    
    /**
     * @param name
     * @param relateChatRoomId
     * @param brief
     * @param isAllowAnonymousChat
     * @param isAllowAutoJoin
     * @param isAllowSearch
     * @param isAllowSearchMember
     * @param confProxyId
     * @param enterInfo
     */
    public static void createGroup(String name, String relateChatRoomId, String brief, 
            Short isAllowAnonymousChat, Short isAllowAutoJoin, Short isAllowSearch, Short isAllowSearchMember, 
            Integer confProxyId, String enterInfo) {
        // All arguments, including the boxed Shorts and the Integer, are forwarded as given.
        // Unlike setGroupProperties, this method applies no null defaults and no range checks.
        ImReqNewGroup requNewGrp = new ImReqNewGroup(name, relateChatRoomId, brief, isAllowAnonymousChat, isAllowAutoJoin, 
                isAllowSearch, isAllowSearchMember, confProxyId, enterInfo);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requNewGrp);
    }
    
    
    /**
     * @param groupId
     * @param name
     * @param relatedChatRoomId
     * @param description
     * @param isAllowAnonymousChat
     * @param isAllowAutoJoin
     * @param isAllowSearch
     * @param isAllowSearchMember
     * @param confProxyId
     * @param enterInfo
     */
    public static void setGroupProperties(
            Integer groupId, 
            String name,
            String relatedChatRoomId,
            String description,
            Short isAllowAnonymousChat,
            Short isAllowAutoJoin,
            Short isAllowSearch,
            Short isAllowSearchMember,
            Integer confProxyId,
            String enterInfo) {
        
        // propsMask collects one constant for each property the caller actually supplied. A null
        // argument means "leave unchanged": its field keeps a default and adds nothing to the
        // mask.
        int propsMask = 0;
        String sname = "";
        String sbrief = "";
        String srelateChatRoomId = "";
        Short isAnony;
        Short isAllJoin;
        // Defaults for fields that are not supplied: -1 for the two search flags and for the proxy
        // id, and "" for the strings. These values are sent but have no mask bit set.
        Short isAllSrh = -1;
        Short isAllSrhMember = -1;
        Integer confProxyid = -1;
        String senterInfo = "";
        
        // The fields are tested in the order name, related chat room, description, and so on.
        // Because each constant is added at most once, the order of the tests does not change the
        // final sum.
        if (null != name) {
            sname = name;
            propsMask += ImConst.ImConstGroupPropsMask.groupPropsMask1;
        }

        if (null != relatedChatRoomId) {
            srelateChatRoomId = relatedChatRoomId;
            propsMask += ImConst.ImConstGroupPropsMask.groupPropsMask4;
        }
        
        if (null != description) {
            sbrief = description;
            propsMask += ImConst.ImConstGroupPropsMask.groupPropsMask2;
        }
        
        // The null check has to come first, because the comparison unboxes the Short and would
        // throw on null. A value above 4 is treated like null: for example, 5 gives isAnony = 4
        // and adds no mask constant. Negative values pass the test and do set the constant.
        if (null != isAllowAnonymousChat && isAllowAnonymousChat <= 4) {
            isAnony = isAllowAnonymousChat;
            propsMask += ImConst.ImConstGroupPropsMask.groupPropsMask8;
        } else {
        	isAnony = 4;        	
        }
        
        // The same rule with a limit of 2: a value of 3 becomes 2 without its mask constant, while
        // 0, 1 or 2 are kept and flagged.
        if (null != isAllowAutoJoin && isAllowAutoJoin <= 2) {
            isAllJoin = isAllowAutoJoin;
            propsMask += ImConst.ImConstGroupPropsMask.groupPropsMask16;
        } else {
        	isAllJoin = 2;
        }
        
        // The two search flags have no range check; any non-null value, negative ones included, is
        // sent and flagged.
        if (null != isAllowSearch) {
            isAllSrh = isAllowSearch;
            propsMask += ImConst.ImConstGroupPropsMask.groupPropsMask32;
        }
        
        if (null != isAllowSearchMember) {
        	isAllSrhMember = isAllowSearchMember;
            propsMask += ImConst.ImConstGroupPropsMask.groupPropsMask64;
        }
        
        // confProxyid copies the boxed Integer. When the argument is absent, the request receives
        // -1 and the mask has no 128 constant.
        if (null != confProxyId) {
        	confProxyid = confProxyId;
            propsMask += ImConst.ImConstGroupPropsMask.groupPropsMask128;
        }
        
        if (null != enterInfo) {
        	senterInfo = enterInfo;
            propsMask += ImConst.ImConstGroupPropsMask.groupPropsMask1024;
        }
        
        // The int sum is turned into a Short by going through its decimal string. If propsMask
        // falls outside -32768..32767, Short.parseShort throws NumberFormatException and nothing
        // is sent.
        Short mask = Short.parseShort(String.valueOf(propsMask));
        
        // Every field is always filled, even ones that were not supplied, so the request carries
        // both the values and the mask that says which of them apply.
        ImReqSetGroupProperty requSetGrpProperty = 
            new ImReqSetGroupProperty(groupId, sname, srelateChatRoomId, sbrief, isAnony, 
                    isAllJoin, isAllSrh, isAllSrhMember, confProxyid, senterInfo, mask);
        
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requSetGrpProperty);                    
    }
    
    /**
     * @param groupId
     * @param folderId
     * @param sn
     */
    public static void addGroupOrFolderAdmin(Integer groupId, Integer folderId, Long sn) {
        // sn is a boxed Long, unlike the primitive sn in the other methods. groupId and folderId
        // pass through as boxed Integers.
        int uid = NumberUtils.longToUint32Int(sn);
        ImReqAddGrpOrFldAdmin requAddGrpOrFldAdmin = new ImReqAddGrpOrFldAdmin(groupId, folderId, uid);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requAddGrpOrFldAdmin);                         
    }
    
    /**
     * @param groupId
     * @param folderId
     * @param sn
     */
    public static void revokeGroupOrFolderAdmin(Integer groupId, Integer folderId, Long sn) {
        // This is the counterpart of addGroupOrFolderAdmin and uses the same argument handling.
        int uid = NumberUtils.longToUint32Int(sn);
        ImReqRevokeGrpOrFldAdmin requRevokeGrpOrFldAdmin = new ImReqRevokeGrpOrFldAdmin(groupId, folderId, uid);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requRevokeGrpOrFldAdmin); 
    }
    
    /**
     * @param groupId
     * @param folderId
     */
    public static void getGroupOrFolderRole(Integer groupId, Integer folderId) {
        // Both ids are passed through unchanged, with no conversion.
        ImReqGetGrpOrFldRole requGetGrpOrFldRole = new ImReqGetGrpOrFldRole(groupId, folderId);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requGetGrpOrFldRole);
    }
    
    /**
     * @param groupId
     * @param folderId
     * @param uids
     * @param reason
     */
    public static void kickUsersFromGroupOrFolder(Integer groupId, Integer folderId, Collection<Long> uids, String reason) {
        // An ArrayList keeps the caller's order and any duplicate ids, unlike the HashSet used for
        // invitations. A null uids collection throws NullPointerException before sending.
        ArrayList<Integer> kickUids = new ArrayList<Integer>();
        for (Long uid : uids) {
            kickUids.add(NumberUtils.longToUint32Int(uid));
        }        
        ImReqKickUserOutOfGrpOrFld requKickUserOutOfGrpOrFld = new ImReqKickUserOutOfGrpOrFld(groupId, folderId, kickUids, reason);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requKickUserOutOfGrpOrFld);        
    }
    
    /**
     * @param groupId
     * @param folderId
     * @param channelId
     * @param chid
     */
    public static void bindChannelToGroup(Integer groupId, Integer folderId, Integer channelId, Long chid) {
        // chid is narrowed from Long, while channelId is already an Integer and is passed through
        // as is.
        int cid = NumberUtils.longToUint32Int(chid);
        ImReqBindChannelIdWithGroup requBindChidWithGrp = new ImReqBindChannelIdWithGroup(groupId, folderId, channelId, cid);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requBindChidWithGrp);
    }
    
    /**
     * @param groupIds
     */
    public static void getBindChannelWithGroupInfo(Collection<Integer> groupIds) {
        // This query sends the whole groupIds collection in one request. It is not split with
        // PacketHelper the way the property queries are.
        ImReqGetBindChannelWithGroupInfo requGetBindChidWithGrpInfo = new ImReqGetBindChannelWithGroupInfo(groupIds);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requGetBindChidWithGrpInfo);            
    }
    
    /**
     * @param groupId
     * @param pageSize
     */
    public static void getGroupMemberPages(Integer groupId, Integer pageSize) {
        // pageSize is forwarded as given; no default or bounds check is applied here.
        ImReqGetGroupMemberPages requGetGrpMemPages = new ImReqGetGroupMemberPages(groupId, pageSize);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requGetGrpMemPages);            
    }
    
    /**
     * @param groupId
     * @param pageNum
     * @param pageSize
     */
    public static void getGroupPageMembers(Integer groupId, Integer pageNum, Integer pageSize) {
        // Forwards pageNum and pageSize as given. Whether pages count from zero or one is up to
        // the request and server, not this method.
        ImReqGetGroupPageMembers requGetGrpPgMem = new ImReqGetGroupPageMembers(groupId, pageNum, pageSize);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requGetGrpPgMem);
    }
    
    /**
     * @param chidList
     */
    public static void getImportChannelTimes(Set<Long> chidList) {
        // Channel ids are narrowed into a HashSet, so the same resulting int is sent only once, in
        // no set order.
        HashSet<Integer> chidlist = new HashSet<Integer>();
        for (Long ids : chidList) {
            chidlist.add(NumberUtils.longToUint32Int(ids));
        }
        ImReqGetImportChannelTimes requGetImpChidTimes = new ImReqGetImportChannelTimes(chidlist);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requGetImpChidTimes);
    }
    
    /**
     * @param channelID
     * @param groupId
     * @param folderId
     * @param targetId
     * @param recvMode
     */
    public static void importChannelToGroup(Integer channelID, Long groupId, Long folderId, Short targetId, Integer recvMode) {
        // Here, unlike most methods, the group and folder ids arrive as Longs and are narrowed.
        // channelID, targetId and recvMode are passed through unchanged.
        int gid = NumberUtils.longToUint32Int(groupId);
        int fid = NumberUtils.longToUint32Int(folderId);
        ImReqImportChannelToGroup requImpChidToGroup = new ImReqImportChannelToGroup(channelID, gid, fid, targetId, recvMode);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requImpChidToGroup);                
    }
    
    /**
     * @param groupIds
     */
    public static void getGroupLogoUrls(Collection<Integer> groupIds) {
        // The full collection goes out in one request, without chunking.
        ImReqGetGroupLogoUrl requGetGrpLogoUrl = new ImReqGetGroupLogoUrl(groupIds);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requGetGrpLogoUrl);        
    }

    /**
     * @param groupId
     * @param name
     * @param relateChatRoomId
     * @param description
     * @param isAllowAutoJoin
     * @param confProxyId
     */
    public static void createGroupFolder(int groupId, String name, String relateChatRoomId, String description , Short isAllowAutoJoin, Short confProxyId) {
        // confProxyId is a Short here, while createGroup takes an Integer. Both it and
        // isAllowAutoJoin are forwarded without defaults or range checks.
        ImReqNewGroupFolder requNewGrpFolder = new ImReqNewGroupFolder(groupId, name, relateChatRoomId, description, isAllowAutoJoin, confProxyId);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requNewGrpFolder);
    }
    
    /**
     * @param gids
     */
    public static void getGroupFolders(Collection<Integer> gids) {
        // Like getGroupLogoUrls, this sends all group ids in a single request with no splitting.
        ImReqGetGroupFolders requGetGroupFolders = new ImReqGetGroupFolders(gids);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requGetGroupFolders);        
    }
    
    /**
     * @param groupId
     * @param tmpFolderId
     * @param realFolderId
     * @param userList
     */
    public static void copyGroupFolderMembers(int groupId, int tmpFolderId, int realFolderId, Collection<Long> userList) {
        // tmpFolderId and realFolderId are passed in that order. The member list is narrowed into
        // an ArrayList, so order and duplicates are kept.
        ArrayList<Integer> uids = new ArrayList<Integer>();
        for (Long usr : userList) {
            uids.add(NumberUtils.longToUint32Int(usr));
        }
        ImReqCopyGroupFolderMembers reqCopyGroupFolderMembers = new ImReqCopyGroupFolderMembers(groupId, tmpFolderId, realFolderId, uids);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(reqCopyGroupFolderMembers);                
    }
    
    /**
     * @param groupId
     * @param folderId
     * @param reason
     */
    public static void deleteGroupFolder(int groupId, int folderId, String reason) {
        // Sends the deletion with reason unchanged; nothing is checked here.
        ImReqDeleteGroupFolder requDelGrpFolder = new ImReqDeleteGroupFolder(groupId, folderId, reason);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requDelGrpFolder);
    }
    
    /**
     * @param groupId
     */
    public static void getGroupMemberSum(int groupId) {
        // Only the group id is sent, so the request has no folder scope.
        ImReqGetGroupMemberSum reqgetGroupMemberSum = new ImReqGetGroupMemberSum(groupId);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(reqgetGroupMemberSum);                
    }
    
    /**
     * @param groupId
     * @param folderId
     * @param userList
     */
    public static void getNonGroupMembers(int groupId, int folderId, Collection<Integer> userList) {
        // userList is already made up of Integers. It is sent whole and unconverted, with no
        // chunking.
        ImReqNonGMember requNonGroupMember = new ImReqNonGMember(groupId, folderId, userList);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(requNonGroupMember);
    }
}
