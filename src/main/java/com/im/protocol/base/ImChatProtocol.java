/*
 * Decodes, and in a few cases encodes, the chat packets of the IM protocol on top of ProtoPacket.
 * Each packet class overrides only the entry points it needs (unmarshall on a ByteBuffer,
 * unmarshallBytes on a byte array, marshall, marshallTo) and pairs the base call with one shared
 * read or write helper, so both entry points handle the same field sequence. Fields are popped in
 * a fixed sequence that must match the sender's layout, so moving one pop shifts every later
 * field. Nested packets are read through popCollection (ClientImChatMsg inside
 * ClientImChatMsgList) and popPacket (ClientGChatTextFormat inside ClientGChatMsgFormat).
 */
package com.im.protocol.base;

import com.im.base.CharsetUtils;
import com.im.base.NumberUtils;
import com.im.protobase.ProtoPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;

/**
 * IM聊天协议包结构
 */
public class ImChatProtocol {

	
	/**
	 * 联系人类型
	 *
	 */
	public static class LinkManType extends ProtoPacket {
		
		/**
		 * Read as a 32-bit int followed by a 16-bit short, in that order.
		 */
		public int type;
		
		public short subType;
		
		
		@Override
		public void unmarshall(ByteBuffer buffer){
			super.unmarshall(buffer);
			readLinkManFields();
		}
		
		/**
		 * Pops from the current read position without calling super; unmarshall calls it right
		 * after super.unmarshall has consumed the base part.
		 */
		public void readLinkManFields(){
			type = popInt();
			subType = popShort();
		}
	}
	/**
	 * 扩展群IM消息信息
	 *
	 */
	public static class ClientImChatMsgInfoGrpEx extends ProtoPacket {
		
		/**
		 * 群号
		 */
		public long groupId;
		
		/**
		 * 发送者号码
		 */
		public long senderUin;
		
		/**
		 * 消息类型
		 */
		public int msgType;
		
		/**
		 * 扩展消息
		 */
		public String extendInfo;
		
		/**
		 * 标志位
		 */
		public int flags;
		
		/**
		 * 时间
		 */
		public long timestamp;
		
		/**
		 * 消息正文
		 */
		public String content;

		@Override
		public void unmarshallBytes(byte[] bytes){
			super.unmarshallBytes(bytes);
			readGrpExFields();
		}
		
		@Override
		public void unmarshall(ByteBuffer buffer){
			super.unmarshall(buffer);
			readGrpExFields();
		}
		
		/**
		 * Wire order is group id, sender, message type, UTF-8 extension text, flags, timestamp,
		 * then the body. The two ids and the timestamp are read as 32-bit ints and widened with
		 * NumberUtils.uint32ToLong, while msgType and flags stay signed ints.
		 */
		public void readGrpExFields(){
			groupId = NumberUtils.uint32ToLong(popInt());
			senderUin = NumberUtils.uint32ToLong(popInt());
			msgType = popInt();
			extendInfo = popString("utf-8");
			flags = popInt();
			timestamp = NumberUtils.uint32ToLong(popInt());
			// The body is read as raw UTF-16LE text and then passed through
			// CharsetUtils.roundTripUtf8, unlike extendInfo, which comes from popString.
			content = CharsetUtils.roundTripUtf8(popRawString("UTF-16LE"));
		}
	}
	
	
	/**
	 * IM消息信息
	 */
	public static class ClientImChatMsgInfo extends ProtoPacket {
		public long chatId;
		/**
		 *发送者号码
		 */
		public long senderId;
		/**
		 *消息类型
		 */
		public int msgType;
		/**
		 *消息时序
		 */
		public long msgSeq;
		/**
		 *消息时间
		 */
		public long msgTime;
		/**
		 *标志位
		 */
		public int flags;
		
		/**
		 *消息号码
		 */
		public long msgId;
		
		/**
		 *消息内容
		 */
		public String content;
		
		@Override
		public void unmarshallBytes(byte[] bytes){
			super.unmarshallBytes(bytes);
			readInfoFields();
		}
		
		@Override
		public void unmarshall(ByteBuffer buffer){
			super.unmarshall(buffer);
			readInfoFields();
		}
		
		/**
		 * chatId, senderId and msgId are read as 32-bit ints and widened with
		 * NumberUtils.uint32ToLong, whereas msgSeq and msgTime are read directly as 64-bit values;
		 * changing either width moves every field read after it.
		 */
		public void readInfoFields(){
			chatId = NumberUtils.uint32ToLong(popInt());
			senderId = NumberUtils.uint32ToLong( popInt());
			msgType = popInt();
			msgSeq = popInt64();
			msgTime = popInt64();
			flags = popInt();
			msgId = NumberUtils.uint32ToLong( popInt());
			content = CharsetUtils.roundTripUtf8(popRawString("UTF-16LE"));
		}
	}
	
	
	
	/**
	 * IM消息状态
	 */
	public static class ClientImChatMsgStatus  extends ProtoPacket {	
		public long chatId;
		
