/*
 * Turns the bodies of chat-related channel events into plain objects with public fields, one
 * nested class per event kind, all extending ImEvtChannelBase. Most classes set their evtCode in
 * the no-argument constructor and override decodeBody. decodeBody first lets the base class
 * consume its part of the buffer, then pops each field in the order the payload lays them out, so
 * reordering any pop shifts every later field. Many 32-bit values go through
 * NumberUtils.uint32ToLong into long fields, and Integer-keyed maps are copied into TreeMaps with
 * Long keys. The two unread-count notifications instead receive their values through constructors
 * and decode no bytes.
 */
package com.im.protocol.channel.chat;

import android.util.Pair;

import com.im.base.NumberUtils;
import com.im.protocol.base.ImChatProtocol.ChatSequence;
import com.im.protocol.base.ImChatProtocol.ClientGChatMsgFormat;
import com.im.protocol.base.ImChatProtocol.ClientGChatTextFormat;
import com.im.protocol.base.ImChatProtocol.ClientImChatMsg;
import com.im.protocol.base.ImChatProtocol.ClientImChatMsgInfo;
import com.im.protocol.base.ImChatProtocol.ClientImChatMsgInfoGrpEx;
import com.im.protocol.base.ImChatProtocol.ClientImChatMsgList;
import com.im.protocol.base.ImChatProtocol.ClientImChatMsgStatus;
import com.im.protocol.base.ImChatProtocol.FolderReadInfo;
import com.im.protocol.base.ImChatProtocol.LinkManType;
import com.im.protocol.base.ImChatProtocol.TopicReadInfo;
import com.im.protocol.channel.ImChannelEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

/**
 * Serves only as a namespace: it adds no fields or methods of its own. Every event type is a
 * public static nested class, so callers create one without needing an ImChatEvent instance.
 */
public class ImChatEvent extends ImChannelEvent {

	// ======================================== CHAT MODULE START ================================ //
	public static class ImEvtRecvPeerMsgReadInfo extends ImEvtChannelBase {
		// 对端用户ID
		public String peerKey;
		// 最大消息序列号
		public long msgSeq;
		// 阅读序列号
		public long readSeq;
		// 对方最大消息序列号
		public long peerSeq;
		// 对方阅读序列号
		public long peerReadSeq;
		// 阅读时间
		public long readTime;

		/**
		 * Setting evtCode in the constructor means a fresh instance already carries the code for
		 * this event kind before decodeBody fills in any field.
		 */
		public ImEvtRecvPeerMsgReadInfo() {
			evtCode = 286;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			// The base decode must run first, because the pops below continue from wherever it
			// leaves the read position; skipping it would misalign every field that follows.
			super.decodeBody(bytes);
			// After the base part the layout is one string key followed by five 32-bit values,
			// each widened with uint32ToLong into its long field, read strictly as msgSeq,
			// readSeq, peerSeq, peerReadSeq, then readTime.
			peerKey = popString();
			msgSeq = NumberUtils.uint32ToLong(popInt());
			readSeq = NumberUtils.uint32ToLong(popInt());
			peerSeq = NumberUtils.uint32ToLong(popInt());
			peerReadSeq = NumberUtils.uint32ToLong(popInt());
			readTime = NumberUtils.uint32ToLong(popInt());
		}
	}

	/**
	 * im 对端用户阅读信息消息返回
	 */
	public static class ImEvtSendPeerMsgReadInfoRes extends ImEvtChannelBase {
		public long requestSeq;
		public long responseSeq;
		public boolean success;

		public ImEvtSendPeerMsgReadInfoRes() {
			evtCode = 285;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// Two 32-bit sequence numbers are read before the boolean, so the success flag is the
			// last item consumed.
			requestSeq = NumberUtils.uint32ToLong(popInt());
			responseSeq = NumberUtils.uint32ToLong(popInt());
			success = popBool();
		}
	}

	/**
	 * 语音通话退出通知(对端)
	 */
	public static class ImEvtVoiceChatRecvQuit extends ImEvtChannelBase {
		public String channelKey;
		public long callerId;
		public long calleeId;
		public long quitTime;

		public ImEvtVoiceChatRecvQuit() {
			evtCode = 284;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// The channel string precedes the three 32-bit fields; callerId, calleeId and quitTime
			// are all widened into longs in that order.
			channelKey = popString();
			callerId = NumberUtils.uint32ToLong(popInt());
			calleeId = NumberUtils.uint32ToLong(popInt());
			quitTime = NumberUtils.uint32ToLong(popInt());
		}
	}
	/**
	 * 收到语音通话频道号通知(主要是给被邀请人)
	 */
	public static class ImEvtVoiceChatRecvChannel extends ImEvtChannelBase {
		public String channelName;
		public long channelId;
		public long roomId;
		public long userId;

		public ImEvtVoiceChatRecvChannel() {
			evtCode = 283;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// Same shape as the quit notice: one string, then three 32-bit values widened into
			// channelId, roomId and userId in that order.
			channelName = popString();
			channelId = NumberUtils.uint32ToLong(popInt());
			roomId = NumberUtils.uint32ToLong(popInt());
			userId = NumberUtils.uint32ToLong(popInt());
		}
	}
	
