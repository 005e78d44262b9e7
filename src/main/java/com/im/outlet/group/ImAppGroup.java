/*
 * Static wrappers that turn group and folder operations into ImGroupRequest objects and send each
 * one through the channel module returned by IImProtoMgr.getAppImpl. Every user id is narrowed
 * with NumberUtils.longToUint32Int before it goes into a request, whether it comes alone, in a
 * collection or as a map key. Caller collections are never passed on; their converted contents go
 * into new lists, sets or maps. None of the methods checks its arguments or returns a result.
 */
package com.im.outlet.group;

import com.im.base.NumberUtils;
import com.im.outlet.IImProtoMgr;
import com.im.protocol.channel.group.ImGroupRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Inherits from ImGroup but adds only static methods, so callers need no instance.
 */
public class ImAppGroup extends ImGroup {
	
	/**
	 * appId goes in unchanged; in this class only user ids are converted.
	 */
	public static void getAppGroupList(int appId){
		ImGroupRequest.ImReqGetAppGroupList req = new ImGroupRequest.ImReqGetAppGroupList(appId);
    	IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	/**
	 * Boxed Short and Integer values are passed through as given, null included.
	 */
	public static void createAppGroup(String groupName, String groupDesc, String groupImageUrl, Short level, Short area, Short joinMode, Short activeType, Integer limit, String extra){
		ImGroupRequest.ImReqNewAppGroup req = new ImGroupRequest.ImReqNewAppGroup(groupName, groupDesc, groupImageUrl, level, area, joinMode, activeType, limit, extra);
    	IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	/**
	 * The request carries just the group id and the comment; no user id is sent.
	 */
	public static void joinAppGroup(int groupId, String comment){
		ImGroupRequest.ImReqJoinAppGroup req = new ImGroupRequest.ImReqJoinAppGroup(groupId, comment);
    	IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	public static void quitAppGroupOrFolder(int appId, int groupId){
		ImGroupRequest.ImReqQuitAppGroupOrFolder req = new ImGroupRequest.ImReqQuitAppGroupOrFolder(appId, groupId);
    	IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	public static void approveJoinAppGroup(int groupId, long destUid){
		int destUidInt = NumberUtils.longToUint32Int(destUid); 
		ImGroupRequest.ImReqApproveJoinAppGroupRequest req = new ImGroupRequest.ImReqApproveJoinAppGroupRequest(groupId, destUidInt);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	public static void rejectJoinAppGroup(int groupId, int orgId, long destUid, String reason){
		int destUidInt = NumberUtils.longToUint32Int(destUid); 
		ImGroupRequest.ImReqRejectJoinAppGroupRequest req = new ImGroupRequest.ImReqRejectJoinAppGroupRequest(groupId, orgId, destUidInt, reason);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	/**
	 * Collecting into a HashSet drops duplicate converted ids and loses the caller's order; a null
	 * uids set throws NullPointerException in the loop.
	 */
	public static void inviteUserJoinAppGroupOrFolder(Integer appId, Integer groupId, Set<Long> uids, String invitationCodes, String from, int type){
		HashSet<Integer> lst = new HashSet<Integer>();
		for(Long uid : uids){
			lst.add(NumberUtils.longToUint32Int(uid));
		}
		
		ImGroupRequest.ImReqInviteUserJoinAppGrpOrFld req = new ImGroupRequest.ImReqInviteUserJoinAppGrpOrFld(appId, groupId, lst, invitationCodes, from, type);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	/**
	 * Only desUid is narrowed; the app ids and app types are plain ints passed through.
	 */
	public static void acceptInvitationToJoinGroupOrFolder2(int groupId, int desAppId, long desUid, int desAppType, int orgAppId, int orgAppType) {
		int desUidInt = NumberUtils.longToUint32Int(desUid); 
		ImGroupRequest.ImReqAcceptAppInvitationToJoinGrpOrFld req = new ImGroupRequest.ImReqAcceptAppInvitationToJoinGrpOrFld(groupId, desAppId, desUidInt, desAppType, orgAppId, orgAppType);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	/**
	 * The channel variant carries no group id, unlike acceptInvitationToJoinGroupOrFolder2.
	 */
	public static void acceptInvitationFromChannel2(int desAppId, long desUid, int desAppType, int orgAppType) {
		int desUidInt = NumberUtils.longToUint32Int(desUid); 
		ImGroupRequest.ImReqAcceptAppInvitationToJoinGrpFromChannel req = new ImGroupRequest.ImReqAcceptAppInvitationToJoinGrpFromChannel(desAppId, desUidInt, desAppType, orgAppType);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	public static void rejectInvitationToJoinGroupOrFolder2(int groupId, int desAppId, long desUid, String reason, int desAppType) {
		int desUidInt = NumberUtils.longToUint32Int(desUid); 
		ImGroupRequest.ImReqRejectInvitationToJoinAppGrpOrFld req = new ImGroupRequest.ImReqRejectInvitationToJoinAppGrpOrFld(groupId, desAppId, desUidInt, reason, desAppType);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	/**
	 * Unlike rejectInvitationToJoinGroupOrFolder2, the channel variant sends neither a group id
	 * nor an app type.
	 */
	public static void rejectInvitationFromChannel2(int desAppId, long desUid, String reason) {
		int desUidInt = NumberUtils.longToUint32Int(desUid); 
		ImGroupRequest.ImReqRejectInvitationToJoinAppGrpFromChannel req = new ImGroupRequest.ImReqRejectInvitationToJoinAppGrpFromChannel(desAppId, desUidInt, reason);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	/**
	 * An ArrayList keeps the caller's iteration order and any duplicates, unlike the HashSet used
	 * for invitations.
	 */
	public static void kickUserOutOfAppGroupOrFolder(Integer appId, Integer groupId, Collection<Long> uids) {
		ArrayList<Integer> lst = new ArrayList<Integer>();
		for(Long uid : uids){
			lst.add(NumberUtils.longToUint32Int(uid));
		}
		
		ImGroupRequest.ImReqKickUserOutOfAppGrpOrFld req = new ImGroupRequest.ImReqKickUserOutOfAppGrpOrFld(appId, groupId, lst);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	/**
	 * Only appId and extra are sent; no group id is part of this request.
	 */
	public static void deleteAppGroupOrFolder(Integer appId, String extra) {
		ImGroupRequest.ImReqDelAppGroupOrFolder req = new ImGroupRequest.ImReqDelAppGroupOrFolder(appId, extra);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	public static void addAppGroupAdmin(Integer appId, Integer groupId, Long destUid) {
		int destUidInt = NumberUtils.longToUint32Int(destUid);
		
		ImGroupRequest.ImReqAddAppGrpOrFldAdmin req = new ImGroupRequest.ImReqAddAppGrpOrFldAdmin(appId, groupId, destUidInt);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	public static void revokeAppGroupAdmin(Integer appId, Integer groupId, Long destUid) {
		int destUidInt = NumberUtils.longToUint32Int(destUid);
		
		ImGroupRequest.ImReqRevokeAppGrpOrFldAdmin req = new ImGroupRequest.ImReqRevokeAppGrpOrFldAdmin(appId, groupId, destUidInt);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	/**
	 * Member ids pass through a HashSet, so ids that are equal after conversion are sent once.
	 */
	public static void createAppPrivateGroup(String name, String desc, String imgUrl, Short groupType, Short joinMode, Short activeType, Short industryId, Integer limit, String extra, Integer appId, Set<Long> uids) {
		HashSet<Integer> lst = new HashSet<Integer>();
		for(Long uid : uids){
			lst.add(NumberUtils.longToUint32Int(uid));
		}
		
		ImGroupRequest.ImReqNewAppPrivateGroup req = new ImGroupRequest.ImReqNewAppPrivateGroup(name, desc, imgUrl, groupType, joinMode, activeType, industryId, limit, extra, appId, lst);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	public static void quitAppPrivateGroup(Integer groupId) {
		ImGroupRequest.ImReqQuitAppPrivateGroup req = new ImGroupRequest.ImReqQuitAppPrivateGroup(groupId);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	/**
	 * Same deduplication as private group creation: converted ids go into a HashSet before
	 * sending.
	 */
	public static void inviteUserToAppPrivateGroup(Integer groupId, Set<Long> uids) {
		HashSet<Integer> lst = new HashSet<Integer>();
		for(Long uid : uids){
			lst.add(NumberUtils.longToUint32Int(uid));
		}
		
		ImGroupRequest.ImReqInviteUserToAppPrivateGroup req = new ImGroupRequest.ImReqInviteUserToAppPrivateGroup(groupId, lst);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	/**
	 * Takes an ArrayList, while the batch admin methods accept any Collection; all of them convert
	 * into a new ArrayList in iteration order.
	 */
	public static void kickUserOutOfAppPrivateGroup(Integer groupId, ArrayList<Long> uids) {
		ArrayList<Integer> lst = new ArrayList<Integer>();
		for(Long uid : uids){
			lst.add(NumberUtils.longToUint32Int(uid));
		}
		
		ImGroupRequest.ImReqKickUserOutofAppPrivateGroup req = new ImGroupRequest.ImReqKickUserOutofAppPrivateGroup(groupId, lst);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	/**
	 * Batch form of addAppGroupAdmin: one request carries every converted id instead of one
	 * request per user.
	 */
	public static void addAppGroupAdminBatch(Integer appId, Integer groupId, Collection<Long> uids) {
		ArrayList<Integer> lst = new ArrayList<Integer>();
		for(Long uid : uids){
			lst.add(NumberUtils.longToUint32Int(uid));
		}
		
		ImGroupRequest.ImReqAddAppGrpOrFldAdminBatch req = new ImGroupRequest.ImReqAddAppGrpOrFldAdminBatch(appId, groupId, lst);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	/**
	 * Mirrors addAppGroupAdminBatch, with the same conversion and ordering, but builds the revoke
	 * request.
	 */
	public static void revokeAppGroupAdminBatch(Integer appId, Integer groupId, Collection<Long> uids) {
		ArrayList<Integer> lst = new ArrayList<Integer>();
		for(Long uid : uids){
			lst.add(NumberUtils.longToUint32Int(uid));
		}
		
		ImGroupRequest.ImReqRevokeAppGrpOrFldAdminBatch req = new ImGroupRequest.ImReqRevokeAppGrpOrFldAdminBatch(appId, groupId, lst);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	/**
	 * reason, extra and contactsType go through untouched; only the uids are converted.
	 */
	public static void pullJoinAppGroupFolderBatch(Integer appId, Integer groupId, Collection<Long> uids, String reason, String extra, Integer contactsType) {
		ArrayList<Integer> lst = new ArrayList<Integer>();
		for(Long uid : uids){
			lst.add(NumberUtils.longToUint32Int(uid));
		}
		
		ImGroupRequest.ImReqPullJoinAppGrpFldBatch req = new ImGroupRequest.ImReqPullJoinAppGrpFldBatch(appId, groupId, lst, reason, extra, contactsType);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	/**
	 * Keys are narrowed into a TreeMap, so the request sees entries sorted by converted id; if two
	 * keys convert to the same int, the value put later wins.
	 */
	public static void approvePullJoinAppGroup(Integer orgAppId, Integer groupId, Long orgId, Map<Long, Integer> pulledMap, Integer contactsType, String id, String extra, Integer orgType) {
		int orgIdInt = NumberUtils.longToUint32Int(orgId);
		
		Map<Integer, Integer> map = new TreeMap<Integer, Integer>();
		for(Map.Entry<Long, Integer> entry : pulledMap.entrySet()){
			map.put(NumberUtils.longToUint32Int(entry.getKey()), entry.getValue());
		}
		
		ImGroupRequest.ImReqApprovePullJoinAppGrp req = new ImGroupRequest.ImReqApprovePullJoinAppGrp(orgAppId, groupId, orgIdInt, map, contactsType, id, extra, orgType);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	/**
	 * orgId and each pulled id are narrowed separately; the pulled ids keep the caller's order.
	 */
	public static void rejectPullJoinAppGroup(Integer orgAppId, Integer groupId, Long orgId, Collection<Long> pulledUids, String reason) {
		int orgIdInt = NumberUtils.longToUint32Int(orgId);
		
		ArrayList<Integer> pulledLst = new ArrayList<Integer>();
		for(Long uid : pulledUids){
			pulledLst.add(NumberUtils.longToUint32Int(uid));
		}
		
		ImGroupRequest.ImReqRejectPullJoinAppGrp req = new ImGroupRequest.ImReqRejectPullJoinAppGrp(orgAppId, groupId, orgIdInt, pulledLst, reason);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	/**
	 * Unlike joinAppGroup, the folder join also carries the appId.
	 */
	public static void joinAppFolder(int folderId, int appId, String comment){
		ImGroupRequest.ImReqJoinAppFolder req = new ImGroupRequest.ImReqJoinAppFolder(folderId, appId, comment);
    	IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	/**
	 * dauAppId is passed alongside appId without conversion; only destUid is narrowed.
	 */
	public static void addUserToAppFolder(int appId, int folderId, long destUid, int dauAppId){
		int destUidInt = NumberUtils.longToUint32Int(destUid); 
		ImGroupRequest.ImReqAddUserToAppFoler req = new ImGroupRequest.ImReqAddUserToAppFoler(appId, folderId, destUidInt, dauAppId);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
	
	/**
	 * Unlike deleteAppGroupOrFolder, this request names the folder explicitly by folderId.
	 */
	public static void deleteAppGroupFolder(int appId, int folderId, String extra){
		ImGroupRequest.ImReqDeleteAppGroupFolder req = new ImGroupRequest.ImReqDeleteAppGroupFolder(appId, folderId, extra);
		IImProtoMgr.getInstance().getAppImpl().sendRequest(req);
	}
}