		/**
		 *消息号码
		 */
		public long msgId;
		
		/**
		 *状态
		 */
		public int status;
		
		/**
		 *已读标志
		 */
		public boolean isRead;

		@Override
		public void unmarshallBytes(byte[] bytes){
			super.unmarshallBytes(bytes);
			readStatusFields();
		}
		
		@Override
		public void unmarshall(ByteBuffer buffer){
			super.unmarshall(buffer);
			readStatusFields();
		}
		
		/**
		 * chatId comes before msgId, both 32-bit values widened to long, followed by a signed int
		 * status and a boolean read flag.
		 */
		public void readStatusFields(){
			chatId = NumberUtils.uint32ToLong( popInt());
			msgId = NumberUtils.uint32ToLong( popInt());
			status = popInt();
			isRead = popBool();
		}
	}
	
	
	
	/**
	 * IM消息List
	 */
	public static class ClientImChatMsgList extends ProtoPacket {
		/**
		 *消息List
		 */
		public ArrayList<ClientImChatMsg> msgList;
		
		@Override
		public byte[] marshall(){
			pushCollection(msgList, ClientImChatMsg.class);
			return super.marshall();
		}
		
		@Override
		public void marshallTo(ByteBuffer buffer){
			super.marshallTo(buffer);
			pushCollection(msgList, ClientImChatMsg.class);
		}
		
		@Override
		public void unmarshallBytes(byte[] bytes){
			super.unmarshallBytes(bytes);
			// The cast is unchecked: the elements are only ClientImChatMsg because that class is
			// passed to popCollection.
			msgList = (ArrayList<ClientImChatMsg>)popCollection(ArrayList.class,ClientImChatMsg.class);
		}
		
		@Override
		public void unmarshall(ByteBuffer buffer){
			super.unmarshall(buffer);
			msgList = (ArrayList<ClientImChatMsg>)popCollection(ArrayList.class,ClientImChatMsg.class);
		}
	}
	
	
	/**
	 * 客户端IM聊天消息
	 */
	public static class ClientImChatMsg  extends ProtoPacket {
		/**
		 *消息格式
		 */
		public byte msgFormat;
		
		/**
		 * 群号
		 */
		public int groupId;
		
		/**
		 * 消息时序
		 */
		public int msgSeq;
		
		/**
		 * 消息号码
		 */
		public long msgId;
		
		/**
		 * 发送者ID
		 */
		public int senderId;
		
		/**
		 * 接收者ID
		 */
		public int receiverId;
		
		/**
		 * 消息时间
		 */
		public int msgTime;
		
		/**
		 * 标志位
		 */
		public int msgFlags;
		
		/**	
		 * 是否系统消息
		 */
		public boolean isSystemMsg;
		
	
		/**
		 * 扩展项
		 */
		public Map<Integer, String> extMap;
		
		
		/**
		 * 获取群ID
		 */
		public long getGroupId(){
			// groupId is kept as the raw 32-bit int from the wire; this getter widens it to long
			// with NumberUtils.uint32ToLong, and the sender and receiver getters below do the same
			// for their fields.
			return NumberUtils.uint32ToLong(groupId);
		}
		
		/**
		 * 获取发送者ID
		 */
		public long getSenderId(){
			return NumberUtils.uint32ToLong(senderId);
		}
		
		/**
		 * 获取接收者ID
		 */
		public long getReceiverId(){
			return NumberUtils.uint32ToLong(receiverId);
		}
		/**
		 * 消息正文
		 */	
		public String content;
		
		@Override
		public void unmarshallBytes(byte[] bytes){
			super.unmarshallBytes(bytes);
			readMsgFields();
		}
		
		@Override
		public void unmarshall(ByteBuffer buffer){
			super.unmarshall(buffer);
			readMsgFields();
		}
		
		/**
		 * Wire order differs from declaration order: isSystemMsg first, then the one-byte
		 * msgFormat, groupId and msgSeq as ints, the 64-bit msgId, senderId, receiverId and
		 * msgTime as ints, the Integer-to-String extension map, msgFlags and finally the UTF-16LE
		 * body.
		 */
		public void readMsgFields(){
			isSystemMsg = popBool();
			msgFormat = popByte();
			groupId = popInt();
			msgSeq = popInt();
			msgId = popInt64();
			senderId = popInt();
			receiverId = popInt();
			msgTime = popInt();
			extMap = (Map<Integer, String>) popMap(Integer.class,String.class);
			msgFlags = popInt();
			content =CharsetUtils.roundTripUtf8( popRawString("UTF-16LE"));
		}

	}
	
	
	/**
	 * 客户端GroupChat消息格式
	 */
	public static class ClientGChatMsgFormat  extends ProtoPacket {
		/**
		 * 群号
		 */
		public long groupId;
		
		/**
		 * 消息类型
		 */
		public int msgType;
		
		/**
		 * 发送者ID
		 */
		public long senderId;
		
		/**
		 * 标志位
		 */
		public int msgFlags;
		/**
		 * 文本格式
		 */
		public ClientGChatTextFormat textFormat;
		