	/**
	 * 收到语音通话回应通知(主要是给邀请人)
	 */
	public static class ImEvtVoiceChatRecvAck extends ImEvtChannelBase {
		public String ackKey;
		public long ackId;
		public long ackSeq;
		public boolean accepted;

		public ImEvtVoiceChatRecvAck() {
			evtCode = 282;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// The key string is read first and the boolean last, with the two widened 32-bit
			// values in between.
			ackKey = popString();
			ackId = NumberUtils.uint32ToLong(popInt());
			ackSeq = NumberUtils.uint32ToLong(popInt());
			accepted = popBool();
		}
	}
	
	/**
	 * 收到语音通话邀请通知(主要是给被邀请人)
	 */
	public static class ImEvtVoiceChatRecvInvite extends ImEvtChannelBase {
		public String inviteKey;
		public long inviterId;
		public long inviteeId;

		public ImEvtVoiceChatRecvInvite() {
			evtCode = 281;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// Only a string and two 32-bit ids are read here; this decoder consumes nothing after
			// inviteeId.
			inviteKey = popString();
			inviterId = NumberUtils.uint32ToLong(popInt());
			inviteeId = NumberUtils.uint32ToLong(popInt());
			
		}
	}
	
	/**
	 * 语音通话退出返回
	 */
	public static class ImEvtVoiceChatQuitRes extends ImEvtChannelBase {
		public long resultSeq;
		public long roomId;
		public boolean quitOk;

		public ImEvtVoiceChatQuitRes() {
			evtCode = 280;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// Like the other voice-call responses below, the body is two 32-bit values widened to
			// long followed by a boolean, so the flag is always the final read.
			resultSeq = NumberUtils.uint32ToLong(popInt());
			roomId = NumberUtils.uint32ToLong(popInt());
			quitOk = popBool();
		}
	}
	
	/**
	 * 语音通话发送频道消息返回
	 */
	public static class ImEvtVoiceChatChannelRes extends ImEvtChannelBase {
		public long channelId;
		public long roomId;
		public boolean ok;

		public ImEvtVoiceChatChannelRes() {
			evtCode = 279;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// channelId and roomId take the 32-bit widening path, and the ok flag is popped after
			// them.
			channelId = NumberUtils.uint32ToLong(popInt());
			roomId = NumberUtils.uint32ToLong(popInt());
			ok = popBool();
		}
	}
	
	/**
	 * 语音通话应答邀请返回
	 */
	public static class ImEvtVoiceChatAckInviteRes extends ImEvtChannelBase {
		public long ackId;
		public long inviteId;
		public boolean acked;

		public ImEvtVoiceChatAckInviteRes() {
			evtCode = 278;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// ackId is read before inviteId; swapping these two pops would silently exchange the
			// values, since both have the same width.
			ackId = NumberUtils.uint32ToLong(popInt());
			inviteId = NumberUtils.uint32ToLong(popInt());
			acked = popBool();
		}
	}
	
	/**
	 * 语音通话邀请返回
	 */
	public static class ImEvtVoiceChatInviteRes extends ImEvtChannelBase {
		public long inviteId;
		public long roomId;
		public boolean invited;

		public ImEvtVoiceChatInviteRes() {
			evtCode = 277;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// Same two-values-then-flag layout as the other voice-call responses; only evtCode
			// tells them apart.
			inviteId = NumberUtils.uint32ToLong(popInt());
			roomId = NumberUtils.uint32ToLong(popInt());
			invited = popBool();

		}
	}

	/**
	 * im聊天群未读消息数提示
	 */
	public static class ImEvtGrpUnReadMsgNumNotify extends ImEvtChannelBase {
		public int groupId;
		public int unreadNum;
		// 未读数
		public int unreadTotal;
		// 时间戳
		public long lastMsgTime;

		/**
		 * This event is filled only through its constructor: it assigns no evtCode and does not
		 * override decodeBody, so it is created from values the caller already holds rather than
		 * decoded from bytes.
		 */
		public ImEvtGrpUnReadMsgNumNotify(int groupId, int unreadNum, int unreadTotal, long lastMsgTime) {
			this.groupId = groupId;
			this.unreadNum = unreadNum;
			this.unreadTotal = unreadTotal;
			this.lastMsgTime = lastMsgTime;
		}
	}

	/**
	 * im聊天未读消息数提示
	 */
	public static class ImEvtUnReadMsgNumNotify extends ImEvtChannelBase {
		// 聊天ID
		public long chatId;
		// 未读数
		public int unreadNum;
		// 最后消息
		public ClientImChatMsg lastMsg;

		/**
		 * Also built directly from arguments; lastMsg keeps the reference it is given, so later
		 * changes to that message object are visible through this event.
		 */
		public ImEvtUnReadMsgNumNotify(long chatId, int unreadNum, ClientImChatMsg lastMsg) {
			this.chatId = chatId;
			this.unreadNum = unreadNum;
			this.lastMsg = lastMsg;
		}
	}

	/**
	 * 撤回每日消息成功通知
	 */
	public static class ImEvtRevertGrpMsgNotify extends ImEvtChannelBase {
		// 群ID
		public long groupId;
		// 消息类型 1-实时广播 2-生日 3-每日
		public int msgType;
		/// 根据消息类型区分
		/// 消息类型是生日消息,则msg_index=用户UID
		/// 消息类型是长连通知,则msg_index=消息模板ID
		public int msgIndex;
		/// 根据消息类型区分
		/// 消息类型是生日消息(msg_index=用户UID),则msg_seq=发送消息时间戳转为YMD
		/// 消息类型是长连通知(msg_index=消息模板ID),则msg_seq=0
		public long msgSeq;
		// 撤回状态: 0-未撤回 1-已经撤回
		public int status;

