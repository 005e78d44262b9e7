/*
 * Builds group and folder request objects from the caller's arguments and passes each one to
 * IImProtoMgr.getInstance().getAppImpl().sendRequest, returning nothing to the caller. Id
 * collections for the batch queries first go through PacketHelper.subpackageCollection: a null
 * result means the whole collection goes in one request, and otherwise one request is sent per
 * returned sub-list. User, inviter, feed and channel ids arrive as long and are narrowed to int
 * through NumberUtils.longToUint32Int before they are placed in a request. The class keeps no
 * state of its own, and setGroupProperty is the one method that derives extra data, a change mask
 * built from which arguments are non-null.
 */
package com.im.outlet.group;

import com.im.base.NumberUtils;
import com.im.base.PacketHelper;
import com.im.outlet.IImProtoMgr;
import com.im.protocol.base.ImConst.ImConstGroupPropsMask;
import com.im.protocol.channel.group.ImGroupRequest.*;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Has only static methods and no fields, so calls need no set order here; every method looks up
 * IImProtoMgr.getInstance().getAppImpl() at call time and relies on it being non-null then.
 */
public class ImGroup {

    /**
     * 批量获取群组详细属性
     * @param ids 群组id列表
     */
    public static void  requestGroupDetailProperties(Collection<Integer> ids)
    {
        // When subpackageCollection returns null, the caller's collection goes as is in one
        // request; when it returns sub-lists, one detail request is sent per sub-list, in list
        // order.
        ArrayList<ArrayList<Integer>> subCollection =PacketHelper.subpackageCollection(ids);
        if(subCollection == null)
        {
            ImReqGetGroupDetailProperty req = new ImReqGetGroupDetailProperty(ids);
            IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
        }else{
            for(ArrayList<Integer> item : subCollection)
            {
                ImReqGetGroupDetailProperty req = new ImReqGetGroupDetailProperty(item);
                IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
            }
        }

    }
    /**
     * 批量获取群组简要属性
     * @param groupIds 群组id列表
     */
    public static void  requestGroupSimpleProperties(Collection<Integer> groupIds)
    {
        // Same split-or-send-whole rule as requestGroupDetailProperties, but for simple
        // properties; for example, if the helper returns three sub-lists, three
        // ImReqGetGroupSimpleProperty requests go out.
        ArrayList<ArrayList<Integer>> subCollection =PacketHelper.subpackageCollection(groupIds);
        if(subCollection == null)
        {
            ImReqGetGroupSimpleProperty req = new ImReqGetGroupSimpleProperty(groupIds);
            IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
        }else{
            for(ArrayList<Integer> item : subCollection)
            {
                ImReqGetGroupSimpleProperty req = new ImReqGetGroupSimpleProperty(item);
                IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
            }

        }

    }


    /**
     * 获取子群组的详细属性
     * @param groupId 父群组id
     * @param folderIds 子群组列表
     */
    public static void requestFolderDetailProperties(int groupId,Collection<Integer> folderIds)
    {
        // When the folder ids are split, groupId is repeated in every request, so each sub-request
        // stays scoped to the same parent group.
        ArrayList<ArrayList<Integer>> subCollection =PacketHelper.subpackageCollection(folderIds);
        if(subCollection == null)
        {
            ImReqGetFolderDetailProperty req = new ImReqGetFolderDetailProperty(groupId,folderIds);
            IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
        }else{
            for(ArrayList<Integer> item : subCollection)
            {
                ImReqGetFolderDetailProperty req = new ImReqGetFolderDetailProperty(groupId,item);
                IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
            }

        }

    }

    /**
     * 批量获取群组子结构的简要属性
     * @param groupId 父群组id
     * @param folderIds 子群组列表
     */
    public static void requestFolderSimpleProperties(int groupId,Collection<Integer> folderIds)
    {

        // Same batching rule as requestFolderDetailProperties, with groupId copied into each
        // simple-property sub-request.
        ArrayList<ArrayList<Integer>> subCollection =PacketHelper.subpackageCollection(folderIds);
        if(subCollection == null)
        {
            ImReqGetFolderSimpleProperty req = new ImReqGetFolderSimpleProperty(groupId,folderIds);
            IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
        }else{
            for(ArrayList<Integer> item : subCollection)
            {
                ImReqGetFolderSimpleProperty req = new ImReqGetFolderSimpleProperty(groupId,item);
                IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
            }

        }
    }