		/**
		 * Only the ByteBuffer entry point is overridden. groupId is a 32-bit read widened to long,
		 * but senderId is a full 64-bit read, and the nested text format packet is decoded last by
		 * popPacket.
		 */
		@Override
		public void unmarshall(ByteBuffer buffer){
			super.unmarshall(buffer);
			groupId = NumberUtils.uint32ToLong(popInt());
			msgType = popInt();
			senderId = popInt64();
			msgFlags = popInt();
			textFormat =(ClientGChatTextFormat) popPacket(ClientGChatTextFormat.class);
		}
	}
	
	
	/**
	 * 客户端GroupChat文本格式
	 */
	public static class ClientGChatTextFormat extends ProtoPacket {
		/**
		 * 标题
		 */
		public String titleText;
		
		/**
		 *内容
		 */
		public String contentText;
		
		/**
		 * 格式标志
		 */
		public int formatFlags;
		
		/**
		 * 扩展信息
		 */
		public Map<Integer, String> extraMap;
		
		
		
		@Override
		public byte[] marshall(){
			// Both marshall paths push the text fields before handing over to the base class, in
			// the order readTextFields pops them: title, content, flags, map.
			writeTextFields();
			return super.marshall();
		}
		
		@Override
		public void marshallTo(ByteBuffer buffer){
			writeTextFields();
			super.marshallTo(buffer);
			
		}
		
		/**
		 * 写文字相关字段
		 */
		void writeTextFields(){
			pushString(titleText); 
			pushString(contentText);
			pushInt(formatFlags);
			pushMap(extraMap, String.class);
		}
		
		@Override
		public void unmarshallBytes(byte[] bytes){
			super.unmarshallBytes(bytes);
			readTextFields();
		}
		
		@Override
		public void unmarshall(ByteBuffer buffer){
			super.unmarshall(buffer);
			readTextFields();
		}
		
		/**
		 * 读取文字相关字段
		 */
		void readTextFields(){
			titleText = popString("UTF-8");
			contentText = popString("UTF-8");
			formatFlags = popInt();
			extraMap = (Map<Integer, String>)popMap(Integer.class, String.class);
		}
	}
	
	/**
	 * 聊天序号，将两个序号作为一个整体使用
	 */
	public static class ChatSequence extends ProtoPacket{
		public int seqId;
		public int seqIdEx;

		/**
		 * Leaves both sequence numbers at 0 until they are assigned or unmarshalled.
		 */
		public ChatSequence(){
			
		}
		public ChatSequence(int seqId,int seqIdEx){
			this.seqId= seqId;
			this.seqIdEx= seqIdEx;
		}
		@Override 
		public String toString() {
			// Output has a leading and a trailing space: seqId 3 and seqIdEx 7 give "
			// seqId=3,seqIdEx=7 ".
			StringBuilder detailString = new StringBuilder();
			detailString.append(" ");
			detailString.append("seqId=").append(seqId).append(",");
			detailString.append("seqIdEx=").append(seqIdEx).append(" ");
			return detailString.toString(); 
		}
		 
		@Override
		public void marshallTo(ByteBuffer buffer) {
			// The two ints are written after the base part, in the same order unmarshall pops
			// them.
			super.marshallTo(buffer);
			pushInt(seqId);
			pushInt(seqIdEx);
		}
		
		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			seqId = popInt();
			seqIdEx = popInt();
		}
	}
	
	
	/**
	 * 文件夹已读信息
	 */
	public static class FolderReadInfo extends ProtoPacket{
		
		/**
		 * 文件夹ID
		 */
		public int folderId;
		
		/**
		 * 文件夹序列号
		 */
		public int seqId;
		
		/**
		 * 文件夹序列号
		 */
		public int seqIdEx;
		
		/**
		 * 文件夹已读数
		 */
		public int readCount;
		
		@Override
		public void marshallTo(ByteBuffer buffer) {
			super.marshallTo(buffer);
			pushInt(folderId);
			pushInt(seqId);
			pushInt(seqIdEx);
			pushInt(readCount);
		}
		
		@Override
		public byte[] marshall(){
			// Pushes the same four ints as marshallTo, in the order unmarshall pops them:
			// folderId, seqId, seqIdEx, readCount.
			pushInt(folderId);
			pushInt(seqId);
			pushInt(seqIdEx);
			pushInt(readCount);
			return super.marshall();
		}
		
		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			folderId = popInt();
			seqId = popInt();
			seqIdEx = popInt();
			readCount = popInt();
		}
	}
	
	/**
	 * TOPIC类型已读信息
	 *
	 */
	public static class TopicReadInfo extends ProtoPacket {
		
		/**
		 * 主题ID
		 */
		public int topicId;
		
		/**
		 * 主题已读ID
		 */
		public int readSeqId;
		
		/**
		 * Decode only: two ints after the base part, topicId then readSeqId; this class has no
		 * marshall override.
		 */
		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			topicId = popInt();
			readSeqId = popInt();
		}
	}
}