		public ImEvtRevertGrpMsgNotify() {
			evtCode = 276;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// Only groupId and msgSeq are widened to long; msgType, msgIndex and status stay plain
			// ints taken directly from popInt.
			groupId = NumberUtils.uint32ToLong(popInt());
			msgType = popInt();
			msgIndex = popInt();
			msgSeq = NumberUtils.uint32ToLong(popInt());
			status = popInt();
		}
	}

	/**
	 * im撤回离线消息成功通知
	 */
	public static class ImEvtRevertImMsgNotify extends ImEvtChannelBase {
		// 发撤回用户账号
		public long fromId;
		// 聊天对端账号
		public long toId;
		// 最大消息序列号
		public long msgId;
		// 撤回状态: 0-未撤回 1-已经撤回 2-已读，审核未通过能反馈 3-已读，审核通过反馈 4-未读
		public int status;

		public ImEvtRevertImMsgNotify() {
			evtCode = 275;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// Three widened 32-bit ids, then the status code as a plain int; ImEvtRevertImMsgRes
			// decodes the same four-field sequence.
			fromId = NumberUtils.uint32ToLong(popInt());
			toId = NumberUtils.uint32ToLong(popInt());
			msgId = NumberUtils.uint32ToLong(popInt());
			status = popInt();
		}
	}

	/**
	 * 群消息撤回返回
	 */
	public static class ImEvtRevertGrpMsgRes extends ImEvtChannelBase {
		// 群ID
		public long groupId;
		// 消息类型 1-实时广播 2-生日 3-每日
		public int msgType;
		/// 根据消息类型区分
		/// 消息类型是生日消息,则msg_index=用户UID
		/// 消息类型是长连通知,则msg_index=消息模板ID
		public int msgIndex;
		/// 根据消息类型区分
		/// 消息类型是生日消息(msg_index=用户UID),则msg_seq=发送消息时间戳转为YMD
		/// 消息类型是长连通知(msg_index=消息模板ID),则msg_seq=0
		public long msgSeq;
		// 撤回状态 1-时间太久，未撤回 2-已撤回 3-发送方审核未通过，不能撤回
		public int status;

		public ImEvtRevertGrpMsgRes() {
			evtCode = 274;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// Reads the same five-field sequence as ImEvtRevertGrpMsgNotify, with groupId and
			// msgSeq widened and the other three kept as ints; per the field comments, the status
			// values carry different meanings in the two classes.
			groupId = NumberUtils.uint32ToLong(popInt());
			msgType = popInt();
			msgIndex = popInt();
			msgSeq = NumberUtils.uint32ToLong(popInt());
			status = popInt();
		}
	}

	/**
	 * 个人会话撤回消息返回
	 */
	public static class ImEvtRevertImMsgRes extends ImEvtChannelBase {
		// from
		public long fromId;
		// to
		public long toId;
		// 消息序列号
		public long msgId;
		// 撤回状态 1-时间太久，未撤回 2-已撤回 3-发送方审核未通过，不能撤回
		public int status;

		public ImEvtRevertImMsgRes() {
			evtCode = 273;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// Same order and widths as the revert notification above: fromId, toId and msgId
			// widened, status as a plain int.
			fromId = NumberUtils.uint32ToLong(popInt());
			toId = NumberUtils.uint32ToLong(popInt());
			msgId = NumberUtils.uint32ToLong(popInt());
			status = popInt();
		}
	}

	/**
	 * 获取客服状态返回
	 */
	public static class ImEvtGetKeFuStatus extends ImEvtChannelBase {
		// 客服No
		public long kefuId;
		// 用户No
		public long sessionId;
		// 1-服务客户  2-服务结束关闭  3-超时关闭 4-排队（排队不支持 发送package消息）
		public int status;
		// 提示语
		public Map<Integer, String> statusMap;

		public ImEvtGetKeFuStatus() {
			evtCode = 271;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// kefuId is read with popInt64 while sessionId takes the 32-bit path, so the two ids
			// have different widths in the payload even though both fields are long.
			kefuId = popInt64();
			sessionId = NumberUtils.uint32ToLong(popInt());
			status = popInt();
			// The trailing map is decoded with Integer keys and String values and stored as
			// returned, without the key widening applied to other maps in this file.
			statusMap = popMap(Integer.class, String.class);
		}
	}

	/**
	 * 发app探测信息返回
	 */
	public static class ImEvtAppForwardStatus extends ImEvtChannelBase {
		// 客服No
		public long fromId;
		// 用户No
		public long toId;
		public int status;

		public ImEvtAppForwardStatus() {
			evtCode = 270;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// Both ids are widened from 32-bit reads; status stays a plain int and is the last
			// value consumed.
			fromId = NumberUtils.uint32ToLong(popInt());
			toId = NumberUtils.uint32ToLong(popInt());
			status = popInt();
		}
	}

	/**
	 * 获取最近联系人返回
	 */
	public static class ImEvtGetLatestContactRes extends ImEvtChannelBase {
		// 数量
		public int count;
		// 联系人结构
		public Map<Long, LinkManType> contacts;

