/*
 * Builds the outbound chat-channel requests, one nested class per command. Most classes take their
 * payload in the constructor, push it in marshall in a fixed order, and return super.marshall() as
 * the request bytes. getCommandId returns the class's public constant. The push order is the
 * payload layout, so two classes with the same field types differ on the wire only by their
 * command id. ImReqUploadReadInfo and ImReqGetAllGroupMsgReadCnt override neither marshall nor
 * both methods, so they rely on what ImChannelBaseReq provides.
 */
package com.im.protocol.channel.chat;

import com.im.base.NumberUtils;
import com.im.protocol.base.ImChatProtocol;
import com.im.protocol.channel.ImChannelRequest;

import java.util.Collection;
import java.util.Map;

public class ImChatRequest extends ImChannelRequest {

	/**
	 * Command 156. marshall pushes five ints in constructor order: peer uin, peer message
	 * sequence, peer read sequence, peer type, session type. Swapping two pushes changes the
	 * payload byte order without any compile error, because every value is an int.
	 */
	public static class ImReqForwardPeerMsgReadInfo extends ImChannelBaseReq {
		public static final int forwardPeerMsgReadInfoCmd = 156;
		public int peerUin;
		public int peerMsgSeq;
		public int peerReadSeq;
		public int peerType;
		public int sessionType;