    /**
     * 请求自己所加入的群组跟子群组id列表
     */
    public static void requestGroupList()
    {
        ImReqGetGroupList req = new ImReqGetGroupList();
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }

    /**
     * 申请加入群组
     * @param groupId 群组id
     * @param reason 请求原因
     */
    public static void joinGroup(int groupId,String reason)
    {
        // The reason is passed through unchanged, whether empty or null, and no check happens
        // here.
        ImReqJoinGroup req = new ImReqJoinGroup(groupId,reason);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }

    /**
     * 申请加入群组（带验证）
     * @param groupId 申请的群组id
     * @param question 群组给出的问题
     * @param questionType 问题的数据类型
     * @param lastUpdate 拿到问题的时间戳
     * @param reasonOrAnswer 请求原因或者答案
     */
    public static void joinGroupWithVerify(int groupId, String question, int questionType  , long lastUpdate , String reasonOrAnswer) {
        // All five values go into the request as given; no local check ties the answer to the
        // question or lastUpdate.
        ImReqJoinGroupWithVerify req = new ImReqJoinGroupWithVerify(groupId,question,questionType,lastUpdate,reasonOrAnswer);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }

    /**
     * 退出群组或者子群组
     * @param groupId 所要退出的群组id
     * @param folderId 所要退出的子群组
     */
    public static void quitGroupOrFolder(int groupId,int folderId)
    {
        // One method covers both cases: the (groupId, folderId) pair is sent as given, and nothing
        // here decides which of the two is being left.
        ImReqQuitGroupOrFolder req = new ImReqQuitGroupOrFolder(groupId,folderId);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }

    /**
     * 申请加入子群组
     * @param groupId 群组id
     * @param folderId 子群组id
     * @param reason 请求原因
     */
    public static void joinFolder(int groupId,int folderId,String reason){
        ImReqJoinFolder req = new ImReqJoinFolder(groupId,folderId,reason);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }

    /**
     * 发送设置群组消息接收模式
     * @param groupId 群组id
     * @param folderId 子群组id
     * @param disturb 消息接收模式
     */
    public static void setGroupMsgRecvMode(int groupId,int folderId,int disturb)
    {
        // disturb is forwarded as a raw int with no range check, so any value reaches the request.
        ImReqSetGrpMsgRecvMode req = new ImReqSetGrpMsgRecvMode(groupId,folderId,disturb);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }

    /**
     * 根据 群组alias ID 获取群组
     * @param groupAlaisId 群组alias id
     */
    public static void getGroupByAliasId(int groupAlaisId)
    {
        ImReqGetGroupByGroupAlaisId req = new ImReqGetGroupByGroupAlaisId(groupAlaisId);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }

    /**
     * 上报子群组列表
     * @param oldGroupId 群组id
     * @param folderId 子群组id
     * @param existFoldersOfGroup 上报的列表
     */
    public static void reportFolderListUpdate(int oldGroupId,int folderId,Collection<Integer> existFoldersOfGroup)
    {
        // Uses the same split rule as the property queries; oldGroupId and folderId are copied
        // into every sub-request, so a split report goes out as several requests for the same
        // folder.
        ArrayList<ArrayList<Integer>> subCollection =PacketHelper.subpackageCollection(existFoldersOfGroup);
        if(subCollection == null)
        {
            ImReqReportGFolderListUpdate req = new ImReqReportGFolderListUpdate(oldGroupId,folderId,existFoldersOfGroup);
            IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
        }else{
            for(ArrayList<Integer> item : subCollection)
            {
                ImReqReportGFolderListUpdate req = new ImReqReportGFolderListUpdate(oldGroupId,folderId,item);
                IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
            }

        }

    }

    /**
     * 获取自己的群组别名
     */
    public static void requestGroupAlias()
    {
        ImReqGetGroupAlias req = new ImReqGetGroupAlias();
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }



    /**
     * 邀请别人加入群组和子群组
     * @param groupId
     * @param folderId
     * @param userSet
     * @param notes
     * @param verifyNotes
     * @param consultChannel
     */
    public static void inviteUserToJoinGroupOrFolder(Integer groupId, Integer folderId, Set<Long> userSet, String notes, String verifyNotes ,int consultChannel) {
        // A HashSet is used, so ids that are equal after narrowing collapse into one entry and the
        // order sent is unspecified; an empty userSet still sends an invitation with an empty id
        // set.
        Set<Integer> ids = new HashSet<>();
        for (Long uid : userSet) {
            ids.add(NumberUtils.longToUint32Int(uid));
        }
        ImReqInviteUserJoinGrpOrFld imReqInviteUserJoinGrpOrFld = new ImReqInviteUserJoinGrpOrFld(groupId, folderId, ids, notes, verifyNotes, consultChannel);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(imReqInviteUserJoinGrpOrFld);

    }
    /**
     * 接受拉群邀请
     * @param groupId
     * @param folderId
     * @param inviter
     * @param invitationId
     * @param isApproved
     * @param consultId
     */
    public static void acceptInvitationToJoinGroupOrFolder(int groupId, int folderId, long inviter, int invitationId, int isApproved, int consultId) {

        // Only the inviter is narrowed; invitationId, isApproved and consultId are already int and
        // pass straight through.
        int id = NumberUtils.longToUint32Int(inviter);
        ImReqAcceptInvitationToJoinGrpOrFld req = new ImReqAcceptInvitationToJoinGrpOrFld(groupId,folderId,id,invitationId,isApproved,consultId);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }
    /**
     * 拒绝拉群邀请
     * @param groupId
     * @param folderId
     * @param inviter
     * @param reason
     * @param consultId
     */
    public static void rejectInvitationToJoinGroupOrFolder(int groupId, int folderId, long inviter, String reason, int consultId ){
        // Mirrors acceptInvitationToJoinGroupOrFolder, but carries a reason string in place of
        // invitationId and isApproved.
        int id = NumberUtils.longToUint32Int(inviter);
        ImReqRejectInvitationToJoinGrpOrFld req = new ImReqRejectInvitationToJoinGrpOrFld(groupId,folderId,id,reason,consultId);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);

    }

    /**
     * 获取指定群组和子群组的黑名单
     * @param groupId
     * @param folderIdList
     */
    public static void getGroupFolderBanList(int groupId, Collection<Integer> folderIdList) {
        // Batching follows the same null-or-sub-lists rule as the other id queries, and every
        // sub-request carries the same groupId.
        ArrayList<ArrayList<Integer>> subCollection = PacketHelper.subpackageCollection(folderIdList);
        if (subCollection == null) {
            ImReqGetGrpFldBanList req = new ImReqGetGrpFldBanList(groupId,folderIdList);
            IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
        }else {
            for (ArrayList<Integer> list : subCollection) {
                ImReqGetGrpFldBanList req = new ImReqGetGrpFldBanList(groupId, list);
                IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
            }

        }

    }
    /**
     * 获取离线的群通知
     */
    public static void getGroupOfflineActions() {
        ImReqGetGrpOfflineAction req = new ImReqGetGrpOfflineAction();
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }

    /**
     *  同意入群
     * @param groupId
     * @param feedId
     */
    public static void approveJoinGroupRequest(int groupId, long feedId) {
        // feedId is narrowed with the same helper used for user ids before it goes into the
        // request.
        int id = NumberUtils.longToUint32Int(feedId);
        ImReqApproveJoinGroupRequest req = new ImReqApproveJoinGroupRequest(groupId,id);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }
    /**
     * 拒绝入群
     */
    public static void rejectJoinGroupRequest(int groupId, int folderId, long feedId, String reason) {

        // Unlike approveJoinGroupRequest, the rejection also carries a folderId and the caller's
        // reason.
        int id = NumberUtils.longToUint32Int(feedId);
        ImReqRejectJoinGroupRequest req = new ImReqRejectJoinGroupRequest(groupId,folderId,id,reason);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }

    /**
     * 添加用户到群组里
     * @param groupId
     * @param folderId
     * @param userid
     * @param grpNewRole
     */
    public static void addUserToFolder(int groupId, int folderId, long userid, int grpNewRole) {
        // The long user id is narrowed to int; grpNewRole is forwarded without validation.
        int userId = NumberUtils.longToUint32Int(userid);
        ImReqAddUserToFoler req = new ImReqAddUserToFoler(groupId,folderId,userId,grpNewRole);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }

    /**
     * 接受来自频道的邀请加入群组或者子群组
     */
    public static void acceptInvitationFromChannel(int groupId, long invitationService, int  folderId, int state) {

        // invitationService arrives as long and is narrowed the same way as a user id; folderId
        // and state are forwarded unchanged.
        int id = NumberUtils.longToUint32Int(invitationService);
        ImReqAcceptInvitationToJoinGrpFromChannel req = new ImReqAcceptInvitationToJoinGrpFromChannel(groupId , id , folderId , state);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }

    /**
     * 拒绝来自频道的邀请加入群组
     */
    public static void rejectInvitationFromChannel(int groupId, long invitationService, String reason){
        // Same narrowing as acceptInvitationFromChannel, with a reason in place of folderId and
        // state.
        int id = NumberUtils.longToUint32Int(invitationService);
        ImReqRejectInvitationToJoinGrpFromChannel req = new ImReqRejectInvitationToJoinGrpFromChannel(groupId,id,reason);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }
    /**
     * 设置自己的群别名
     */
    public static void setGroupAlias(int groupId,String alias)
    {
        ImReqSetGroupAlias req = new ImReqSetGroupAlias(groupId,alias);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }

    /**
     * 设置成员信息
     */
    public static void setGroupMemberInfo(long uid, int groupId, String nickName, int gender, String phone, String weixin, String position,
                                          String alias, boolean isMuted) {
        // 类型转换
        int userId = NumberUtils.longToUint32Int(uid);
        // 封装请求
        ImReqSetGMemberInfo req = new ImReqSetGMemberInfo(userId,groupId,nickName,gender,phone,weixin,position,alias,isMuted);
        // Every field goes into the request on each call, unlike setGroupProperty, which marks
        // only the changed fields with a mask.
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }

    /**
     * 获取群成员的详细信息
     * @param params
     */
    public static void getDetailGroupMemberInfo(Map<Integer,ArrayList<Long>> params) {

        // A TreeMap orders the outgoing entries by group id, so groups are listed in ascending key
        // order whatever the input map's order; a null group-id key would make TreeMap.put throw
        // NullPointerException.
        Map<Integer,ArrayList<Integer>> param = new TreeMap<>();
        for(Map.Entry<Integer,ArrayList<Long>> entry : params.entrySet()){
            ArrayList<Integer> temp = new ArrayList<>();
            ArrayList<Long> longList = entry.getValue();
            // Each member list keeps its order and duplicates because it is copied element by
            // element into an ArrayList; for example, {7: [3L, 3L, 9L]} becomes a list of three
            // narrowed ids under key 7.
            for(Long id : longList){
                temp.add(NumberUtils.longToUint32Int(id));
            }
            param.put(entry.getKey(), temp);
        }
        // 请求封装
        ImReqGetDetailGMemberInfo req = new ImReqGetDetailGMemberInfo(param);
        // An empty params map still sends a request carrying an empty map.
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);

    }

    /**
     * 创建群组(讨论)
     */
    public static void newPrivateGroup(String groupName, int consultId, Set<Long> userIds, Map<Integer,Integer> RoleSetting) {

        // Duplicates that remain after narrowing are dropped by the HashSet.
        Set<Integer> set = new HashSet<>();
        for (Long id : userIds) {
            set.add(NumberUtils.longToUint32Int(id));
        }
        // Only groupName, consultId, the member set and RoleSetting come from the caller; the
        // other constructor slots get fixed empty strings and zeros, and RoleSetting is passed on
        // with its Integer keys unchanged.
        ImReqNewPrivateGroup req = new ImReqNewPrivateGroup(groupName, "", "", (short) 0, (short) 0, (short) 0, (short) 0, 0, "" ,consultId,set,RoleSetting);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);

    }

    /**
     * 邀请加入群组(讨论)
     */
    public static void inviteJoinDiscussionGroup( int groupId, Set<Long> userIds, Map<Long,Integer> RoleSetting) {
        // User ids are narrowed into a HashSet, so duplicates collapse into one entry.
        Set<Integer> toUser = new HashSet<>();
        for (Long ids : userIds) {
            toUser.add( NumberUtils.longToUint32Int(ids));
        }

        // RoleSetting keys are narrowed one by one into a TreeMap; if two long keys yield the same
        // int, the later entry in iteration order replaces the earlier one, and the map is sent
        // sorted by the narrowed key.
        Map<Integer,Integer> role = new TreeMap<>();
        for (Map.Entry<Long, Integer> en : RoleSetting.entrySet()) {
            role.put(NumberUtils.longToUint32Int(en.getKey()),en.getValue());
        }

        ImReqInviteJoinDiscussionGroup req = new ImReqInviteJoinDiscussionGroup(groupId, toUser , role);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);

    }

    /**
     * 退出群组(讨论)
     */
    public static void quitDiscussionGroup(int groupId){

        ImReqQuitDiscussionGroup req = new ImReqQuitDiscussionGroup(groupId);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);

    }

    /**
     * Creates a top-level group by passing every argument into ImReqNewGroup as given, with no
     * mask and no default substitution, unlike setGroupProperty.
     */
    public static void newGroup(String groupName,String displayName, String desc, Short groupType, Short isJoinNeedTip, Short isSendRecord, Short groupTitle, Integer orgId,  String extension) {

        ImReqNewGroup req = new ImReqNewGroup(groupName, displayName,desc, groupType, isJoinNeedTip, isSendRecord, groupTitle, orgId, extension);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);

    }
    /**
     * 修改群组属性，只有非空的参数会计入掩码
     */
    public static void setGroupProperty(Integer groupId,String groupName,String displayName, String desc, Short groupType, Short isJoinNeedTip, Short isSendRecord, Short groupTitle, Integer orgId,  String extension){

        // These locals fill any property slot the caller left null, so the request's property
        // fields never get null from this method; only fields counted in the mask take caller
        // values.
        String groupname = "";
        String desc2 = "";
        String groupdisplayName = "";
        Short grouptype = (short)4;
        Short isjoinneedtip = (short)2;
        Short issendrecord = (short)-1;
        Short grouptitle = (short)-1;
        Integer orgid = -1;
        String extension2 = "";

        // Each accepted argument adds its own mask constant, so the final value is the sum of the
        // constants for the fields being changed; for example, with only groupName and desc given,
        // mask equals groupPropsMask1.shortValue() plus groupPropsMask2.shortValue(), and all
        // other slots keep their defaults.
        int mask = 0;
        if (groupName != null){
            mask += ImConstGroupPropsMask.groupPropsMask1.shortValue();
            groupname = groupName;
        }

        if (displayName != null){
            mask += ImConstGroupPropsMask.groupPropsMask4.shortValue();
            groupdisplayName = displayName;
        }

        if (desc != null){
            mask += ImConstGroupPropsMask.groupPropsMask2.shortValue();
            desc2 = desc;
        }
        // groupType counts only when it is at most 4; a value such as 5 is left out of the mask
        // and the slot keeps the default 4, while any value up to 4, negatives included, is
        // accepted. The null check comes first, so a null Short is never unboxed.
        if (groupType != null && groupType <= 4){
            mask += ImConstGroupPropsMask.groupPropsMask8.shortValue();
            grouptype = groupType;
        }
        // Same rule as groupType but with an upper bound of 2; for example, isJoinNeedTip 3 leaves
        // the mask unchanged and the slot at 2.
        if (isJoinNeedTip != null && isJoinNeedTip <= 2){
            mask += ImConstGroupPropsMask.groupPropsMask16.shortValue();
            isjoinneedtip = isJoinNeedTip;
        }
        if (isSendRecord != null){
            mask += ImConstGroupPropsMask.groupPropsMask32.shortValue();
            issendrecord = isSendRecord;
        }
        if (groupTitle != null){
            mask += ImConstGroupPropsMask.groupPropsMask64.shortValue();
            grouptitle = groupTitle;
        }
        if (orgId != null){
            mask += ImConstGroupPropsMask.groupPropsMask128.shortValue();
            orgid = orgId;
        }
        if(extension != null){
            mask += ImConstGroupPropsMask.groupPropsMask1024.shortValue();
            extension2 = extension;
        }

        // Converts the int sum to the Short the request takes by way of its decimal string; a sum
        // outside the short range would make parseShort throw NumberFormatException instead of
        // wrapping.
        Short disposeMask = Short.parseShort(String.valueOf(mask));
        ImReqSetGroupProperty req = new ImReqSetGroupProperty(groupId,groupname,groupdisplayName ,desc2,grouptype,isjoinneedtip,issendrecord,grouptitle,orgid,extension2,disposeMask);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }
    /**
     *  添加群管理员
     */
    public static void addGroupOrFolderAdmin(Integer groupId, Integer folderId, Long userId) {
        // Only userId is narrowed; groupId and folderId are forwarded as the boxed Integers given.
        int id = NumberUtils.longToUint32Int(userId);
        ImReqAddGrpOrFldAdmin req = new ImReqAddGrpOrFldAdmin(groupId,folderId,id);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);

    }
    /**
     *  撤销群管理员
     */
    public static void revokeGroupOrFolderAdmin(Integer groupId, Integer folderId, Long userId){

        // Same conversion as addGroupOrFolderAdmin, sent as a revoke request.
        int id = NumberUtils.longToUint32Int(userId);
        ImReqRevokeGrpOrFldAdmin req = new ImReqRevokeGrpOrFldAdmin(groupId,folderId,id);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }
    /**
     *  获取在群组或子群组中的角色
     */
    public static void getGroupOrFolderRole(Integer groupId, Integer folderId){

        ImReqGetGrpOrFldRole req = new ImReqGetGrpOrFldRole(groupId, folderId);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }

    /**
     *  踢出群成员
     */
    @Deprecated
    public static void kickUsersOutOfGroupOrFolder(Integer groupId, Integer folderId, Collection<Long> ids) {
        // Kicked ids keep their order and duplicates in an ArrayList; this variant always sends an
        // empty reason string, while kickUsersOutWithReason sends the caller's reason.
        ArrayList<Integer> targets = new ArrayList<>();
        for (Long id : ids) {
            targets.add(NumberUtils.longToUint32Int(id));
        }
        ImReqKickUserOutOfGrpOrFld req = new ImReqKickUserOutOfGrpOrFld(groupId, folderId, targets,"");
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
}

    /**
     *  踢出群成员(带Reason)
     */

    public static void kickUsersOutWithReason(Integer groupId, Integer folderId, Collection<Long> ids,String reason) {
        // Same id conversion as kickUsersOutOfGroupOrFolder, with the reason passed through
        // unchanged.
        ArrayList<Integer> targets = new ArrayList<>();
        for (Long id : ids) {
            targets.add(NumberUtils.longToUint32Int(id));
        }
        ImReqKickUserOutOfGrpOrFld req = new ImReqKickUserOutOfGrpOrFld(groupId, folderId, targets, reason);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }

    /**
     *  绑定频道ID到群或者子群组
     */
    public static void bindChannelIdWithGroup(Integer type, Integer groupId, Integer folderId, Long channelId) {
        // Only the channel id is narrowed from long; type, groupId and folderId are forwarded
        // without checks.
        int id = NumberUtils.longToUint32Int(channelId);
        ImReqBindChannelIdWithGroup req = new ImReqBindChannelIdWithGroup(type, groupId, folderId, id);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);

    }

    /**
     *  获取绑定到群的频道信息
     */
    public static void getBindChannelWithGroupInfo(Collection<Integer> folderId){
        // The folder id collection goes whole into one request, without the PacketHelper split
        // used by the property queries.
        ImReqGetBindChannelWithGroupInfo req = new ImReqGetBindChannelWithGroupInfo(folderId);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }

    /**
     *  获取群成员页号
     */
    public static void getGroupMemberPages(Integer groupId, Integer folderId){

        ImReqGetGroupMemberPages req = new ImReqGetGroupMemberPages(groupId ,folderId);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }

    /**
     *  根据页号获取群成员
     */
    public static void getGroupPageMembers(Integer groupId, Integer pageId, Integer memberNum){

        // pageId and memberNum are forwarded as given, and no paging bounds are checked here.
        ImReqGetGroupPageMembers req = new ImReqGetGroupPageMembers(groupId ,pageId, memberNum);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);

    }

    /**
     *  获取频道的导入次数
     */
    public static void getImportChannelTimes(Set<Long> idList){

        // Channel ids are narrowed into a HashSet, so an id that repeats after narrowing is sent
        // once.
        Set<Integer> ids = new HashSet<>();
        for (Long id : idList) {
            ids.add(NumberUtils.longToUint32Int(id));
        }

        ImReqGetImportChannelTimes req = new ImReqGetImportChannelTimes(ids);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }

    /**
     *  导入频道
     */
    public static void importChannelToGroup(Integer type, Long channelId, Long channelOwner, Short channelType, Integer folderId) {

        // channelId and channelOwner are narrowed separately; type, channelType and folderId pass
        // through unchanged.
        int id = NumberUtils.longToUint32Int(channelId);
        int owner = NumberUtils.longToUint32Int(channelOwner);
        ImReqImportChannelToGroup req = new ImReqImportChannelToGroup(type, id, owner, channelType, folderId);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);

    }

    /**
     *  获取群组头像地址
     */
    public static void getGroupLogoUrl(Collection<Integer> grouphId){

        // Sent as one request with no splitting, like getBindChannelWithGroupInfo.
        ImReqGetGroupLogoUrl req = new ImReqGetGroupLogoUrl(grouphId);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }

    /**
     * 创建子群组
     */
    public static void newGroupFolder(int groupId, String groupName, String displayName, String desc, Short type, Short isJoinNeedTip){

        // All folder settings go in as given, with no mask or defaults, unlike setGroupProperty.
        ImReqNewGroupFolder req = new ImReqNewGroupFolder(groupId, groupName, displayName, desc, type, isJoinNeedTip);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);


    }
    // 获取群组的子群组
    public static void getGroupFolders(Collection<Integer> folderId){

        // The whole collection goes in one request with no splitting.
        ImReqGetGroupFolders req = new ImReqGetGroupFolders(folderId);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);

    }
    // copy群子结构成员列表
    public static void copyGroupFolderMembers(int groupId, int folderId, int srcfolderId, Collection<Long> ids) {

        // Target ids are copied into an ArrayList in the order of ids, keeping duplicates;
        // folderId and srcfolderId are forwarded unchanged.
        ArrayList<Integer> targetIds = new ArrayList<>();
        for (Long id : ids) {
            targetIds.add(NumberUtils.longToUint32Int(id));
        }

        ImReqCopyGroupFolderMembers req = new ImReqCopyGroupFolderMembers(groupId, folderId, srcfolderId, targetIds);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }

    // 删除子群组
    public static void deleteGroupFolder(int groupId, int folderId, String reason){

        ImReqDeleteGroupFolder req = new ImReqDeleteGroupFolder(groupId, folderId, reason);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);

    }

    // 获取群成员数量
    public static void getGroupMemberSum(int groupId){
        ImReqGetGroupMemberSum req = new ImReqGetGroupMemberSum(groupId);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }

    // 发送非群成员列表请求
    public static void addNonGroupMembers(int grpId, int foldId, Collection<Long> members){
        // Narrowed member ids keep their input order and duplicates in an ArrayList.
        ArrayList<Integer> memberList = new ArrayList<>();
        for (Long testing: members) {
            memberList.add(NumberUtils.longToUint32Int(testing));
        }
        ImReqNonGMember req = new ImReqNonGMember(grpId, foldId, memberList);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }

    // 获取签名
    public static void getGroupSign(int orgId, int objId, int objType, String phoneNumberArea ){
        // All four arguments are forwarded unchanged, and phoneNumberArea is not checked here.
        ImReqGetGroupSign req = new ImReqGetGroupSign(orgId,objId,objType,phoneNumberArea);
        IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
    }

    /**
     * 对比主用户和对方用户，return  -1 参数不合法，0是自己，1是其他用户
     */
    public static int compareOwnerAndTarget(int ownerId,int targetId)
    {
        // Checks run in order: a non-positive owner or a negative target gives -1 first, so owner
        // 0 with target 0 yields -1 rather than 0.
        if(ownerId <=0 || targetId <0)return -1;

        // A target of 0 counts as the owner, as does an exact match; with owner 5, target 5 or 0
        // gives 0, target 7 gives 1 and target -1 gives -1.
        if(targetId == ownerId || targetId == 0)return 0;

        return 1;

    }

}