		public ImEvtGetLatestContactRes() {
			evtCode = 268;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// count is stored as read; decodeBody does not compare it with the size of the map
			// that follows.
			count = popInt();
			Map<Integer, LinkManType> linkManTypeMap = popMap(Integer.class, LinkManType.class);
			// Each Integer key is widened with uint32ToLong and the entry copied into a TreeMap,
			// so contacts iterates in ascending order of the widened key regardless of the order
			// popMap produced.
			contacts = new TreeMap<>();
			for (Entry<Integer, LinkManType> it : linkManTypeMap.entrySet()) {
				contacts.put(NumberUtils.uint32ToLong(it.getKey()), it.getValue());
			}
		}
	}

	/**
	 * app端验证码结果返回
	 */
	public static class ImEvtMsgVerifyCaRes extends ImEvtChannelBase {
		// verify_id 验证ID
		public long verifyId;
		// 0-发验证码，1-处理验证码
		public int code;
		// 错误内容
		public Map<Integer, String> verifyMessages;

		public ImEvtMsgVerifyCaRes() {
			evtCode = 267;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// verifyId is a 64-bit read, code a plain int, and the messages map keeps its Integer
			// keys unchanged.
			verifyId = popInt64();
			code = popInt();
			verifyMessages = popMap(Integer.class, String.class);
		}
	}
	
	/**
	 * 陌生人消息下拉返回
	 */
	public static class ImEvtStrangerChatMsgRes extends ImEvtChannelBase {
		// page_index 页标识
		public int pageIndex;
		// page_limit 页条数
		public int pageSize;
		// 消息集合
		public Map<Long, ClientImChatMsgList> strangerMsgs;
		
		public ImEvtStrangerChatMsgRes() {
			evtCode = 265;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			
				// Page index and size are read before the map, which is then re-keyed into a
				// Long-keyed TreeMap through the same widen-and-copy loop used for contacts.
				pageIndex = popInt();
				pageSize = popInt();
				Map<Integer, ClientImChatMsgList> clientImChatMsgListMap = popMap(Integer.class, ClientImChatMsgList.class);
				strangerMsgs = new TreeMap<>();
				for (Entry<Integer, ClientImChatMsgList> it : clientImChatMsgListMap.entrySet()) {
					strangerMsgs.put(NumberUtils.uint32ToLong(it.getKey()), it.getValue());
				}
		}
	}

	/**
	 * 聊天内容分析警告通知
	 */
	public static class ImEvtImAnalyzerMsgAlert extends ImEvtChannelBase {
		// 同0x13, 3-发图片 5-发语音 其他-通用
		public byte alertType;
		// 发送消息用户no
		public long fromId;
		// 接收消息用户no
		public long toId;
		// 该条消息唯一的ID
		public long msgId;
		// 警告等级 0-无 1-低警告 2-中警告 3-高警告 4-发送者加入该jid的黑名单 5-严重警告,发送者加入jid黑名单,接收者加入发送者黑名单
		public int level;
		// 文本内容 当文本是敏感词时（alert_type=1）附带敏感词，否则是符合某项检测策略的描述
		public String alertText;
		// 时间戳 秒
		public long timestamp;
		/*当alert_type=3第46-39位(bit)：是否显示包含 1-微信号 2-QQ号 3-手机号 4-地址信息 5-邮箱
		 * 从46bit开始扩展方便保存，每个位代表是否,、包含某些字段；同时，第42位、41位从上而下对应图片二维码检测，第40代表文本是否含有敏感词*/
		public long extra;

		public ImEvtImAnalyzerMsgAlert() {
			evtCode = 264;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// alertType is the only byte-sized read here; the three ids after it are widened while
			// level stays a plain int.
			alertType = popByte();
			fromId = NumberUtils.uint32ToLong(popInt());
			toId = NumberUtils.uint32ToLong(popInt());
			msgId = NumberUtils.uint32ToLong(popInt());
			level = popInt();
			// The alert text is decoded with an explicit utf-8 charset, unlike the popString calls
			// elsewhere in this file, and it sits between level and the widened timestamp.
			alertText = popStringWithCharset("utf-8");
			timestamp = NumberUtils.uint32ToLong(popInt());
			// extra is read as a 64-bit value with popInt64, unlike the IDs above it.
			extra = popInt64();
		}
	}

	/**
	 * im重置陌生人消息类型
	 * 
	 */
	public static class ImEvtResetStrangerTextTypeRes extends ImEvtChannelBase {
		public int textType;

		public ImEvtResetStrangerTextTypeRes() {
			evtCode = 263;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			textType = popInt();
		}
	}

	/**
	 * 获取陌生人消息类型返回
	 */
	public static class ImEvtGetStrangerTextTypeRes extends ImEvtChannelBase {
		/**
		 * 陌生人聊天文本类型
		 * 0 文本验证
		 * 1答案为音频
		 * 2答案为视频
		 * 3答案为图片
		 * 4+其他
		 * */
		public Map<Long, Byte> textTypes;

		public ImEvtGetStrangerTextTypeRes() {
			evtCode = 262;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// The values stay as Byte and only the keys are widened; the TreeMap then orders the
			// result by the widened key.
			Map<Integer, Byte> textTypeMap = popMap(Integer.class, Byte.class);
			textTypes = new TreeMap<>();
			for (Entry<Integer, Byte> it : textTypeMap.entrySet()) {
				textTypes.put(NumberUtils.uint32ToLong(it.getKey()), it.getValue());
			}
		}
	}