		public ImReqForwardPeerMsgReadInfo(final int peerUin, final int peerMsgSeq, final int peerReadSeq, final int peerType, final int sessionType) {
			this.peerUin = peerUin;
			this.peerMsgSeq = peerMsgSeq;
			this.peerReadSeq = peerReadSeq;
			this.peerType = peerType;
			this.sessionType = sessionType;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.peerUin);
			pushInt(this.peerMsgSeq);
			pushInt(this.peerReadSeq);
			pushInt(this.peerType);
			pushInt(this.sessionType);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return forwardPeerMsgReadInfoCmd;
		}
	}

	/**
	 * Command 155. It pushes the chat id, the uin and the quit reason as three ints, in that
	 * order.
	 */
	public static class ImReqVoiceChatQuit extends ImChannelBaseReq {
		public static final int voiceChatQuitCmd = 155;

		public int voiceChatId;
		public int voiceChatUin;
		public int quitReason;

		public ImReqVoiceChatQuit(final int voiceChatId, final int voiceChatUin, final int quitReason) {
			this.voiceChatId = voiceChatId;
			this.voiceChatUin = voiceChatUin;
			this.quitReason = quitReason;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.voiceChatId);
			pushInt(this.voiceChatUin);
			pushInt(this.quitReason);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return voiceChatQuitCmd;
		}
	}

	/**
	 * Command 154. It pushes the group uin, then the channel type and subtype, as three ints.
	 */
	public static class ImReqVoiceChatChannelId extends ImChannelBaseReq {
		public static final int voiceChatChannelIdCmd = 154;

		public int groupUin;
		public int channelType;
		public int channelSubType;

		public ImReqVoiceChatChannelId(final int groupUin, final int channelType, final int channelSubType) {
			this.groupUin = groupUin;
			this.channelType = channelType;
			this.channelSubType = channelSubType;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.groupUin);
			pushInt(this.channelType);
			pushInt(this.channelSubType);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return voiceChatChannelIdCmd;
		}
	}

	/**
	 * Command 153. It pushes two ints followed by the accept flag through pushBool. The
	 * constructor argument isAccepted is stored in the accepted field.
	 */
	public static class ImReqVoiceChatAck extends ImChannelBaseReq {
		public static final int voiceChatAckCmd = 153;

		public int voiceChatId;
		public int ackUin;
		public boolean accepted;

		public ImReqVoiceChatAck(final int voiceChatId, final int ackUin, final boolean isAccepted) {
			this.voiceChatId = voiceChatId;
			this.ackUin = ackUin;
			this.accepted = isAccepted;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.voiceChatId);
			pushInt(this.ackUin);
			pushBool(this.accepted);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return voiceChatAckCmd;
		}
	}

	/**
	 * Command 152. Its payload is the voice chat id followed by the invitee uin.
	 */
	public static class ImReqVoiceChatInvite extends ImChannelBaseReq {
		public static final int voiceChatInviteCmd = 152;

		public int inviteVoiceChatId;
		public int inviteeUin;

		public ImReqVoiceChatInvite(final int inviteVoiceChatId, final int inviteeUin) {
			this.inviteVoiceChatId = inviteVoiceChatId;
			this.inviteeUin = inviteeUin;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.inviteVoiceChatId);
			pushInt(this.inviteeUin);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return voiceChatInviteCmd;
		}
	}

	/**
	 * Holds a peer uin, a group uin and a read sequence. This class overrides neither marshall nor
	 * getCommandId, so both come from ImChannelBaseReq and this class pushes none of these three
	 * fields.
	 */
	public static class ImReqUploadReadInfo extends ImChannelBaseReq {
		public long readInfoPeerUin;
		public long readInfoGroupUin;
		public ImChatProtocol.ChatSequence readSequence;

		public ImReqUploadReadInfo(final long peerUin, final long groupUin, final ImChatProtocol.ChatSequence readSeq) {
			this.readInfoPeerUin = peerUin;
			this.readInfoGroupUin = groupUin;
			this.readSequence = readSeq;
		}
	}

	/**
	 * Command 149. It pushes group uin, message sequence, random value and time as four ints. This
	 * is the same layout as ImReqRevertImMsgReq (148) plus a trailing msgTime.
	 */
	public static class ImReqRevertGrpMsgReq extends ImChannelBaseReq {
		public static final int revertGrpMsgCmd = 149;
		int groupUin;
		int msgSeq;
		int msgRandom;
		int msgTime;

		public ImReqRevertGrpMsgReq(final int groupUin, final int msgSeq, final int msgRandom, final int msgTime) {
			this.groupUin = groupUin;
			this.msgSeq = msgSeq;
			this.msgRandom = msgRandom;
			this.msgTime = msgTime;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.groupUin);
			pushInt(this.msgSeq);
			pushInt(this.msgRandom);
			pushInt(this.msgTime);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return ImReqRevertGrpMsgReq.revertGrpMsgCmd;
		}
	}

	/**
	 * Command 148. It pushes peer uin, message sequence and random value as three ints.
	 */
	public static class ImReqRevertImMsgReq extends ImChannelBaseReq {
		public static final int revertImMsgCmd = 148;
		int peerUin;
		int msgSeq;
		int msgRandom;

		public ImReqRevertImMsgReq(final int peerUin, final int msgseq, final int msgrandom) {
			this.peerUin = peerUin;
			this.msgSeq = msgseq;
			this.msgRandom = msgrandom;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.peerUin);
			pushInt(this.msgSeq);
			pushInt(this.msgRandom);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return ImReqRevertImMsgReq.revertImMsgCmd;
		}
	}

	/**
	 * Command 270. The payload is the uin as a long, the app id as an int, and then a map of
	 * Integer keys to String values.
	 */
	public static class ImReqGetKeFuStatusReq extends ImChannelBaseReq {
		public static final int getKeFuStatusCmd = 270;

		public long keFuUin;
		public int keFuAppId;
		public Map<Integer, String> keFuParams;

		public ImReqGetKeFuStatusReq(final long keFuUin, final long keFuAppId, final Map<Integer, String> keFuParams) {
			this.keFuUin = keFuUin;
			// The app id arrives as a long but the field is an int, so it is narrowed through
			// NumberUtils.longToUint32Int and later pushed with pushInt, whereas keFuUin stays a
			// long and goes out with pushLong.
			this.keFuAppId = NumberUtils.longToUint32Int(keFuAppId);
			this.keFuParams = keFuParams;
		}

		@Override
		public byte[] marshall() {
			pushLong(this.keFuUin);
			pushInt(this.keFuAppId);
			pushMap(this.keFuParams, String.class);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return getKeFuStatusCmd;
		}
	}

	/**
	 * Command 266. It pushes the uin as a long, then the token through pushString, then the
	 * Integer-to-String parameter map.
	 */
	public static class ImReqMsgCaVerifyReq extends ImChannelBaseReq {
		public static final int msgCaVerifyCmd = 266;

		public long caUin;
		public String caToken;
		public Map<Integer, String> caParams;

		public ImReqMsgCaVerifyReq(final long caUin, final String caToken, final Map<Integer, String> caParams) {
			this.caUin = caUin;
			this.caToken = caToken;
			this.caParams = caParams;
		}

		@Override
		public byte[] marshall() {
			pushLong(this.caUin);
			pushString(this.caToken);
			pushMap(this.caParams, String.class);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return msgCaVerifyCmd;
		}
	}

	/**
	 * Command 265. marshall pushes no fields, so the request carries only what super.marshall()
	 * produces.
	 */
	public static class ImReqSubNearUserChannelNotify extends ImChannelBaseReq {
		public static final int subNearUserChannelNotifyCmd = 265;

		@Override
		public byte[] marshall() {
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return subNearUserChannelNotifyCmd;
		}
	}

	/**
	 * Command 264. It pushes one stranger uin and the text type as two ints. ImReqStrangerTextType
	 * (263) sends a collection of uins instead.
	 */
	public static class ImReqResetStrangerTextType extends ImChannelBaseReq {
		public static final int resetStrangerTextTypeCmd = 264;

		public int strangerUin;
		public int textType;

		public ImReqResetStrangerTextType(final int strangerUin, final int textType) {
			this.strangerUin = strangerUin;
			this.textType = textType;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.strangerUin);
			pushInt(this.textType);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return resetStrangerTextTypeCmd;
		}
	}

	/**
	 * Command 263. The uins go out as one collection of Integer through pushCollection, with no
	 * other fields.
	 */
	public static class ImReqStrangerTextType extends ImChannelBaseReq {
		public static final int strangerTextTypeCmd = 263;
		Collection<Integer> strangerUins;

		public ImReqStrangerTextType(final Collection<Integer> strangerUins) {
			this.strangerUins = strangerUins;
		}

		@Override
		public byte[] marshall() {
			pushCollection(this.strangerUins, Integer.class);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return strangerTextTypeCmd;
		}
	}

	/**
	 * Command 262. It pushes the user uin followed by the message count.
	 */
	public static class ImReqUserRecentMsg extends ImChannelBaseReq {
		public static final int userRecentMsgCmd = 262;

		int userUin;
		int msgCount;
		public ImReqUserRecentMsg(final int userUin, final int msgCount) {
			this.userUin = userUin;
			this.msgCount = msgCount;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.userUin);
			pushInt(this.msgCount);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return userRecentMsgCmd;
		}
	}

	/**
	 * Command 100. The layout is int peer uin, int count, long start time, int direction;
	 * startTime is the only field pushed with pushLong.
	 */
	public static class ImReqPullImHistoryMsg extends ImChannelBaseReq {
		public static final int pullImHistoryMsgCmd = 100;
		int peerUin;
		int msgCount;
		long startTime;
		int direction;

		public ImReqPullImHistoryMsg(final int peerUin, final int msgCount, final long startTime, final int direction) {
			this.peerUin = peerUin;
			this.msgCount = msgCount;
			this.startTime = startTime;
			this.direction = direction;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.peerUin);
			pushInt(this.msgCount);
			pushLong(this.startTime);
			pushInt(this.direction);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return pullImHistoryMsgCmd;
		}
	}

	/**
	 * Command 99. It pushes the same four values as ImReqLoginPullImMsg (command 4), in the same
	 * order, and then appends pullFlags as a trailing int after the peer-uin collection.
	 */
	public static class ImReqLoginPullImMsgV2 extends ImChannelBaseReq {
		public static final int loginPullImMsgV2Cmd = 99;
		int syncFlag;
		int msgCount;
		int lastSyncSeq;
		Collection<Integer> peerUins;
		int pullFlags;

		public ImReqLoginPullImMsgV2(final int syncFlag, final int msgCount, final int lastSyncSeq, final Collection<Integer> peerUins, final int pullFlags) {
			this.syncFlag = syncFlag;
			this.msgCount = msgCount;
			this.lastSyncSeq = lastSyncSeq;
			this.peerUins = peerUins;
			this.pullFlags = pullFlags;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.syncFlag);
			pushInt(this.msgCount);
			pushInt(this.lastSyncSeq);
			pushCollection(this.peerUins, Integer.class);
			pushInt(this.pullFlags);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return ImReqLoginPullImMsgV2.loginPullImMsgV2Cmd;
		}
	}

	/**
	 * Command 130. It pushes three ints (group, type, subtype), then the content and push-content
	 * strings, the push flag, the push title, and finally the at-uin collection. Compared with
	 * ImReqSendGroupChatMsgReq (80), this class has the push fields and the at-uin list but no
	 * parameter map.
	 */
	public static class ImReqSendGroupChatMsgWithPushReq extends ImChannelBaseReq {
		public static final int sendGroupChatMsgWithPushCmd = 130;
		int groupUin;
		int msgType;
		int msgSubType;
		String msgContent;
		String pushContent;
		int pushFlag;
		String pushTitle;
		Collection<Integer> atUins;

		public ImReqSendGroupChatMsgWithPushReq(final int groupUin, final int msgType, final int msgSubType, final String msgContent, final String pushContent, final int pushFlag, final String pushTitle,
			final Collection<Integer> atUins) {
			this.groupUin = groupUin;
			this.msgType = msgType;
			this.msgSubType = msgSubType;
			this.msgContent = msgContent;
			this.pushContent = pushContent;
			this.pushFlag = pushFlag;
			this.pushTitle = pushTitle;
			this.atUins = atUins;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.groupUin);
			pushInt(this.msgType);
			pushInt(this.msgSubType);
			pushString(this.msgContent);
			pushString(this.pushContent);
			pushInt(this.pushFlag);
			pushString(this.pushTitle);
			pushCollection(this.atUins, Integer.class);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return ImReqSendGroupChatMsgWithPushReq.sendGroupChatMsgWithPushCmd;
		}
	}

	/**
	 * Command 150. The layout matches ImReqSendChatMsg except that it starts with group uin and
	 * target uin, has no message sequence, and has no trailing parameter map.
	 */
	public static class ImReqSendGroupPrivateChatMsg extends ImChannelBaseReq {
		public static final int sendGroupPrivateChatMsgCmd = 150;
		int groupUin;
		int toUin;
		int msgType;
		int msgSubType;
		String msgContent;
		boolean isEncrypted;
		byte fontId;
		byte fontSize;
		byte fontStyle;

		public ImReqSendGroupPrivateChatMsg(final int groupUin, final int toUin, final int msgType, final int msgSubType, final String msgContent, final boolean isEncrypted, final byte fontId, final byte fontSize,
			final byte fontStyle) {
			this.groupUin = groupUin;
			this.toUin = toUin;
			this.msgType = msgType;
			this.msgSubType = msgSubType;
			this.msgContent = msgContent;
			this.isEncrypted = isEncrypted;
			this.fontId = fontId;
			this.fontSize = fontSize;
			this.fontStyle = fontStyle;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.groupUin);
			pushInt(this.toUin);
			pushInt(this.msgType);
			pushInt(this.msgSubType);
			// The text is pushed with the charset name utf-16LE, not through pushString as in the
			// group messages. In UTF-16LE, characters below U+10000 take two bytes each, so a
			// 5-character text is 10 bytes.
			pushStringInCharset(this.msgContent, "utf-16LE");
			pushBool(this.isEncrypted);
			pushByte(this.fontId);
			pushByte(this.fontSize);
			pushByte(this.fontStyle);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return sendGroupPrivateChatMsgCmd;
		}
	}

	/**
	 * Command 94. It carries one int token. The layout is identical to ImReqCheckToken (62), so
	 * only the command id tells the two apart.
	 */
	public static class ImReqReportGMsgToken extends ImChannelBaseReq {
		public static final int reportGMsgTokenCmd = 94;
		public int token;

		public ImReqReportGMsgToken(final int token) {
			this.token = token;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.token);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return reportGMsgTokenCmd;
		}
	}

	/**
	 * Command 56. The group uin and count go out as ints, the start and end sequences as two longs
	 * via pushLong, and then direction and flags as ints.
	 */
	public static class ImReqGetGChatHistoryMsg extends ImChannelBaseReq {
		public static final int getGChatHistoryMsgCmd = 56;
		int groupUin;
		int msgCount;
		long startSeq;
		long endSeq;
		int direction;
		int flags;

		public ImReqGetGChatHistoryMsg(final int groupUin, final int msgCount, final long startSeq, final long endSeq, final int direction, final int flags) {
			this.groupUin = groupUin;
			this.msgCount = msgCount;
			this.startSeq = startSeq;
			this.endSeq = endSeq;
			this.direction = direction;
			this.flags = flags;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.groupUin);
			pushInt(this.msgCount);
			pushLong(this.startSeq);
			pushLong(this.endSeq);
			pushInt(this.direction);
			pushInt(this.flags);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return getGChatHistoryMsgCmd;
		}
	}

	/**
	 * Command 84. It pushes the group uin, then the read infos as a FolderReadInfo collection. The
	 * layout is identical to ImReqUpLoadGChatMsgReadInfo (63), and only the command id differs.
	 */
	public static class ImReqSyncGChatReadInfo extends ImChannelBaseReq {
		public static final int syncGChatReadInfoCmd = 84;
		public int groupUin;
		Collection<ImChatProtocol.FolderReadInfo> readInfos;

		public ImReqSyncGChatReadInfo(final int groupUin, final Collection<ImChatProtocol.FolderReadInfo> readinfos) {
			this.groupUin = groupUin;
			this.readInfos = readinfos;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.groupUin);
			pushCollection(this.readInfos, ImChatProtocol.FolderReadInfo.class);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return syncGChatReadInfoCmd;
		}
	}

	/**
	 * Command 83. It pushes the group uin, then the pop type, both as ints.
	 */
	public static class ImReqGetGChatPopInfo extends ImChannelBaseReq {
		public static final int getGChatPopInfoCmd = 83;
		public int groupUin;
		public int popType;

		public ImReqGetGChatPopInfo(final int groupUin, final int poptype) {
			this.groupUin = groupUin;
			this.popType = poptype;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.groupUin);
			pushInt(this.popType);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return ImReqGetGChatPopInfo.getGChatPopInfoCmd;
		}
	}

	/**
	 * Command 63. It has the same two-field layout as ImReqSyncGChatReadInfo, but here the
	 * readInfos field is public.
	 */
	public static class ImReqUpLoadGChatMsgReadInfo extends ImChannelBaseReq {
		public static final int upLoadGChatMsgReadInfoCmd = 63;
		public int groupUin;
		public Collection<ImChatProtocol.FolderReadInfo> readInfos;

		public ImReqUpLoadGChatMsgReadInfo(final int groupUin, final Collection<ImChatProtocol.FolderReadInfo> readInfos) {
			this.groupUin = groupUin;
			this.readInfos = readInfos;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.groupUin);
			pushCollection(this.readInfos, ImChatProtocol.FolderReadInfo.class);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return upLoadGChatMsgReadInfoCmd;
		}
	}

	/**
	 * Command 7. Its only payload is the group uin.
	 */
	public static class ImReqSetGetGrpUnreadMsgInfo extends ImChannelBaseReq {
		public static final int setGetGrpUnreadMsgInfoCmd = 7;
		public int groupUin;

		public ImReqSetGetGrpUnreadMsgInfo(final int groupUin) {
			this.groupUin = groupUin;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.groupUin);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return setGetGrpUnreadMsgInfoCmd;
		}
	}

	/**
	 * Command 62. Its only payload is the int token.
	 */
	public static class ImReqCheckToken extends ImChannelBaseReq {
		public static final int checkTokenCmd = 62;
		public int token;

		public ImReqCheckToken(final int token) {
			this.token = token;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.token);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return checkTokenCmd;
		}
	}

	/**
	 * Command 59. No fields are declared and marshall is not overridden, so the inherited marshall
	 * builds the whole request.
	 */
	public static class ImReqGetAllGroupMsgReadCnt extends ImChannelBaseReq {
		public static final int getAllGroupMsgReadCntCmd = 59;
		@Override
		public int getCommandId() {
			return getAllGroupMsgReadCntCmd;
		}
	}

	/**
	 * Command 60. It pushes group uin, message type, timestamp, count and flags as five ints.
	 * ImReqGetGrpChatUnreadMsgCntByTimestamp (58) has the same layout minus msgCount.
	 */
	public static class ImReqGetGrpChatUnreadMsgByTimestamp extends ImChannelBaseReq {
		public static final int getGrpChatUnreadMsgByTimestampCmd = 60;
		int groupUin;
		int msgType;
		int timestamp;
		int msgCount;
		int flags;

		public ImReqGetGrpChatUnreadMsgByTimestamp(final int groupUin, final int msgType, final int timestamp, final int msgCount, final int flags) {
			this.groupUin = groupUin;
			this.msgType = msgType;
			this.timestamp = timestamp;
			this.msgCount = msgCount;
			this.flags = flags;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.groupUin);
			pushInt(this.msgType);
			pushInt(this.timestamp);
			pushInt(this.msgCount);
			pushInt(this.flags);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return getGrpChatUnreadMsgByTimestampCmd;
		}
	}

	/**
	 * Command 58. It pushes group uin, message type, timestamp and flags as four ints, with no
	 * count field.
	 */
	public static class ImReqGetGrpChatUnreadMsgCntByTimestamp extends ImChannelBaseReq {
		public static final int getGrpChatUnreadMsgCntByTimestampCmd = 58;
		int groupUin;
		int msgType;
		int timestamp;
		int flags;

		public ImReqGetGrpChatUnreadMsgCntByTimestamp(final int groupUin, final int msgType, final int timestamp, final int flags) {
			this.groupUin = groupUin;
			this.msgType = msgType;
			this.timestamp = timestamp;
			this.flags = flags;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.groupUin);
			pushInt(this.msgType);
			pushInt(this.timestamp);
			pushInt(this.flags);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return getGrpChatUnreadMsgCntByTimestampCmd;
		}
	}

	/**
	 * Command 6. It pushes the peer uin, then the read sequence, both as ints.
	 */
	public static class ImReqMutualLoginSyncReadInfo extends ImChannelBaseReq {
		public static final int mutualLoginSyncReadInfoCmd = 6;
		int peerUin;
		int readSeq;

		public ImReqMutualLoginSyncReadInfo(final int peerUin, final int readSeq) {
			this.peerUin = peerUin;
			this.readSeq = readSeq;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.peerUin);
			pushInt(this.readSeq);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return mutualLoginSyncReadInfoCmd;
		}
	}

	/**
	 * Command 5. The whole payload is one map from Integer keys to ChatSequence values, pushed
	 * with ChatSequence as the value class.
	 */
	public static class ImReqUploadSeqReadCli extends ImChannelBaseReq {
		public static final int uploadSeqReadCliCmd = 5;
		public Map<Integer, ImChatProtocol.ChatSequence> readSequences;

		public ImReqUploadSeqReadCli(final Map<Integer, ImChatProtocol.ChatSequence> readSequences) {
			this.readSequences = readSequences;
		}

		@Override
		public byte[] marshall() {
			pushMap(this.readSequences, ImChatProtocol.ChatSequence.class);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return uploadSeqReadCliCmd;
		}
	}

	/**
	 * Command 4. It pushes sync flag, count and last sync sequence as ints, then the peer-uin
	 * collection. The V2 variant (99) adds a trailing pullFlags.
	 */
	public static class ImReqLoginPullImMsg extends ImChannelBaseReq {
		public static final int loginPullImMsgCmd = 4;
		int syncFlag;
		int msgCount;
		int lastSyncSeq;
		public Collection<Integer> peerUins;

		public ImReqLoginPullImMsg(final int syncFlag, final int msgCount, final int lastSyncSeq, final Collection<Integer> peerUins) {
			this.syncFlag = syncFlag;
			this.msgCount = msgCount;
			this.lastSyncSeq = lastSyncSeq;
			this.peerUins = peerUins;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.syncFlag);
			pushInt(this.msgCount);
			pushInt(this.lastSyncSeq);
			pushCollection(this.peerUins, Integer.class);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return loginPullImMsgCmd;
		}
	}

	/**
	 * Command 3. Its payload is only the count and the last sync sequence, with no sync flag or
	 * peer list.
	 */
	public static class ImReqPullImMsg extends ImChannelBaseReq {
		public static final int pullImMsgCmd = 3;
		int msgCount;
		int lastSyncSeq;

		public ImReqPullImMsg(final int msgCount, final int lastSyncSeq) {
			this.msgCount = msgCount;
			this.lastSyncSeq = lastSyncSeq;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.msgCount);
			pushInt(this.lastSyncSeq);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return pullImMsgCmd;
		}
	}

	/**
	 * Command 80. It pushes three ints (group, type, subtype), then the content and title strings,
	 * the flags int, and the Integer-to-String extra map last.
	 */
	public static class ImReqSendGroupChatMsgReq extends ImChannelBaseReq {
		public static final int sendGroupChatMsgCmd = 80;

		int groupUin;
		int msgType;
		int msgSubType;
		String msgContent;
		String msgTitle;
		int msgFlags;
		Map<Integer, String> extraParams;

		public ImReqSendGroupChatMsgReq(final int groupUin, final int msgType, final int msgSubType, final String msgContent, final String msgTitle, final int msgFlags, final Map<Integer, String> extraParams) {
			this.groupUin = groupUin;
			this.msgType = msgType;
			this.msgSubType = msgSubType;
			this.msgContent = msgContent;
			this.msgTitle = msgTitle;
			this.msgFlags = msgFlags;
			this.extraParams = extraParams;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.groupUin);
			pushInt(this.msgType);
			pushInt(this.msgSubType);
			pushString(this.msgContent);
			pushString(this.msgTitle);
			pushInt(this.msgFlags);
			pushMap(this.extraParams, String.class);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return sendGroupChatMsgCmd;
		}
	}

	/**
	 * Command 2. It pushes peer uin, type, subtype and sequence as ints. It then pushes the
	 * content in utf-16LE, the encrypted flag, three single font bytes (id, size, style) and the
	 * Integer-to-String extra map.
	 */
	public static class ImReqSendChatMsg extends ImChannelBaseReq {
		public static final int sendChatMsgCmd = 2;

		int peerUin;
		int msgType;
		int msgSubType;
		int msgSeq;
		String msgContent;
		boolean isEncrypted;
		byte fontId;
		byte fontSize;
		byte fontStyle;
		Map<Integer, String> extraParams;

		/**
		 * The parameter content is stored in msgContent. The fonts are kept as byte, so each one
		 * is pushed through pushByte.
		 */
		public ImReqSendChatMsg(final int peerUin, final int msgType, final int msgSubType, final int msgSeq, final String content, final boolean isEncrypted, final byte fontId, final byte fontSize, final byte fontStyle, final Map<Integer, String> extraParams) {
			this.peerUin = peerUin;
			this.msgType = msgType;
			this.msgSubType = msgSubType;
			this.msgSeq = msgSeq;
			this.msgContent = content;
			this.isEncrypted = isEncrypted;
			this.fontId = fontId;
			this.fontSize = fontSize;
			this.fontStyle = fontStyle;
			this.extraParams = extraParams;
		}

		@Override
		public byte[] marshall() {
			pushInt(this.peerUin);
			pushInt(this.msgType);
			pushInt(this.msgSubType);
			pushInt(this.msgSeq);
			pushStringInCharset(this.msgContent, "utf-16LE");
			pushBool(this.isEncrypted);
			pushByte(this.fontId);
			pushByte(this.fontSize);
			pushByte(this.fontStyle);
			pushMap(this.extraParams, String.class);
			return super.marshall();
		}

		@Override
		public int getCommandId() {
			return sendChatMsgCmd;
		}

	}
}
