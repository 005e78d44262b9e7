/*
 * Defines the group, folder and app-group request messages of this protocol as static nested
 * subclasses of ImChannelBaseReq, one class per command. A caller builds a request through its
 * constructor, which stores the arguments in public or package-private fields. The caller then
 * calls marshall, which pushes those fields into the base request with the inherited push helpers
 * in a fixed order and returns super.marshall(), so the push order is the payload layout the
 * receiver must decode. getCommandId returns the class's COMMAND_ID constant, and no two classes
 * here share one. Three classes declare no fields and keep the base marshall unchanged.
 */
package com.im.protocol.channel.group;

import com.im.protocol.base.ImGroupProtocol;
import com.im.protocol.channel.ImChannelRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The outer class adds no members of its own beyond the nested request types; each of these is
 * used by constructing it, then calling marshall and getCommandId.
 */
public class ImGroupRequest extends ImChannelRequest {
	/**
	 * Request 276 carries three boxed ids plus a free-form extra string; all four fields are
	 * public, so a caller may change them after construction and before marshall.
	 */
	public static class ImReqGetGroupSign extends ImChannelBaseReq{
		public static final int COMMAND_ID = 276;

		public Integer groupId;
		public Integer folderId;
		public Integer uid;
		public String extra;

		public ImReqGetGroupSign(Integer groupId, Integer folderId, Integer uid, String extra){
			this.groupId = groupId;
			this.folderId = folderId;
			this.uid = uid;
			this.extra = extra;
		}

		/**
		 * The payload order is groupId, folderId, uid, then extra; this sequence alone decides the
		 * bytes, and reordering these pushes changes what the receiver decodes.
		 */
		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushInt(folderId);
			pushInt(uid);
			pushString(extra);
			// super.marshall() is called only after every push, so the base builds its result with
			// this request's fields already added.
			return super.marshall();
		}

		/**
		 * Returns the class constant rather than a stored value, so every instance of this class
		 * reports 276.
		 */
		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Request 275 sends one group and folder pair with a collection of user ids; uids is kept by
	 * reference, so changes to the caller's collection before marshall show up in the payload.
	 */
	public static class ImReqNonGMember extends ImChannelBaseReq{
		public static final int COMMAND_ID = 275;

		public int groupId;
		public int folderId;
		public Collection<Integer> uids;

		public ImReqNonGMember(int groupId, int folderId, Collection<Integer> uids){
			this.groupId = groupId;
			this.folderId = folderId;
			this.uids = uids;
		}

		/**
		 * The uid collection is pushed with Integer.class as its element type, after the two fixed
		 * ints; no null or empty check is made on uids here.
		 */
		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushInt(folderId);
			pushCollection(uids, Integer.class);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Request 151 carries only a group id; the constructor takes a primitive int and autoboxes it,
	 * so this Integer field starts non-null.
	 */
	public static class ImReqGetGroupMemberSum extends ImChannelBaseReq{
		public static final int COMMAND_ID = 151;

		public Integer groupId;

		public ImReqGetGroupMemberSum(int groupId){
			this.groupId = groupId;
		}