	/**
	 * 获取聊聊最近聊天返回
	 */
	public static class ImEvtGetImChatRecentMsgRes extends ImEvtChannelBase {
		public long chatId;
		public Collection<ClientImChatMsgInfoGrpEx> recentMsgs;

		public ImEvtGetImChatRecentMsgRes() {
			evtCode = 261;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			chatId = NumberUtils.uint32ToLong(popInt());
			// popCollection is asked for an ArrayList of ClientImChatMsgInfoGrpEx, and the raw
			// ArrayList cast assigns it without a generic check, so the element type rests
			// entirely on the class argument passed in.
			recentMsgs = (ArrayList)popCollection(ArrayList.class, ClientImChatMsgInfoGrpEx.class);
		}
	}

	/**
	 * 拉取聊聊聊天记录返回
	 * 
	 */
	public static class ImEvtPullImChatHistoryMsgRes extends ImEvtChannelBase {
		// page_index 页标识
		public int pageIndex;
		// chat_id 聊聊 ChatId
		public long chatId;
		// 消息集合
		public Collection<ClientImChatMsgInfo> historyMsgs;

		public ImEvtPullImChatHistoryMsgRes() {
			evtCode = 212;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// pageIndex is read before chatId here, the reverse of the recent-message response,
			// which starts with chatId.
			pageIndex = popInt();
			chatId = NumberUtils.uint32ToLong(popInt());
			historyMsgs = (ArrayList)popCollection(ArrayList.class, ClientImChatMsgInfo.class);
		}
	}

	/**
	 * 登录后拉取聊聊APP真实消息下拉返回(新版)
	 * 
	 */
	public static class ImEvtLoginPullImChatAppMsgResV2 extends ImEvtChannelBase {
		// 消息集合个数
		public int chatCount;
		// 消息状态集合个数
		public int statusCount;
		// 消息集合
		public Map<Long, ClientImChatMsgList> msgLists;
		// 消息状态集合
		public Map<Long, ClientImChatMsgStatus> msgStatuses;

		public ImEvtLoginPullImChatAppMsgResV2() {
			evtCode = 211;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// Both counts are read before either map and stored unchecked. The message-list map is
			// read and re-keyed next, then the status map; swapping the two popMap calls would
			// decode each map with the wrong value class.
			chatCount = popInt();
			statusCount = popInt();
			Map<Integer, ClientImChatMsgList> clientImChatMsgListMap = popMap(Integer.class,
					ClientImChatMsgList.class);
			msgLists = new TreeMap<>();
			for (Entry<Integer, ClientImChatMsgList> it : clientImChatMsgListMap.entrySet()) {
				msgLists.put(NumberUtils.uint32ToLong(it.getKey()), it.getValue());
			}
			// Status entries get the same key widening and TreeMap ordering as the message lists,
			// so both maps can be looked up with the same Long chat key.
			Map<Integer, ClientImChatMsgStatus> clientImChatMsgStatusMap = popMap(Integer.class,
					ClientImChatMsgStatus.class);
			msgStatuses = new TreeMap<>();
			for (Entry<Integer, ClientImChatMsgStatus> it : clientImChatMsgStatusMap.entrySet()) {
				msgStatuses.put(NumberUtils.uint32ToLong(it.getKey()), it.getValue());
			}
		}
	}

	/**
	 * 登录后拉取最新聊聊真实消息下拉返回(新版)
	 * 
	 */
	public static class ImEvtLoginPullImChatMsgResV2 extends ImEvtChannelBase {
		// 消息集合个数
		public int chatCount;
		// 消息状态集合个数
		public int statusCount;
		// 消息集合
		public Map<Long, ClientImChatMsgList> msgLists;
		// 消息状态集合
		public Map<Long, ClientImChatMsgStatus> msgStatuses;

		public ImEvtLoginPullImChatMsgResV2() {
			evtCode = 210;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// Same decode sequence as ImEvtLoginPullImChatAppMsgResV2: two counts, a message-list
			// map and a status map, with both maps re-keyed; only evtCode differs.
			chatCount = popInt();
			statusCount = popInt();
			Map<Integer, ClientImChatMsgList> clientImChatMsgListMap = popMap(Integer.class,
					ClientImChatMsgList.class);
			msgLists = new TreeMap<>();
			for (Entry<Integer, ClientImChatMsgList> it : clientImChatMsgListMap.entrySet()) {
				msgLists.put(NumberUtils.uint32ToLong(it.getKey()), it.getValue());
			}
			Map<Integer, ClientImChatMsgStatus> clientImChatMsgStatusMap = popMap(Integer.class,
					ClientImChatMsgStatus.class);
			msgStatuses = new TreeMap<>();
			for (Entry<Integer, ClientImChatMsgStatus> it : clientImChatMsgStatusMap.entrySet()) {
				msgStatuses.put(NumberUtils.uint32ToLong(it.getKey()), it.getValue());
			}
		}
	}

	/**
	 * 登录后拉取聊聊APP真实消息下拉返回
	 * 
	 */
	public static class ImEvtLoginPullImChatAppMsgRes extends ImEvtChannelBase {
		// 消息集合个数
		public int chatCount;
		// 消息状态集合个数
		public int statusCount;
		// 消息集合
		public Map<Long, ClientImChatMsgList> msgLists;
		// 消息序列号集合
		public Map<Long, Pair<Long, Long>> sequences;

		public ImEvtLoginPullImChatAppMsgRes() {
			evtCode = 196;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			chatCount = popInt();
			statusCount = popInt();
			Map<Integer, ClientImChatMsgList> clientImChatMsgListMap = popMap(Integer.class,
					ClientImChatMsgList.class);
			msgLists = new TreeMap<>();
			for (Entry<Integer, ClientImChatMsgList> it : clientImChatMsgListMap.entrySet()) {
				msgLists.put(NumberUtils.uint32ToLong(it.getKey()), it.getValue());
			}
			// This is where the older login-pull decoder differs from V2: the second map holds
			// ChatSequence values rather than ClientImChatMsgStatus.
			Map<Integer, ChatSequence> chatSequenceMap = popMap(Integer.class,
					ChatSequence.class);
			sequences = new TreeMap<>();
			for (Entry<Integer, ChatSequence> it : chatSequenceMap.entrySet()) {
				// Each ChatSequence becomes an android.util.Pair whose first is the widened seqId
				// and second the widened seqIdEx; the pair is stored under the widened map key.
				Pair<Long, Long> pair = new Pair<Long, Long>(
						NumberUtils.uint32ToLong(it.getValue().seqId),
						NumberUtils.uint32ToLong(it.getValue().seqIdEx));
				sequences.put(NumberUtils.uint32ToLong(it.getKey()), pair);
			}
		}
	}

	/**
	 * 拉取聊聊App聊天记录返回
	 * 
	 */
	public static class ImEvtPullChatAppMsgRes extends ImEvtChannelBase {
		// page_index 页标识
		public int pageIndex;
		// page_limit 页条数
		public int pageSize;
		// 消息集合
		public Map<Long, ClientImChatMsgList> msgLists;

		public ImEvtPullChatAppMsgRes() {
			evtCode = 197;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// Same page-then-map layout as the stranger-message response, with the message-list
			// map re-keyed to Long in a TreeMap.
			pageIndex = popInt();
			pageSize = popInt();
			Map<Integer, ClientImChatMsgList> clientImChatMsgListMap = popMap(Integer.class,
					ClientImChatMsgList.class);
			msgLists = new TreeMap<>();
			for (Entry<Integer, ClientImChatMsgList> it : clientImChatMsgListMap.entrySet()) {
				msgLists.put(NumberUtils.uint32ToLong(it.getKey()), it.getValue());
			}
		}
	}

	/**
	 * 消息序列号通知 主动拉取离线消息序列号
	 */
	public static class ImEvtNewMsgAndReadInfoNotify extends ImEvtChannelBase {
		// 消息集合个数
		public int msgCount;
		// 消息状态集合个数
		public int readCount;
		// 消息序列号
		public int newMsgSeq;
		// 聊聊msg阅读序列号
		public int readSeq;

		public ImEvtNewMsgAndReadInfoNotify() {
			evtCode = 24;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// All four values are plain ints with no uint32ToLong widening, unlike the long
			// sequence fields in most other events here.
			msgCount = popInt();
			readCount = popInt();
			newMsgSeq = popInt();
			readSeq = popInt();
		}
	}

	/**
	 * 用户多端登录后，以最大阅读序列号同步阅读信息
	 * 
	 */
	public static class ImEvtSyncGChatReadInfo extends ImEvtChannelBase {
		public int groupId;
		public ArrayList<FolderReadInfo> folderReadInfos;

		public ImEvtSyncGChatReadInfo() {
			evtCode = 92;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			groupId = popInt();
			// Raw cast as in the chat history decoders; because folderReadInfos is declared as
			// ArrayList, the object popCollection returns must be an ArrayList or the cast throws
			// ClassCastException.
			folderReadInfos = (ArrayList)popCollection(ArrayList.class, FolderReadInfo.class);
		}
	}

	/**
	 * 多端登录同步阅读信息
	 * 
	 */
	public static class ImEvtMutualLoginSyncReadInfo extends ImEvtChannelBase {
		public int count1;
		public int count2;
		public int count3;

		public ImEvtMutualLoginSyncReadInfo() {
			evtCode = 77;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// Three ints read in order and stored unchanged; decodeBody does nothing else with
			// them.
			count1 = popInt();
			count2 = popInt();
			count3 = popInt();
		}
	}

	/**
	 * 发送聊聊消息超时
	 * 
	 */
	public static class ImEvtSendImChatTimeout extends ImEvtChannelBase {
		public int code;
		public int seq;
		public long msgId;

		public ImEvtSendImChatTimeout() {
			evtCode = 23;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// code and seq are plain ints, and msgId is read as a 64-bit value, so this body is
			// two int reads followed by one long read.
			code = popInt();
			seq = popInt();
			msgId = popInt64();
		}
	}

	/**
	 * 设置/取消禁言群聊返回
	 * 
	 */
	public static class ImEvtGChatMsgBanRes extends ImEvtChannelBase {
		public int groupId;
		public int banType;
		public int status;

		public ImEvtGChatMsgBanRes() {
			evtCode = 58;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// groupId, banType and status are all plain ints read in declaration order.
			groupId = popInt();
			banType = popInt();
			status = popInt();
		}
	}