		@Override
		public byte[] marshall(){
			pushInt(groupId);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Request 147 describes a new group together with its initial members and their roles.
	 */
	public static class ImReqNewPrivateGroup extends ImChannelBaseReq{
		public static final int COMMAND_ID = 147;

		public String name;
		public String description;
		public String notice;
		public Short level;
		public Short category;
		public Short visibility;
		public Short joinMode;
		public Integer ownerUid;
		public String avatarUrl;
		public Integer createTime;
		public Collection<Integer> memberUids;
		public Map<Integer, Integer> memberRoles;

		/**
		 * The constructor takes memberUids as a Set, so the stored uids hold no duplicates, and it
		 * keeps both the set and the role map by reference.
		 */
		public ImReqNewPrivateGroup(String name, String description, String notice, Short level,
				Short category, Short visibility, Short joinMode, Integer ownerUid,
				String avatarUrl, Integer createTime, Set<Integer> memberUids, Map<Integer, Integer> memberRoles){
			this.name = name;
			this.description = description;
			this.notice = notice;
			this.level = level;
			this.category = category;
			this.visibility = visibility;
			this.joinMode = joinMode;
			this.ownerUid = ownerUid;
			this.avatarUrl = avatarUrl;
			this.createTime = createTime;
			this.memberUids = memberUids;
			this.memberRoles = memberRoles;
		}

		/**
		 * The layout is three strings, four shorts, the owner int, the avatar string, the create
		 * time int, then the member collection and the role map with Integer.class values; the
		 * first nine pushes match ImReqNewGroup and ImReqNewAppGroup, and the last three extend
		 * that body.
		 */
		@Override
		public byte[] marshall(){
			pushString(name);
			pushString(description);
			pushString(notice);
			pushShort(level);
			pushShort(category);
			pushShort(visibility);
			pushShort(joinMode);
			pushInt(ownerUid);
			pushString(avatarUrl);
			pushInt(createTime);
			pushCollection(memberUids, Integer.class);
			pushMap(memberRoles, Integer.class);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Request 123 targets users by appId and targetId; the constructor has no parameters for
	 * reasonCode or reason and fixes them to zero and the empty string, but both fields are public
	 * and can be overwritten before marshall.
	 */
	public static class ImReqKickUserOutOfAppGrpOrFld extends ImChannelBaseReq{
		public static final int COMMAND_ID = 123;

		public Integer appId;
		public byte reasonCode;
		public Integer targetId;
		public Collection<Integer> uids;
		public String reason;

		public ImReqKickUserOutOfAppGrpOrFld(Integer appId, Integer targetId, Collection<Integer> uids){
			this.appId = appId;
			this.reasonCode = (byte)0;
			this.targetId = targetId;
			this.uids = uids;
			this.reason = "";
		}

		/**
		 * reasonCode goes through pushByte between the two ints, so the payload reads int, byte,
		 * int, uid collection, string; ImReqKickUserOutOfGrpOrFld uses the same shape with groupId
		 * and folderId.
		 */
		@Override
		public byte[] marshall(){
			pushInt(appId);
			pushByte(reasonCode);
			pushInt(targetId);
			pushCollection(uids, Integer.class);
			pushString(reason);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Request 122 carries an app id, a channel id and a reason string, pushed in that order as
	 * int, int, string.
	 */
	public static class ImReqRejectInvitationToJoinAppGrpFromChannel extends ImChannelBaseReq{
		public static final int COMMAND_ID = 122;

		public int appId;
		public int channelId;
		public String reason;

		public ImReqRejectInvitationToJoinAppGrpFromChannel(int appId, int channelId, String reason){
			this.appId = appId;
			this.channelId = channelId;
			this.reason = reason;
		}

		@Override
		public byte[] marshall(){
			pushInt(appId);
			pushInt(channelId);
			pushString(reason);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Request 121 has the int, int, int, string, int shape also used by
	 * ImReqRejectInvitationToJoinGrpOrFld, but here appId leads and there is no uid.
	 */
	public static class ImReqRejectInvitationToJoinAppGrpOrFld extends ImChannelBaseReq{
		public static final int COMMAND_ID = 121;

		public int appId;
		public int groupId;
		public int folderId;
		public String reason;
		public int type;

		public ImReqRejectInvitationToJoinAppGrpOrFld(int appId, int groupId, int folderId, String reason, int type){
			this.appId = appId;
			this.groupId = groupId;
			this.folderId = folderId;
			this.reason = reason;
			this.type = type;
		}

		@Override
		public byte[] marshall(){
			pushInt(appId);
			pushInt(groupId);
			pushInt(folderId);
			pushString(reason);
			pushInt(type);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Request 120 is four ints, pushed in the constructor's parameter order: appId, channelId,
	 * groupId, uid.
	 */
	public static class ImReqAcceptAppInvitationToJoinGrpFromChannel extends ImChannelBaseReq{
		public static final int COMMAND_ID = 120;

		public int appId;
		public int channelId;
		public int groupId;
		public int uid;

		public ImReqAcceptAppInvitationToJoinGrpFromChannel(int appId, int channelId, int groupId, int uid){
			this.appId = appId;
			this.channelId = channelId;
			this.groupId = groupId;
			this.uid = uid;
		}

		@Override
		public byte[] marshall(){
			pushInt(appId);
			pushInt(channelId);
			pushInt(groupId);
			pushInt(uid);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Request 119 pushes six ints in declaration order; request 81 also has six ints, but it drops
	 * appId and appends flag.
	 */
	public static class ImReqAcceptAppInvitationToJoinGrpOrFld extends ImChannelBaseReq{
		public static final int COMMAND_ID = 119;

		public int appId;
		public int groupId;
		public int folderId;
		public int uid;
		public int inviterUid;
		public int type;

		public ImReqAcceptAppInvitationToJoinGrpOrFld(int appId, int groupId, int folderId, int uid, int inviterUid, int type){
			this.appId = appId;
			this.groupId = groupId;
			this.folderId = folderId;
			this.uid = uid;
			this.inviterUid = inviterUid;	
			this.type = type;
		}
		
		@Override
		public byte[] marshall(){
			pushInt(appId);
			pushInt(groupId);
			pushInt(folderId);
			pushInt(uid);
			pushInt(inviterUid);
			pushInt(type);			
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}
	
	/**
	 * Request 118 identifies the applicant by group and uid and puts the reason string last;
	 * unlike request 88 it carries an appId and no type.
	 */
	public static class ImReqRejectJoinAppGroupRequest extends ImChannelBaseReq{
		public static final int COMMAND_ID = 118;

		public int appId;
		public int groupId;
		public int uid;
		public String reason;

		public ImReqRejectJoinAppGroupRequest(int appId, int groupId, int uid, String reason){
			this.appId = appId;
			this.groupId = groupId;
			this.uid = uid;
			this.reason = reason;
		}

		@Override
		public byte[] marshall(){
			pushInt(appId);
			pushInt(groupId);
			pushInt(uid);
			pushString(reason);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Request 117 carries only appId and requestId, so the request being approved is named by its
	 * id alone rather than by group and uid; request 87 has the same two-int shape with groupId
	 * first.
	 */
	public static class ImReqApproveJoinAppGroupRequest extends ImChannelBaseReq{
		public static final int COMMAND_ID = 117;

		public int appId;
		public int requestId;

		public ImReqApproveJoinAppGroupRequest(int appId, int requestId){
			this.appId = appId;
			this.requestId = requestId;
		}

		@Override
		public byte[] marshall(){
			pushInt(appId);
			pushInt(requestId);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Request 116's fields are package-private, so code outside this package can set them only
	 * through the constructor.
	 */
	public static class ImReqJoinAppGroup extends ImChannelBaseReq{
		public static final int COMMAND_ID = 116;

		int appId;
		String password;

		public ImReqJoinAppGroup(int appId, String password){
			this.appId = appId;
			this.password = password;
		}

		/**
		 * The password string follows the app id and is passed to pushString exactly as the caller
		 * gave it.
		 */
		@Override
		public byte[] marshall(){
			pushInt(appId);
			pushString(password);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Request 115 has the same nine-field body as request 102; only the command id differs, so a
	 * layout change made to one class does not carry over to the other.
	 */
	public static class ImReqNewAppGroup extends ImChannelBaseReq{

		public static final int COMMAND_ID = 115;

		public String name;
		public String description;
		public String notice;
		public Short level;
		public Short category;
		public Short visibility;
		public Short joinMode;
		public Integer ownerUid;
		public String avatarUrl;
		
		public ImReqNewAppGroup(String name, String description, String notice, Short level,
				Short category, Short visibility, Short joinMode, Integer ownerUid, 
				String avatarUrl){
			this.name = name;
			this.description = description;
			this.notice = notice;
			this.level = level;
			this.category = category;
			this.visibility = visibility;
			this.joinMode = joinMode;
			this.ownerUid = ownerUid;
			this.avatarUrl = avatarUrl;
		}

		@Override
		public byte[] marshall(){
			pushString(name);
			pushString(description);
			pushString(notice);
			pushShort(level);
			pushShort(category);
			pushShort(visibility);
			pushShort(joinMode);
			pushInt(ownerUid);
			pushString(avatarUrl);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Request 114 carries a single boxed appId taken straight from the caller.
	 */
	public static class ImReqGetAppGroupList extends ImChannelBaseReq{

		public static final int COMMAND_ID = 114;
		
		public Integer appId;
		
		public ImReqGetAppGroupList(Integer appId){
			this.appId = appId;
		}

		@Override
		public byte[] marshall(){
			pushInt(appId);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	
	
	/**
	 * Request 113 mixes push widths: three ints, then flags through pushShort, then type through
	 * pushInt, so the receiver must read a short at the fourth position.
	 */
	public static class ImReqImportChannelToGroup extends ImChannelBaseReq{

		public static final int COMMAND_ID = 113;
		
		public Integer channelId;
		public Integer groupId;
		public Integer appId;
		public Short flags;
		public Integer type;
		
		public ImReqImportChannelToGroup(final Integer channelId, final Integer groupId,
				final Integer appId, final Short flags, final Integer type){
			this.channelId = channelId;
			this.groupId = groupId;
			this.appId = appId;
			this.flags = flags;
			this.type = type;
		}

		@Override
		public byte[] marshall(){
			pushInt(channelId);
			pushInt(groupId);
			pushInt(appId);
			pushShort(flags);
			pushInt(type);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}
	
	
	/**
	 * Request 112 sends only channel ids; because the constructor takes a Set, the ids reach the
	 * collection without duplicates.
	 */
	public static class ImReqGetImportChannelTimes extends ImChannelBaseReq{

		public static final int COMMAND_ID = 112;
		
		public Collection<Integer> channelIds;
		
		public ImReqGetImportChannelTimes(Set<Integer> channelIds){
			this.channelIds = channelIds;
		}

		@Override
		public byte[] marshall(){
			pushCollection(channelIds, Integer.class);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}
	
	
	
	/**
	 * Request 111 sends groupId, page and pageSize; no range check is made on page or pageSize, so
	 * zero or negative values are pushed as given.
	 */
	public static class ImReqGetGroupPageMembers extends ImChannelBaseReq{
		
		public static final int COMMAND_ID = 111;

		public Integer groupId;
		public Integer page;
		public Integer pageSize;

		public ImReqGetGroupPageMembers(final Integer groupId, final Integer page, final Integer pageSize){
			this.groupId = groupId;
			this.page = page;
			this.pageSize = pageSize;
		}
		
		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushInt(page);
			pushInt(pageSize);
			return super.marshall();
		}
		
		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}
	
	
	/**
	 * Request 110 differs from 111 only by omitting pageSize: it pushes groupId, then page.
	 */
	public static class ImReqGetGroupMemberPages extends ImChannelBaseReq{
		
		public static final int COMMAND_ID = 110;

		public Integer groupId;
		public Integer page;

		public ImReqGetGroupMemberPages(final Integer groupId, final Integer page){
			this.groupId = groupId;
			this.page = page;
		}
		
		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushInt(page);
			return super.marshall();
		}
		
		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}
	
	
	/**
	 * Request 109 sends a collection of channel ids and nothing else, with Integer.class as the
	 * element type.
	 */
	public static class ImReqGetBindChannelWithGroupInfo extends ImChannelBaseReq{
		
		public static final int COMMAND_ID = 109;
		
		public Collection<Integer> channelIds;
		
		
		public ImReqGetBindChannelWithGroupInfo(Collection<Integer> channelIds){
			this.channelIds = channelIds;
		}
		
		@Override
		public byte[] marshall()
		{
			pushCollection(channelIds, Integer.class);
			return super.marshall();
		}
		
		@Override
		public int getCommandId()
		{
			return COMMAND_ID;
		}
	}
	
	
	/**
	 * Request 108 sends four ints in the order channelId, groupId, appId, uid, which is also the
	 * constructor's parameter order, so a mixed-up argument lands in the wrong slot of the
	 * payload.
	 */
	public static class ImReqBindChannelIdWithGroup extends ImChannelBaseReq{
		
		public static final int COMMAND_ID = 108;
		
		public Integer channelId;
		public Integer groupId;
		public Integer appId;
		public Integer uid;
		
		
		public ImReqBindChannelIdWithGroup(Integer channelId, Integer groupId, Integer appId, Integer uid){
			this.channelId = channelId;
			this.groupId = groupId;
			this.appId = appId;
			this.uid = uid;
		}
		
		@Override
		public byte[] marshall()
		{
			pushInt(channelId);
			pushInt(groupId);
			pushInt(appId);
			pushInt(uid);
			return super.marshall();
		}
		
		@Override
		public int getCommandId()
		{
			return COMMAND_ID;
		}
	}
	
	
	/**
	 * Request 107 accepts a reason from the caller but fixes reasonCode to zero; reasonCode is a
	 * public primitive byte, so it can be set after construction.
	 */
	public static class ImReqKickUserOutOfGrpOrFld extends ImChannelBaseReq{
		
		public static final int COMMAND_ID = 107;
		
		public Integer groupId;
		public byte reasonCode;
		public Integer folderId;
		public Collection<Integer> uids;
		public String reason;
		
		public ImReqKickUserOutOfGrpOrFld(final Integer groupId, final Integer folderId,
				final Collection<Integer> uids, final String reason){
			this.groupId = groupId;
			this.reasonCode = (byte)0;
			this.folderId = folderId;
			this.uids = uids;
			this.reason = reason;
		}
		
		
		/**
		 * The byte-sized reasonCode sits between groupId and folderId, giving int, byte, int, uid
		 * collection, reason string.
		 */
		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushByte(reasonCode);
			pushInt(folderId);
			pushCollection(uids, Integer.class);
			pushString(reason);
			return super.marshall();
		}
		
		@Override
		public int getCommandId(){
            return COMMAND_ID;
        }
	}
	
		
	/**
	 * Request 106 carries only groupId and uid as two ints, with no folder field.
	 */
	public static class ImReqGetGrpOrFldRole extends ImChannelBaseReq {
		public static final int COMMAND_ID = 106;
		
		public Integer groupId;
		public Integer uid;
		
		public ImReqGetGrpOrFldRole(final Integer groupId, final Integer uid){
			this.groupId = groupId;
			this.uid = uid;
		}
		
		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushInt(uid);
			return super.marshall();
		}
		
		@Override
		public int getCommandId(){
            return COMMAND_ID;
        }
	}
	

	/**
	 * Requests 105 and 104 have identical bodies of groupId, folderId and uid as ints; only
	 * getCommandId tells the two messages apart.
	 */
	public static class ImReqRevokeGrpOrFldAdmin extends ImChannelBaseReq {
		
		public static final int COMMAND_ID = 105;
		
		public Integer groupId;
		public Integer folderId;
		public Integer uid;
		
		public ImReqRevokeGrpOrFldAdmin(final Integer groupId, final Integer folderId, final Integer uid){
			this.groupId = groupId;
			this.folderId = folderId;
			this.uid = uid;
		}

		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushInt(folderId);
			pushInt(uid);
			return super.marshall();
		}
		
		@Override
		public int getCommandId(){
            return COMMAND_ID;
        }
	}
	
	
	public static class ImReqAddGrpOrFldAdmin extends ImChannelBaseReq {
		
		public static final int COMMAND_ID = 104;
		
		public Integer groupId;
		public Integer folderId;
		public Integer uid;
		
		public ImReqAddGrpOrFldAdmin(final Integer groupId, final Integer folderId, final Integer uid){
			this.groupId = groupId;
			this.folderId = folderId;
			this.uid = uid;
		}

		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushInt(folderId);
			pushInt(uid);
			return super.marshall();
		}
		
		@Override
		public int getCommandId(){
            return COMMAND_ID;
        }
	}
	
	
	/**
	 * Request 103 sends groupId first and then the property fields; its flags is an Integer pushed
	 * as an int, while ImReqNewGroupFolder pushes its flags as a short.
	 */
	public static class ImReqSetGroupProperty extends ImChannelBaseReq {

		public static final int COMMAND_ID = 103;
	
		public Integer groupId;
		public String name;
		public String description;
		public String notice;
		public Short level;
		public Short category;
		public Short visibility;
		public Short joinMode;
		public Integer flags;
		public String avatarUrl;
		public Short sortOrder;
		
	
		public ImReqSetGroupProperty(Integer groupId, String name, String description, String notice,
				Short level, Short category, Short visibility, Short joinMode, Integer flags,
				String avatarUrl, Short sortOrder){
			this.groupId = groupId;
			this.name = name;
			this.description = description;
			this.notice = notice;
			this.level = level;
			this.category = category;
			this.visibility = visibility;
			this.joinMode = joinMode;
			this.flags = flags;
			this.avatarUrl = avatarUrl;
			this.sortOrder = sortOrder;
		}
		
		/**
		 * The layout is int, three strings, four shorts, the flags int, the avatar string and the
		 * sortOrder short; every property is pushed on each call, whatever its value.
		 */
		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushString(name);
			pushString(description);
			pushString(notice);
			pushShort(level);
			pushShort(category);
			pushShort(visibility);
			pushShort(joinMode);
			pushInt(flags);
			pushString(avatarUrl);
			pushShort(sortOrder);
			return super.marshall();
		}
		
		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}
	
	
	/**
	 * Request 102 creates a group from nine fields and has no member list, unlike request 147,
	 * which appends create time, member uids and roles.
	 */
	public static class ImReqNewGroup extends ImChannelBaseReq {

		public static final int COMMAND_ID = 102;
	
		public String name;
		public String description;
		public String notice;
		public Short level;
		public Short category;
		public Short visibility;
		public Short joinMode;
		public Integer ownerUid;
		public String avatarUrl;

	
		public ImReqNewGroup(String name, String description, String notice, Short level,
				Short category, Short visibility, Short joinMode, Integer ownerUid, String avatarUrl){
			this.name = name;
			this.description = description;
			this.notice = notice;
			this.level = level;
			this.category = category;
			this.visibility = visibility;
			this.joinMode = joinMode;
			this.ownerUid = ownerUid;
			this.avatarUrl = avatarUrl;
		}

		@Override
		public byte[] marshall(){
			pushString(name);
			pushString(description);
			pushString(notice);
			pushShort(level);
			pushShort(category);
			pushShort(visibility);
			pushShort(joinMode);
			pushInt(ownerUid);
			pushString(avatarUrl);
			return super.marshall();
		}
		
		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}
	

	/**
	 * Request 98 carries a single primitive group id, so the value cannot be null.
	 */
	public static class ImReqQuitDiscussionGroup extends ImChannelBaseReq {
		
		public static final int COMMAND_ID = 98;
	
		public int groupId;
		
		public ImReqQuitDiscussionGroup(int groupId){
			this.groupId = groupId;
		}
		
		@Override
		public byte[] marshall(){
			pushInt(groupId);
			return super.marshall();
		}
		
		@Override
		public int getCommandId(){
            return COMMAND_ID;
        }
	}
	

	/**
	 * Request 97 sends a group id, a set of uids and an extras map pushed with Integer.class
	 * values; here the caller supplies extras, whereas request 133 always starts with an empty
	 * one.
	 */
	public static class ImReqInviteJoinDiscussionGroup extends ImChannelBaseReq{
		public static final int COMMAND_ID = 97;

		public int groupId;
		public Collection<Integer> uids;
		public Map<Integer,Integer> extras;

		public ImReqInviteJoinDiscussionGroup(int groupId, Set<Integer> uids, Map<Integer,Integer> extras){
			this.groupId = groupId;
			this.uids = uids;
			this.extras = extras;
		}

		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushCollection(uids, Integer.class);
			pushMap(extras, Integer.class);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}
	
	
	/**
	 * Request 96's whole payload is one map from an Integer key to a list of uids.
	 */
	public static class ImReqGetDetailGMemberInfo extends ImChannelBaseReq{
		public static final int COMMAND_ID = 96;

		/**
		 * A TreeMap keeps its keys ascending, so building it from {7:[1,2], 3:[5]} yields key 3
		 * before key 7 when iterated, whatever order the caller's map had. The field is
		 * initialised before the constructor body runs, which the loop below relies on.
		 */
		public Map<Integer, ImGroupProtocol.GMemberUidList> memberInfos = new TreeMap<Integer, ImGroupProtocol.GMemberUidList>();
		
		/**
		 * Each caller list is wrapped in a new GMemberUidList and stored under its key; an empty
		 * map leaves memberInfos empty, a null map makes entrySet throw NullPointerException, and
		 * keys added to the caller's map later are not seen here.
		 */
		public ImReqGetDetailGMemberInfo(Map<Integer, ArrayList<Integer>> gMemberInfo){
			for(Map.Entry<Integer, ArrayList<Integer>> entry : gMemberInfo.entrySet()){
				this.memberInfos.put(entry.getKey(), new ImGroupProtocol.GMemberUidList(entry.getValue()));				
			}
		}

		@Override
		public byte[] marshall(){
			// The map is pushed with GMemberUidList.class as the value type, so each value goes
			// out in that type's own layout.
			pushMap(memberInfos, ImGroupProtocol.GMemberUidList.class);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}
	
	
	/**
	 * Request 95 updates one member's profile; the constructor parameter nickName is stored in the
	 * field nickname.
	 */
	public static class ImReqSetGMemberInfo extends ImChannelBaseReq{
		public static final int COMMAND_ID = 95;

		public int groupId;
		public int uid;
		public String nickname;
		public int role;
		public String card;
		public String title;
		public String remark;
		public String tag;
		public boolean enabled;
		
		public ImReqSetGMemberInfo(int groupId, int uid, String nickName, int role, String card, String title,
				   String remark, String tag, boolean enabled){
			this.groupId = groupId;
			this.uid = uid;
			this.nickname = nickName;
			this.role = role;
			this.card = card;
			this.title = title;
			this.remark = remark;
			this.tag = tag;
			this.enabled = enabled;
		}

		/**
		 * The layout is groupId, uid, nickname, role as an int between strings, then card, title,
		 * remark and tag, then enabled through pushBool as the final item.
		 */
		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushInt(uid);
			pushString(nickname);
			pushInt(role);
			pushString(card);
			pushString(title);
			pushString(remark);
			pushString(tag);
			pushBool(enabled);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}


	/**
	 * Request 93 sends a group id followed by a nested UpdateGroupProps structure.
	 */
	public static class ImReqUpdateGroupProps extends ImChannelBaseReq {
		public static final int COMMAND_ID = 93;

		public int groupId;
		public ImGroupProtocol.UpdateGroupProps props;

		public ImReqUpdateGroupProps(int groupId, ImGroupProtocol.UpdateGroupProps props){
			this.groupId = groupId;
			this.props = props;
		}

		@Override
		public byte[] marshall(){
			pushInt(groupId);
			// pushMarshallable leaves props to write its own bytes, so everything after groupId
			// follows UpdateGroupProps' layout, and a change to that class changes this message
			// too.
			pushMarshallable(props);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}


	/**
	 * Request 92 pairs a group id with an alias string; the constructor parameter gid is stored as
	 * groupId.
	 */
	public static class ImReqSetGroupAlias extends ImChannelBaseReq{
		public static final int COMMAND_ID = 92;

		public int groupId;
		public String alias;

		public ImReqSetGroupAlias(int gid, String alias){
			this.groupId = gid;
			this.alias = alias;
		}

		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushString(alias);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Request 91 uses the same int, int, string layout as request 122, but with groupId where 122
	 * puts appId.
	 */
	public static class ImReqRejectInvitationToJoinGrpFromChannel extends ImChannelBaseReq{
		public static final int COMMAND_ID = 91;

		public int groupId;
		public int channelId;
		public String reason;

		public ImReqRejectInvitationToJoinGrpFromChannel(int groupId, int channelId, String reason){
			this.groupId = groupId;
			this.channelId = channelId;
			this.reason = reason;
		}

		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushInt(channelId);
			pushString(reason);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}
	

	/**
	 * Request 90 sends four ints: groupId, channelId, uid and type.
	 */
	public static class ImReqAcceptInvitationToJoinGrpFromChannel extends ImChannelBaseReq{
	    public static final int COMMAND_ID = 90;
	
	    public int groupId;
		public int channelId;
		public int uid;
		public int type;
		
		public ImReqAcceptInvitationToJoinGrpFromChannel(int groupId, int channelId, int uid, int type){
			this.groupId = groupId;
			this.channelId = channelId;	
			this.uid = uid;
			this.type = type;
		}
		
		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushInt(channelId);
			pushInt(uid);
			pushInt(type);			
			return super.marshall();
		}
	
		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}
	
	
	/**
	 * Request 89 adds one user to one folder with a role, all as ints in constructor order;
	 * request 145 has the same shape with appId in place of groupId.
	 */
	public static class ImReqAddUserToFoler extends ImChannelBaseReq{
	    public static final int COMMAND_ID = 89;
	
	    public int groupId;
	    public int folderId;
	    public int userId;
	    public int role;
		
	    public ImReqAddUserToFoler(int groupId, int folderId, int userId, int role){
	    	this.groupId = groupId;
	    	this.folderId = folderId;
	    	this.userId = userId;	
	    	this.role = role;
    	}
		
	    @Override
	    public byte[] marshall(){
	    	pushInt(groupId);
	    	pushInt(folderId);
	    	pushInt(userId);
	    	pushInt(role);			
	    	return super.marshall();
    	}
	
	    @Override
	    public int getCommandId(){
	    	return COMMAND_ID;
    	}
	}
	

	/**
	 * Request 88 pushes groupId, uid and type as ints and the reason string last.
	 */
	public static class ImReqRejectJoinGroupRequest extends ImChannelBaseReq{
		public static final int COMMAND_ID = 88;

		public int groupId;
		public int uid;
		public int type;
		public String reason;

		public ImReqRejectJoinGroupRequest(int groupId, int uid, int type, String reason){
			this.groupId  = groupId;
			this.uid = uid;
			this.type = type;
			this.reason = reason;
		}

		@Override
		public byte[] marshall()
		{
			pushInt(groupId);
			pushInt(uid);
			pushInt(type);
			pushString(reason);
			return super.marshall();
		}

		@Override
		public int getCommandId()
		{
			return COMMAND_ID;
		}
	}


	/**
	 * Request 87 pushes groupId, then requestId, both as ints.
	 */
	public static class ImReqApproveJoinGroupRequest extends ImChannelBaseReq{
		public static final int COMMAND_ID = 87;

		public int groupId;
		public int requestId;

		public ImReqApproveJoinGroupRequest(int groupId, int requestId){
			this.groupId  = groupId;
			this.requestId = requestId;
		}

		@Override
		public byte[] marshall()
		{
			pushInt(groupId);
			pushInt(requestId);
			return super.marshall();
		}

		@Override
		public int getCommandId()
		{
			return COMMAND_ID;
		}
	}


	/**
	 * Request 86 has no fields and does not override marshall, so its payload is whatever
	 * ImChannelBaseReq.marshall produces with nothing pushed by this class.
	 */
	public static class ImReqGetGrpOfflineAction extends ImChannelBaseReq{
		public static final int COMMAND_ID = 86;

		@Override
		public int getCommandId()
		{
			return COMMAND_ID;
		}
	}

	/**
	 * Request 85 sends a group id followed by a uid collection.
	 */
	public static class ImReqGetGrpFldBanList extends ImChannelBaseReq{
		public static final int COMMAND_ID = 85;

		public int groupId;
		public Collection<Integer> uids;

		public ImReqGetGrpFldBanList(int groupId, Collection<Integer> uids){
			this.groupId = groupId;
			this.uids = uids;
		}

		@Override
		public byte[] marshall()
		{
			pushInt(groupId);
			pushCollection(uids, Integer.class);
			return super.marshall();
		}

		@Override
		public int getCommandId()
		{
			return COMMAND_ID;
		}
	}


	/**
	 * Request 82 stores the constructor parameter fid as folderId.
	 */
	public static class ImReqRejectInvitationToJoinGrpOrFld extends ImChannelBaseReq{
		public static final int COMMAND_ID = 82;

		public int groupId;
		public int folderId;
		public int uid;
		public String reason;
		public int type;

		public ImReqRejectInvitationToJoinGrpOrFld(int groupId, int fid, int uid, String reason, int type){
			this.groupId = groupId;
			this.folderId = fid;
			this.uid = uid;
			this.reason = reason;
			this.type = type;
		}

		@Override
		public byte[] marshall(){
			// gId fId uid reason type
			pushInt(groupId);
			pushInt(folderId);
			pushInt(uid);
			pushString(reason);
			pushInt(type);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}



	/**
	 * Request 81 ends with flag after type, six ints in all, all taken from the constructor.
	 */
	public static class ImReqAcceptInvitationToJoinGrpOrFld extends ImChannelBaseReq{
		public static final int COMMAND_ID = 81;

		public int groupId;
		public int folderId;
		public int uid;
		public int inviterUid;
		public int type;
		public int flag;
		
		public ImReqAcceptInvitationToJoinGrpOrFld(int groupId, int folderId, int uid, int inviterUid, int type, int flag){
			this.groupId = groupId;
			this.folderId = folderId;
			this.uid = uid;
			this.inviterUid = inviterUid;	
			this.type = type;
			this.flag = flag;
		}

		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushInt(folderId);
			pushInt(uid);
			pushInt(inviterUid);
			pushInt(type);
			pushInt(flag);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Request 78 sends only a collection of group ids.
	 */
	public static class ImReqGetGroupLogoUrl extends ImChannelBaseReq{
		public static final int COMMAND_ID = 78;

		public Collection<Integer> groupIds;

		public ImReqGetGroupLogoUrl(Collection<Integer> groupIds){
			this.groupIds = groupIds;
		}

		@Override
		public byte[] marshall(){
			pushCollection(groupIds, Integer.class);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Like request 86, request 77 declares no fields and keeps the base marshall, so only the
	 * command id sets it apart.
	 */
	public static class ImReqGetGroupAlias extends ImChannelBaseReq{
		public static final int COMMAND_ID = 77;

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}	

	/**
	 * Request 76 pushes groupId, then a type int, then the folder id collection; any int value of
	 * type is passed through unchecked.
	 */
	public static class ImReqReportGFolderListUpdate extends ImChannelBaseReq{
		public static final int COMMAND_ID = 76;

		public int groupId;
		public int type;
		public Collection<Integer> folderIds;

		public ImReqReportGFolderListUpdate(int groupId, int type, Collection<Integer> folderIds){
			this.groupId = groupId;
			this.type = type;
			this.folderIds = folderIds;
		}

		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushInt(type);
			pushCollection(folderIds, Integer.class);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Request 75 extends request 71 with three trailing items: a type int, a timestamp through
	 * pushLong and a signature string. It is the only request in this class that pushes a long.
	 */
	public static class ImReqJoinGroupWithVerify extends ImChannelBaseReq{
		public static final int COMMAND_ID = 75;

		public int groupId;
		public String verifyText;
		public int type;
		public long timestamp;
		public String signature;

		public ImReqJoinGroupWithVerify(int groupId, String verifyText, int type, long timestamp, String signature){
			this.groupId = groupId;
			this.verifyText = verifyText;
			this.type = type;
			this.timestamp = timestamp;
			this.signature = signature;
		}

		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushString(verifyText);
			pushInt(type);
			pushLong(timestamp);
			pushString(signature);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}	

	/**
	 * Request 57 looks up a group by a single alias id int.
	 */
	public static class ImReqGetGroupByGroupAlaisId extends ImChannelBaseReq{
		public static final int COMMAND_ID = 57;

		public int aliasId;

		public ImReqGetGroupByGroupAlaisId(int aliasId){
			this.aliasId = aliasId;
		}

		@Override
		public byte[] marshall()
		{
			pushInt(aliasId);
			return super.marshall();
		}

		@Override
		public int getCommandId()
		{
			return COMMAND_ID;
		}
	}

	/**
	 * Request 74 carries groupId, uid and mode as ints; its fields are package-private, so code
	 * outside this package sets them only at construction.
	 */
	public static class ImReqSetGrpMsgRecvMode extends ImChannelBaseReq{
		public static final int COMMAND_ID = 74;

		int groupId;
		int uid;
		int mode;

		public ImReqSetGrpMsgRecvMode(int groupId, int uid, int mode){
			this.groupId = groupId;
			this.uid = uid;
			this.mode = mode;
		}

		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushInt(uid);
			pushInt(mode);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Request 132 carries one boxed group id.
	 */
	public static class ImReqQuitAppPrivateGroup extends ImChannelBaseReq{
		public static final int COMMAND_ID = 132;

		public Integer groupId;
		
		public ImReqQuitAppPrivateGroup(Integer groupId){
			this.groupId = groupId;
        }

        @Override
        public byte[] marshall(){
			pushInt(groupId);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Request 133's constructor takes only the group and uids and fixes extras to a new empty
	 * HashMap and type to 0; both fields are public, so a caller may fill extras or change type
	 * before marshall.
	 */
	public static class ImReqInviteUserToAppPrivateGroup extends ImChannelBaseReq{
		public static final int COMMAND_ID = 133;

		public Integer groupId;
		public Collection<Integer> uids;
		public Map<Integer, Integer> extras;
		public Integer type;

		public ImReqInviteUserToAppPrivateGroup(Integer groupId, Set<Integer> uids){
			this.groupId = groupId;
			this.uids = uids;
			this.extras = new HashMap<Integer, Integer>();
			this.type = 0;
        }


        /**
         * The pushes end with extras and then type, so a request left unchanged still carries an
         * empty map and a zero after the uid collection.
         */
        @Override
        public byte[] marshall(){
			pushInt(groupId);
			pushCollection(uids, Integer.class);
			pushMap(extras, Integer.class);
			pushInt(type);
			return super.marshall();
        }

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}


	/**
	 * Request 134 takes its uids as an ArrayList, so unlike the Set-based invite constructors it
	 * keeps duplicates and the given order.
	 */
	public static class ImReqKickUserOutofAppPrivateGroup extends ImChannelBaseReq{
		public static final int COMMAND_ID = 134;

		public Integer groupId;
		public Collection<Integer> uids;
		
		public ImReqKickUserOutofAppPrivateGroup(Integer groupId, ArrayList<Integer> uids){
			this.groupId = groupId;
			this.uids = uids;
        }


        @Override
        public byte[] marshall(){
			pushInt(groupId);
			pushCollection(uids, Integer.class);
			return super.marshall();
        }

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	
	/**
	 * Request 131 has the same twelve-item layout as request 147, but its constructor takes no
	 * role map.
	 */
	public static class ImReqNewAppPrivateGroup extends ImChannelBaseReq{

		public static final int COMMAND_ID = 131;
	
		public String name;
		public String description;
		public String notice;
		public Short level;
		public Short category;
		public Short visibility;
		public Short joinMode;
		public Integer ownerUid;
		public String avatarUrl;
		public Integer createTime;
		public Collection<Integer> memberUids;
		public Map<Integer, Integer> memberRoles;
	
		public ImReqNewAppPrivateGroup(String name, String description, String notice, Short level,
				Short category, Short visibility, Short joinMode, Integer ownerUid, 
				String avatarUrl, Integer createTime, Set<Integer> memberUids){
			this.name = name;
			this.description = description;
			this.notice = notice;
			this.level = level;
			this.category = category;
			this.visibility = visibility;
			this.joinMode = joinMode;
			this.ownerUid = ownerUid;
			this.avatarUrl = avatarUrl;
			this.createTime = createTime;
			this.memberUids = memberUids;
			// memberRoles always starts as a new empty HashMap, so unless a caller fills the
			// public field, the role map is pushed empty.
			this.memberRoles = new HashMap<Integer, Integer>();
		}

		@Override
		public byte[] marshall(){
			pushString(name);
			pushString(description);
			pushString(notice);
			pushShort(level);
			pushShort(category);
			pushShort(visibility);
			pushShort(joinMode);
			pushInt(ownerUid);
			pushString(avatarUrl);
			pushInt(createTime);
			pushCollection(memberUids, Integer.class);
			pushMap(memberRoles, Integer.class);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Request 124 sends appId and folderId; the constructor parameters app and folder map to those
	 * fields.
	 */
	public static class ImReqQuitAppGroupOrFolder extends ImChannelBaseReq{
		public static final int COMMAND_ID = 124;

		int appId;
		int folderId;

		public ImReqQuitAppGroupOrFolder(int app, int folder){
			this.appId = app;
			this.folderId = folder;
		}

		@Override
		public byte[] marshall(){
			pushInt(appId);
			pushInt(folderId);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Request 125 names its target with a string after appId rather than with an id.
	 */
	public static class ImReqDelAppGroupOrFolder extends ImChannelBaseReq{
		public static final int COMMAND_ID = 125;

		int appId;
		String name;

		public ImReqDelAppGroupOrFolder(int appId, String name){
			this.appId = appId;
			this.name = name;
		}

		@Override
		public byte[] marshall(){
			pushInt(appId);
			pushString(name);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Request 126's constructor parameter groupId is stored in targetId; the payload is appId,
	 * targetId, uid.
	 */
	public static class ImReqAddAppGrpOrFldAdmin extends ImChannelBaseReq {
		
		public static final int COMMAND_ID = 126;
		
		public Integer appId;
		public Integer targetId;
		public Integer uid;
		
		public ImReqAddAppGrpOrFldAdmin(Integer appId, Integer groupId, Integer uid){
			this.appId = appId;
			this.targetId = groupId;
			this.uid = uid;
		}

		@Override
		public byte[] marshall(){
			pushInt(appId);
			pushInt(targetId);
			pushInt(uid);
			return super.marshall();
		}
		
		@Override
		public int getCommandId(){
            return COMMAND_ID;
        }
	}

	
	/**
	 * Request 127 has the same three-int layout as request 126, with the middle field named
	 * groupId here.
	 */
	public static class ImReqRevokeAppGrpOrFldAdmin extends ImChannelBaseReq {
		
		public static final int COMMAND_ID = 127;
		
		public Integer appId; 
		public Integer groupId;
		public Integer uid;
		
		public ImReqRevokeAppGrpOrFldAdmin(final Integer appId, final Integer groupId, final Integer uid){
			this.appId = appId;
			this.groupId = groupId;
			this.uid = uid;
		}

		@Override
		public byte[] marshall(){
			pushInt(appId);
			pushInt(groupId);
			pushInt(uid);
			return super.marshall();
		}
		
		@Override
		public int getCommandId(){
            return COMMAND_ID;
        }
	}

	/**
	 * Request 128 pushes groupId, folderId, the uid set, the invite message, a remark and a
	 * trailing type int.
	 */
	public static class ImReqInviteUserJoinGrpOrFld extends ImChannelBaseReq{
		public static final int COMMAND_ID = 128;

		public Integer groupId;
		public Integer folderId;
		public Collection<Integer> uids;
		public String inviteMessage;
		public String remark;
		public int type;

		public ImReqInviteUserJoinGrpOrFld(Integer groupId, Integer folderId, Set<Integer> uids,
			String inviteMessage, String remark, int type){
			this.groupId = groupId;
			this.folderId = folderId;
			this.uids = uids;
			this.inviteMessage = inviteMessage;
			this.remark = remark;
			this.type = type;
		}
		
		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushInt(folderId);
			pushCollection(uids, Integer.class);
			pushString(inviteMessage);
			pushString(remark);
			pushInt(type);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Request 129 uses the same layout as request 128, with appId and groupId in the first two
	 * slots.
	 */
	public static class ImReqInviteUserJoinAppGrpOrFld extends ImChannelBaseReq{
		public static final int COMMAND_ID = 129;

		public Integer appId;
		public Integer groupId;
		public Collection<Integer> uids;
		public String inviteMessage;
		public String remark;
		public int type;

		public ImReqInviteUserJoinAppGrpOrFld(Integer appId, Integer groupId, Set<Integer> uids,
			String inviteMessage, String remark, int type){
			this.appId = appId;
			this.groupId = groupId;
			this.uids = uids;
			this.inviteMessage = inviteMessage;
			this.remark = remark;
			this.type = type;
		}
		
		@Override
		public byte[] marshall(){
			pushInt(appId);
			pushInt(groupId);
			pushCollection(uids, Integer.class);
			pushString(inviteMessage);
			pushString(remark);
			pushInt(type);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Request 145 pushes appId, folderId, userId and role as four ints.
	 */
	public static class ImReqAddUserToAppFoler extends ImChannelBaseReq{
	    public static final int COMMAND_ID = 145;
	
	    public int appId;
	    public int folderId;
	    public int userId;
	    public int role;
		
	    public ImReqAddUserToAppFoler(int appId, int folderId, int userId, int role){
	    	this.appId = appId;
	    	this.folderId = folderId;
	    	this.userId = userId;	
	    	this.role = role;
    	}
		
	    @Override
	    public byte[] marshall(){
			pushInt(appId);
			pushInt(folderId);
	    	pushInt(userId);
	    	pushInt(role);			
	    	return super.marshall();
    	}
	
	    @Override
	    public int getCommandId(){
	    	return COMMAND_ID;
    	}
	}	

	/**
	 * Request 146 boxes its int parameters into Integer fields and then pushes appId, folderId and
	 * the folder name; request 138 has the same shape with groupId first.
	 */
	public static class ImReqDeleteAppGroupFolder extends ImChannelBaseReq{
		public static final int COMMAND_ID = 146;

		public Integer appId;
		public Integer folderId;
		public String folderName;

		public ImReqDeleteAppGroupFolder(int appId, int folderId, String folderName){
			this.appId = appId;
			this.folderId = folderId;
			this.folderName = folderName;
		}

		@Override
		public byte[] marshall(){
			pushInt(appId);
			pushInt(folderId);
			pushString(folderName);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}	

	/**
	 * Request 144 mirrors request 73 with appId in place of groupId: two ints, then the password
	 * string.
	 */
	public static class ImReqJoinAppFolder extends ImChannelBaseReq{
		public static final int COMMAND_ID = 144;

		int appId;
		int folderId;
		String password;

		public ImReqJoinAppFolder(int appId, int fid, String password){
			this.appId = appId;
			this.folderId = fid;
			this.password = password;
		}

		@Override
		public byte[] marshall()
		{
			pushInt(appId);
			pushInt(folderId);
			pushString(password);
			return super.marshall();
		}

		@Override
		public int getCommandId()
		{
			return COMMAND_ID;
		}
	}

	
	/**
	 * Request 143 fixes reasonCode and flag to 0 in the constructor; both are Integers pushed
	 * through pushInt, unlike the byte reasonCode in requests 107 and 123.
	 */
	public static class ImReqRejectPullJoinAppGrp extends ImChannelBaseReq{

		public static final int COMMAND_ID = 143;

		public Integer appId;
		public Integer groupId;
		public Integer reasonCode;
		public Integer uid;
		public Integer flag;
		public Collection<Integer> uids;
		public String reason;
	
		public ImReqRejectPullJoinAppGrp(Integer appId, Integer groupId, Integer uid, 
				Collection<Integer> uids, String reason){
			this.appId = appId;
			this.groupId = groupId;
			this.reasonCode = 0;
			this.uid = uid;
			this.flag = 0;
			this.uids = uids;
			this.reason = reason;
		}
		
		/**
		 * The reason string is pushed before the uid collection, the reverse of the field
		 * declaration order, so the receiver reads five ints, then the string, then the
		 * collection.
		 */
		@Override
		public byte[] marshall()
		{
			pushInt(appId);
			pushInt(groupId);
			pushInt(reasonCode);
			pushInt(uid);
			pushInt(flag);
			pushString(reason);
			pushCollection(uids, Integer.class);
			return super.marshall();
		}
		
	
		@Override
		public int getCommandId()
		{
			return COMMAND_ID;
		}
	}


	/**
	 * Request 142 is built from group, uid, admin uid, role map, flag, remark, nickname and type;
	 * the parameter nickename is stored as nickname.
	 */
	public static class ImReqApprovePullJoinAppGrp extends ImChannelBaseReq {

		public static final int COMMAND_ID = 142;

		public Integer requestId;
		public Integer groupId;
		public Integer uid;
		public Integer adminUid;
		public Map<Integer, Integer> memberRoles;
		public Integer flag;
		public String remark;
		public String nickname;
		public Integer type;

		public ImReqApprovePullJoinAppGrp(Integer groupId, Integer uid, Integer adminUid, 
				Map<Integer, Integer> memberRoles, Integer flag, String remark, 
				String nickename, Integer type){
			this.groupId = groupId;
			this.uid = uid;
			this.adminUid = adminUid;
			this.memberRoles = memberRoles;
			this.flag = flag;
			this.remark = remark;
			this.nickname = nickename;
			this.type = type;
		}
		
		/**
		 * The layout is four ints (groupId, uid, adminUid, flag), the remark and nickname strings,
		 * the type int, and last the role map, even though the map is the fourth constructor
		 * argument.
		 */
		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushInt(uid);
			pushInt(adminUid);
			pushInt(flag);
			pushString(remark);
			pushString(nickname);
			pushInt(type);
			pushMap(memberRoles, Integer.class);
			return super.marshall();
		}
		
		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Request 141 pushes appId, folderId and the uid collection, then the cursor and extra
	 * strings, and a trailing count int.
	 */
	public static class ImReqPullJoinAppGrpFldBatch extends ImChannelBaseReq{

		public static final int COMMAND_ID = 141;

		public Integer appId;
		public Integer folderId;
		public Collection<Integer> uids;
		public String cursor;
		public String extra;
		public Integer count;
	
		public ImReqPullJoinAppGrpFldBatch(Integer appId, Integer folderId,
				Collection<Integer> uids, String cursor, String extra, Integer count){
			this.appId = appId;
			this.folderId = folderId;
			this.uids = uids;
			this.cursor = cursor;
			this.extra = extra;
			this.count = count;
		}
		
		@Override
		public byte[] marshall()
		{
			pushInt(appId);
			pushInt(folderId);
			pushCollection(uids, Integer.class);
			pushString(cursor);
			pushString(extra);
			pushInt(count);
			return super.marshall();
		}
		
	
		@Override
		public int getCommandId()
		{
			return COMMAND_ID;
		}
	}


	/**
	 * Requests 140 and 139 share the layout appId, targetId, uid collection; only the command id
	 * separates them.
	 */
	public static class ImReqRevokeAppGrpOrFldAdminBatch extends ImChannelBaseReq {
		
		public static final int COMMAND_ID = 140;
		
		public Integer appId;
		public Integer targetId;
		public Collection<Integer> uids;
		
		public ImReqRevokeAppGrpOrFldAdminBatch(final Integer appId, final Integer targetId,
				final Collection<Integer> uids){
			this.appId = appId;
			this.targetId = targetId;
			this.uids = uids;
		}
		
		@Override
		public byte[] marshall(){
			pushInt(appId);
			pushInt(targetId);
			pushCollection(uids, Integer.class);
			return super.marshall();
		}
		
		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	public static class ImReqAddAppGrpOrFldAdminBatch extends ImChannelBaseReq{
		public static final int COMMAND_ID = 139;

		public Integer appId;
		public Integer targetId;
		public Collection<Integer> uids;

		public ImReqAddAppGrpOrFldAdminBatch(final Integer appId, final Integer targetId, final Collection<Integer> uids){
			this.appId = appId;
			this.targetId = targetId;
			this.uids = uids;
		}

		@Override
		public byte[] marshall(){
			pushInt(appId);
			pushInt(targetId);
			pushCollection(uids, Integer.class);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}


	/**
	 * Request 138 pushes groupId, folderId and folderName; its int parameters are boxed into
	 * Integer fields.
	 */
	public static class ImReqDeleteGroupFolder extends ImChannelBaseReq{
		public static final int COMMAND_ID = 138;

		public Integer groupId;
		public Integer folderId;
		public String folderName;

		public ImReqDeleteGroupFolder(int groupId, int folderId, String folderName){
			this.groupId = groupId;
			this.folderId = folderId;
			this.folderName = folderName;
		}

		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushInt(folderId);
			pushString(folderName);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Request 137 pushes groupId, the source folder id, the destination folder id, then the uid
	 * collection; the constructor takes source before destination, so swapped arguments swap the
	 * two folders in the payload.
	 */
	public static class ImReqCopyGroupFolderMembers extends ImChannelBaseReq{
		public static final int COMMAND_ID = 137;

		public Integer groupId;
		public Integer srcFolderId;
		public Integer dstFolderId;
		public Collection<Integer> uids;

		public ImReqCopyGroupFolderMembers(int groupId, int srcFolderId, int dstFolderId, Collection<Integer> uids){
			this.groupId = groupId;
			this.srcFolderId = srcFolderId;
			this.dstFolderId = dstFolderId;
			this.uids = uids;
		}

		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushInt(srcFolderId);
			pushInt(dstFolderId);
			pushCollection(uids, Integer.class);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}	

	/**
	 * Request 136 sends only a collection of group ids.
	 */
	public static class ImReqGetGroupFolders extends ImChannelBaseReq {
		
		public static final int COMMAND_ID = 136;

		public Collection<Integer> groupIds;
		
		public ImReqGetGroupFolders(Collection<Integer> groupIds){
			this.groupIds = groupIds;
		}	

		@Override
		public byte[] marshall(){
			pushCollection(groupIds, Integer.class);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	
	/**
	 * Request 135 pushes groupId, then name, description and icon as strings, then sortOrder and
	 * flags as shorts.
	 */
	public static class ImReqNewGroupFolder extends ImChannelBaseReq {
		
		public static final int COMMAND_ID = 135;
		
		public Integer groupId;
		public String name;
		public String description;
		public String icon;
		public Short sortOrder;
		public Short flags;		
	
		public ImReqNewGroupFolder(int groupId, String name, String description, String icon, Short sortOrder, Short flags){
			this.groupId = groupId;
			this.name = name;
			this.description = description;
			this.icon = icon;
			this.sortOrder = sortOrder;
			this.flags = flags;
		}

		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushString(name);
			pushString(description);
			pushString(icon);
			pushShort(sortOrder);
			pushShort(flags);
			return super.marshall();
		}
		
		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}

	/**
	 * Requests 54 and 52 share one payload, groupId followed by a folder id collection, and both
	 * keep package-private fields; only the command id distinguishes them.
	 */
	public static class ImReqGetFolderSimpleProperty extends ImChannelBaseReq{
		public static final int COMMAND_ID = 54;

		int groupId;
		Collection<Integer> folderIds;

		public ImReqGetFolderSimpleProperty(int groupId, Collection<Integer> folderIds){
			this.groupId = groupId;
			this.folderIds = folderIds;
		}

		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushCollection(folderIds, Integer.class);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}	


	public static class ImReqGetFolderDetailProperty extends ImChannelBaseReq{
		public static final int COMMAND_ID = 52;

		int groupId;
		Collection<Integer> folderIds;

		public ImReqGetFolderDetailProperty(int groupId, Collection<Integer> folderIds){
			this.groupId = groupId;
			this.folderIds = folderIds;
		}

		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushCollection(folderIds, Integer.class);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}


	/**
	 * Request 61, like requests 86 and 77, declares no fields and keeps the base marshall.
	 */
	public static class ImReqGetGroupList extends ImChannelBaseReq{

		public static final int COMMAND_ID = 61;



		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}


	/**
	 * Requests 53 and 51 likewise share one payload, a single group id collection, and differ only
	 * in command id.
	 */
	public static class ImReqGetGroupSimpleProperty extends ImChannelBaseReq{
		public static final int COMMAND_ID = 53;

		Collection<Integer> groupIds;

		public ImReqGetGroupSimpleProperty(Collection<Integer> groupIds){
			this.groupIds = groupIds;
		}

		@Override
		public byte[] marshall()
		{
			pushCollection(groupIds, Integer.class);
			return super.marshall();
		}

		@Override
		public int getCommandId()
		{
			return COMMAND_ID;
		}
	}


	public static class ImReqGetGroupDetailProperty extends ImChannelBaseReq{
		public static final int COMMAND_ID = 51;

		Collection<Integer> groupIds;

		public ImReqGetGroupDetailProperty(Collection<Integer> groupIds){
			this.groupIds = groupIds;
		}

		@Override
		public byte[] marshall()
		{
			pushCollection(groupIds, Integer.class);
			return super.marshall();
		}

		@Override
		public int getCommandId()
		{
			return COMMAND_ID;
		}
	}


	/**
	 * Request 73 pushes groupId, folderId and password; the parameter fid is stored as folderId.
	 */
	public static class ImReqJoinFolder extends ImChannelBaseReq{
		public static final int COMMAND_ID = 73;

		int groupId;
		int folderId;
		String password;

		public ImReqJoinFolder(int groupId, int fid, String password){
			this.groupId = groupId;
			this.folderId = fid;
			this.password = password;
		}

		@Override
		public byte[] marshall()
		{
			pushInt(groupId);
			pushInt(folderId);
			pushString(password);
			return super.marshall();
		}

		@Override
		public int getCommandId()
		{
			return COMMAND_ID;
		}
	}

	/**
	 * Request 71 pushes groupId and then the verify text string; request 75 appends type,
	 * timestamp and signature to this same start.
	 */
	public static class ImReqJoinGroup extends ImChannelBaseReq{
		public static final int COMMAND_ID = 71;

		int groupId;
		String verifyText;

		public ImReqJoinGroup(int groupId, String verifyText){
			this.groupId = groupId;
			this.verifyText = verifyText;
		}

		@Override
		public byte[] marshall(){
			pushInt(groupId);
			pushString(verifyText);
			return super.marshall();
		}

		@Override
		public int getCommandId(){
			return COMMAND_ID;
		}
	}


	/**
	 * Request 72 pushes groupId, then folderId; the constructor parameters gid and fid map to
	 * them.
	 */
	public static class ImReqQuitGroupOrFolder extends ImChannelBaseReq{
		public static final int COMMAND_ID = 72;

		int groupId;
		int folderId;

		public ImReqQuitGroupOrFolder(int gid, int fid){
			this.groupId = gid;
			this.folderId = fid;
		}

		@Override
		public byte[] marshall()
		{
			pushInt(groupId);
			pushInt(folderId);
			return super.marshall();
		}

		@Override
		public int getCommandId()
		{
			return COMMAND_ID;
		}
	}
}