	/**
	 * 设置管理员权限
	 * 
	 */
	public static class ImEvtGChatMsgAuthRes extends ImEvtChannelBase {
		public int groupId;
		public int authType;
		public int status;
		public int reserved;

		public ImEvtGChatMsgAuthRes() {
			evtCode = 57;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// reserved is popped like the other three ints; dropping this pop would leave its
			// bytes unconsumed in the buffer.
			groupId = popInt();
			authType = popInt();
			status = popInt();
			reserved = popInt();
		}
	}

	/**
	 * 验证Token返回
	 * 
	 */
	public static class ImEvtCheckTokenRes extends ImEvtChannelBase {
		public int status;

		public ImEvtCheckTokenRes() {
			evtCode = 47;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			status = popInt();
		}
	}

	/**
	 * 广播频道消息查询未读Cnt返回
	 * 
	 */
	public static class ImEvtGetAllGroupMsgReadCntRes extends ImEvtChannelBase {
		public Map<Integer, TopicReadInfo> topicReadInfos;

		public ImEvtGetAllGroupMsgReadCntRes() {
			evtCode = 45;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// Kept as the decoded Integer-keyed map, with no re-keying into Long as done
			// elsewhere.
			topicReadInfos = popMap(Integer.class, TopicReadInfo.class);
		}
	}

	/**
	 * 广播频道消息点阅返回
	 * 
	 */
	public static class ImEvtGrpChatMsgPopInfoRes extends ImEvtChannelBase {
		public int groupId;
		public int msgType;
		public int popCount;
		public int status;

		public ImEvtGrpChatMsgPopInfoRes() {
			evtCode = 56;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// Four plain ints read in declaration order, with status last.
			groupId = popInt();
			msgType = popInt();
			popCount = popInt();
			status = popInt();
		}
	}

	/**
	 * 拉群聊历史消息记录返回
	 * 
	 */
	public static class ImEvtGetGrpChatHistoryMsgRes extends ImEvtChannelBase {
		public int groupId;
		public int pageIndex;
		public int pageSize;
		public int total;
		public ArrayList<ClientGChatMsgFormat> msgs;

		public ImEvtGetGrpChatHistoryMsgRes() {
			evtCode = 49;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// The four ints are read as groupId, pageIndex, pageSize, total before the message
			// list; total is stored as read and not checked against the list size.
			groupId = popInt();
			pageIndex = popInt();
			pageSize = popInt();
			total = popInt();
			// Decoded through the same raw-cast popCollection path, here with ClientGChatMsgFormat
			// as the element class.
			msgs = (ArrayList)popCollection(ArrayList.class, ClientGChatMsgFormat.class);
		}
	}

	/**
	 * 群聊真实时间戳拉取离线消息返回
	 * 
	 */
	public static class ImEvtGetGrpChatUnreadMsgByTimestampRes extends ImEvtChannelBase {
		public int groupId;
		public int pageIndex;
		public int total;
		public ArrayList<ClientGChatMsgFormat> unreadMsgs;

		public ImEvtGetGrpChatUnreadMsgByTimestampRes() {
			evtCode = 52;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// Unlike the history response, no pageSize sits between pageIndex and total.
			groupId = popInt();
			pageIndex = popInt();
			total = popInt();
			unreadMsgs = (ArrayList)popCollection(ArrayList.class, ClientGChatMsgFormat.class);
		}
	}

	/**
	 * 群聊真实时间戳拉取离线消息Cnt返回
	 * 
	 */
	public static class ImEvtGetGrpChatUnreadMsgCntByTimestampRes extends ImEvtChannelBase {
		public int groupId;
		public int count1;
		public int count2;
		public int count3;
		public int count4;

		public ImEvtGetGrpChatUnreadMsgCntByTimestampRes() {
			evtCode = 48;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// groupId and then four counters, all plain ints with no widening.
			groupId = popInt();
			count1 = popInt();
			count2 = popInt();
			count3 = popInt();
			count4 = popInt();
		}
	}

	/**
	 * 登录后拉取最新聊聊真实消息下拉返回
	 * 
	 */
	public static class ImEvtLoginPullImChatMsgRes extends ImEvtChannelBase {
		// 消息集合个数
		public int chatCount;
		// 消息状态集合个数
		public int statusCount;
		// 消息集合
		public Map<Long, ClientImChatMsgList> msgLists;
		// 消息序列号集合
		public Map<Long, Pair<Long, Long>> sequences;

		public ImEvtLoginPullImChatMsgRes() {
			evtCode = 76;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// Same layout and conversion as ImEvtLoginPullImChatAppMsgRes, including the
			// ChatSequence-to-Pair step; the two classes differ only in evtCode.
			chatCount = popInt();
			statusCount = popInt();
			Map<Integer, ClientImChatMsgList> clientImChatMsgListMap = popMap(Integer.class,
					ClientImChatMsgList.class);
			msgLists = new TreeMap<>();
			for (Entry<Integer, ClientImChatMsgList> it : clientImChatMsgListMap.entrySet()) {
				msgLists.put(NumberUtils.uint32ToLong(it.getKey()), it.getValue());
			}
			Map<Integer, ChatSequence> chatSequenceMap = popMap(Integer.class,
					ChatSequence.class);
			sequences = new TreeMap<>();
			for (Entry<Integer, ChatSequence> it : chatSequenceMap.entrySet()) {
				Pair<Long, Long> pair = new Pair<Long, Long>(
						NumberUtils.uint32ToLong(it.getValue().seqId),
						NumberUtils.uint32ToLong(it.getValue().seqIdEx));
				sequences.put(NumberUtils.uint32ToLong(it.getKey()), pair);
			}
		}
	}

	/**
	 * 拉取聊聊聊天记录返回
	 * 
	 */
	public static class ImEvtPullChatMsgRes extends ImEvtChannelBase {
		// page_index 页标识
		public int pageIndex;
		// page_limit 页条数
		public int pageSize;
		// 消息集合
		public Map<Long, ClientImChatMsgList> msgLists;

		public ImEvtPullChatMsgRes() {
			evtCode = 75;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// Identical to the app variant's pull response apart from evtCode: two ints, then a
			// map re-keyed into a Long-keyed TreeMap.
			pageIndex = popInt();
			pageSize = popInt();
			Map<Integer, ClientImChatMsgList> clientImChatMsgListMap = popMap(Integer.class,
					ClientImChatMsgList.class);
			msgLists = new TreeMap<>();
			for (Entry<Integer, ClientImChatMsgList> it : clientImChatMsgListMap.entrySet()) {
				msgLists.put(NumberUtils.uint32ToLong(it.getKey()), it.getValue());
			}
		}
	}

	/**
	 * 消息序列号通知 主动拉取离线消息序列号
	 * 
	 */
	public static class ImEvtNewMsgNotify extends ImEvtChannelBase {
		// 消息集合个数
		public int msgCount;
		// 消息状态集合个数
		public int readCount;

		public ImEvtNewMsgNotify() {
			evtCode = 74;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// Carries only the two counts of ImEvtNewMsgAndReadInfoNotify, without its two
			// sequence numbers.
			msgCount = popInt();
			readCount = popInt();
		}
	}

	/**
	 * 发送聊聊消息返回
	 * 
	 */
	public static class ImEvtSendChatMsgRes extends ImEvtChannelBase {
		public int groupId;
		public int msgSeq;
		public byte msgType;
		public int status;
		public String msgText;
		public int code;
		public int timeSeq;

		public ImEvtSendChatMsgRes() {
			evtCode = 73;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// Pop order follows the payload, not the field declarations: status is read before
			// msgType, so reordering these to match the fields would misread both and every field
			// after them.
			groupId = popInt();
			msgSeq = popInt();
			status = popInt();
			msgType = popByte();
			msgText = popString();
			code = popInt();
			timeSeq = popInt();
		}
	}

	// 群聊事件开始
	public static class ImEvtRecvGChatMsg extends ImEvtChannelBase {
		public int groupId;
		public int msgType;
		public int senderId;
		// 消息序列号
		public int msgSeq;
		public int status;
		public long msgId;
		public ClientGChatTextFormat textFormat;

		public ImEvtRecvGChatMsg() {
			evtCode = 53;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			groupId = popInt();
			msgType = popInt();
			senderId = popInt();
			msgSeq = popInt();
			status = popInt();
			// Group ids and sequence numbers stay plain ints; msgId is the one 64-bit read,
			// followed by the text format.
			msgId = popInt64();
			// The text format is decoded last as a marshallable object and cast to
			// ClientGChatTextFormat, so it takes whatever remains after msgId.
			textFormat = (ClientGChatTextFormat) popMarshallable(ClientGChatTextFormat.class);
		}
	}

	/**
	 * Decodes three plain ints and carries no message id, unlike the send response below.
	 */
	public static class ImEvtSendGChatMsgTimeout extends ImEvtChannelBase {
		public int groupId;
		public int msgType;
		public int seq;

		public ImEvtSendGChatMsgTimeout() {
			evtCode = 54;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			groupId = popInt();
			msgType = popInt();
			seq = popInt();
		}
	}

	public static class ImEvtSendGChatMsgRes extends ImEvtChannelBase {
		public int groupId;
		public int msgType;
		public int status;
		public int seq;
		public long msgId;

		public ImEvtSendGChatMsgRes() {
			evtCode = 50;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// Here status is read before seq, while the receive event reads the sequence before
			// status; each decoder must keep its own order.
			groupId = popInt();
			msgType = popInt();
			status = popInt();
			seq = popInt();
			msgId = popInt64();
		}
	}

	public static class ImEvtGChatMutalLoginSyncMsg extends ImEvtChannelBase {
		public int groupId;
		public int msgType;
		public int senderId;
		public int seq;
		public long msgId;
		public ClientGChatTextFormat textFormat;

		public ImEvtGChatMutalLoginSyncMsg() {
			evtCode = 51;
		}

		@Override
		public void decodeBody(byte[] bytes) {
			super.decodeBody(bytes);
			// Same order as the receive event minus its status field: senderId, seq, then the
			// 64-bit msgId and the marshallable text format.
			groupId = popInt();
			msgType = popInt();
			senderId = popInt();
			seq = popInt();
			msgId = popInt64();
			textFormat = (ClientGChatTextFormat) popMarshallable(ClientGChatTextFormat.class);
		}
	}

	// 群聊事件结束
	// ======================================== CHAT MODULE END ================================ //
}
