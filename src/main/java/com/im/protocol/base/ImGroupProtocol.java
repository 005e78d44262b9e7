/*
 * Defines group, folder and member packet types, each a ProtoPacket subclass that decodes its
 * fields by popping them in a fixed order after the base class has been given the input. Every
 * decoder calls super.unmarshall or super.unmarshallBytes first and then pops, so the pop sequence
 * is the wire layout and must not be reordered. Three types, ChannelInfo, GroupDetailProp and
 * GMemberUidList, also encode by pushing fields and delegating to the base marshall or marshallTo.
 * GroupProps and ServerFolderProps decode MapChannelInfo as a nested packet through popPacket.
 * GroupPropsKey only holds string constants.
 */
package com.im.protocol.base;

import com.im.base.NumberUtils;
import com.im.protobase.ProtoPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Static holder for the nested packet classes; it has no fields or methods of its own.
 */
public class ImGroupProtocol {
	/**
	 * Decodes a collection of int uids and exposes them as longs, each converted with
	 * NumberUtils.uint32ToLong.
	 */
	public static class GUidSet extends ProtoPacket {
		public Collection<Long> userIds;

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			// The wire collection is popped as a Set of Integer, but the result is copied into an
			// ArrayList, so userIds keeps whatever iteration order that set gives.
			Collection<Integer> uids = popCollection(Set.class, Integer.class);
			userIds = new ArrayList<Long>();
			// Each element is unboxed to int, so a null element in uids would throw
			// NullPointerException.
			for (int uid : uids) {
				userIds.add(NumberUtils.uint32ToLong(uid));
			}
		}
	}

	/**
	 * Unlike GUidSet, the ids are popped straight into an ArrayList and kept as raw int with no
	 * conversion.
	 */
	public static class GFidSet extends ProtoPacket {
		public Collection<Integer> folderIds;

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			folderIds = popCollection(ArrayList.class, Integer.class);
		}
	}

	/**
	 * Decode-only group property block; every field, including the two nested channel packets and
	 * the alias map, is filled from one pass over the input.
	 */
	public static class GroupProps extends ProtoPacket {
		/**
		 * 群名称
		 */
		public String groupName;

		/**
		 * 群描述
		 */
		public String groupDesc;

		/**
		 * 群公告
		 */
		public String groupBulletin;

		/**
		 * 群大类
		 */
		public int category;

		/**
		 * 群小类
		 */
		public int subCategory;

		/**
		 * 认证方式
		 */
		public int authMode;

		/**
		 * 是否使用Topic聊天
		 */
		public int topicMode;

		/**
		 * 群LOGO索引
		 */
		public int logoIndex;

		/**
		 * 是否允许临时聊天
		 */
		public boolean isAlowAdhocChat;

		/**
		 * 是否为私有群
		 */
		public boolean isPrivate;

		/**
		 * 群LOGO URL路径
		 */
		public String logoUrl;

		/**
		 * 频道信息
		 */
		public MapChannelInfo channelInfo;

		/**
		 * 短频道信息
		 */
		public MapChannelInfo shortChannelInfo;

		/**
		 * 频道别名
		 */
		public Map<Short, String> channelNames;

		/**
		 * Pops, in this order, three UTF-8 strings, five ints, two booleans, one more string, two
		 * nested MapChannelInfo packets and a Short-to-String map; moving or adding a read shifts
		 * every later field.
		 */
		private void readFields() {
			/**
			 * 群名称
			 */
			this.groupName = popString16As("utf-8");

			/**
			 * 群描述
			 */
			this.groupDesc = popString16As("utf-8");

			/**
			 * 群公告
			 */
			this.groupBulletin = popString16As("utf-8");

			/**
			 * 群大类
			 */
			this.category = popInt();

			/**
			 * 群小类
			 */
			this.subCategory = popInt();

			/**
			 * 认证方式
			 */
			this.authMode = popInt();

			/**
			 * 是否使用Topic聊天
			 */
			this.topicMode = popInt();

			/**
			 * 群LOGO索引
			 */
			this.logoIndex = popInt();

			/**
			 * 是否允许临时聊天
			 */
			this.isAlowAdhocChat = popBool();

			/**
			 * 是否为私有群
			 */
			this.isPrivate = popBool();

			/**
			 * 群LOGO URL路径
			 */
			this.logoUrl = popString16As("utf-8");

			/**
			 * 频道信息
			 */
			this.channelInfo = (MapChannelInfo) popPacket(MapChannelInfo.class);

			/**
			 * 短频道信息
			 */
			this.shortChannelInfo = (MapChannelInfo) popPacket(MapChannelInfo.class);

			/**
			 * 频道别名
			 */
			this.channelNames = popMap(Short.class, String.class);
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			// The base unmarshall runs before readFields so that the pops read the buffer just
			// passed in.
			super.unmarshall(buffer);
			readFields();
		}

	}

	/**
	 * Update request: the private fields are reachable only through setters, and each setter also
	 * marks its own bit index in updateFlags so the set of changed properties travels with the
	 * values.
	 */
	public static class UpdateGroupProps extends ProtoPacket {
		/**
		 * 群名称
		 */
		private String groupName;

		/**
		 * 群描述
		 */
		private String groupDesc;

		/**
		 * 群公告
		 */
		private String groupBulletin;

		/**
		 * 群大类
		 */
		private int category;

		/**
		 * 群小类
		 */
		private int subCategory;

		/**
		 * 认证方式
		 */
		private int authMode;

		/**
		 * 是否使用Topic聊天
		 */
		private int topicMode;

		/**
		 * 群LOGO索引
		 */
		private int logoIndex;

		/**
		 * 是否允许临时聊天
		 */
		private boolean isAlowAdhocChat;

		/**
		 * 是否为私有群
		 */
		private boolean isPrivate;

		/**
		 * 群LOGO URL路径
		 */
		private String logoUrl;

		/**
		 * 更新属性标识
		 */
		private short updateFlags;

		/**
		 * 群名称
		 */
		public void setGroupName(String groupName) {
			this.groupName = groupName;
			// Indices run from 10 for groupName down to 0 for logoUrl, one per setter; calling
			// setGroupName and then setLogoUrl leaves indices 10 and 0 marked and changes no other
			// index.
			updateFlags = NumberUtils.setBitShort(updateFlags, 10);
		}

		/**
		 * 群描述
		 */
		public void setGroupDesc(String groupDesc) {
			this.groupDesc = groupDesc;
			updateFlags = NumberUtils.setBitShort(updateFlags, 9);
		}

		/**
		 * 群公告
		 */
		public void setGroupBulletin(String groupBulletin) {
			this.groupBulletin = groupBulletin;
			updateFlags = NumberUtils.setBitShort(updateFlags, 8);
		}

		/**
		 * 群大类
		 */
		public void setCategory(int category) {
			this.category = category;
			updateFlags = NumberUtils.setBitShort(updateFlags, 7);
		}

		/**
		 * 群小类
		 */
		public void setSubCategory(int subCategory) {
			this.subCategory = subCategory;
			updateFlags = NumberUtils.setBitShort(updateFlags, 6);
		}

		/**
		 * 认证方式
		 */
		public void setAuthMode(int authMode) {
			this.authMode = authMode;
			updateFlags = NumberUtils.setBitShort(updateFlags, 5);
		}

		/**
		 * 是否使用Topic聊天
		 */
		public void setTopicMode(int topicMode) {
			this.topicMode = topicMode;
			updateFlags = NumberUtils.setBitShort(updateFlags, 4);
		}

		/**
		 * 群LOGO索引
		 */
		public void setLogoIndex(int logoIndex) {
			this.logoIndex = logoIndex;
			updateFlags = NumberUtils.setBitShort(updateFlags, 3);
		}

		/**
		 * 是否允许临时聊天
		 */
		public void setIsAlowAdhocChat(boolean isAlowAdhocChat) {
			this.isAlowAdhocChat = isAlowAdhocChat;
			updateFlags = NumberUtils.setBitShort(updateFlags, 2);
		}

		/**
		 * 是否为私有群
		 */
		public void setIsPrivate(boolean isPrivate) {
			this.isPrivate = isPrivate;
			updateFlags = NumberUtils.setBitShort(updateFlags, 1);
		}

		/**
		 * 群LOGO URL路径
		 */
		public void setLogoUrl(String logoUrl) {
			this.logoUrl = logoUrl;
			// Index 0 is the lowest one used, and no setter touches an index above 10.
			updateFlags = NumberUtils.setBitShort(updateFlags, 0);
		}

		/**
		 * Reads the same eleven values in the same order as GroupProps but has no channel data,
		 * then reads updateFlags as a short, replacing any bits set earlier through the setters.
		 */
		private void readFields() {
			/**
			 * 群名称
			 */
			this.groupName = popString16As("utf-8");

			/**
			 * 群描述
			 */
			this.groupDesc = popString16As("utf-8");

			/**
			 * 群公告
			 */
			this.groupBulletin = popString16As("utf-8");

			/**
			 * 群大类
			 */
			this.category = popInt();

			/**
			 * 群小类
			 */
			this.subCategory = popInt();

			/**
			 * 认证方式
			 */
			this.authMode = popInt();

			/**
			 * 是否使用Topic聊天
			 */
			this.topicMode = popInt();

			/**
			 * 群LOGO索引
			 */
			this.logoIndex = popInt();

			/**
			 * 是否允许临时聊天
			 */
			this.isAlowAdhocChat = popBool();

			/**
			 * 是否为私有群
			 */
			this.isPrivate = popBool();

			/**
			 * 群LOGO URL路径
			 */
			this.logoUrl = popString16As("utf-8");

			/**
			 * 更新属性标识
			 */
			this.updateFlags = popShort();
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			// Decoding overwrites every field, so values set through setters before unmarshall are
			// lost.
			readFields();
		}

	}

	/**
	 * Each key string is spelled exactly like the matching GroupProps field; channelNames has no
	 * key here.
	 */
	public static class GroupPropsKey {
		/**
		 * 群名称
		 */
		public static String GROUP_NAME = "groupName";

		/**
		 * 群描述
		 */
		public static String GROUP_DESC = "groupDesc";

		/**
		 * 群公告
		 */
		public static String GROUP_BULLETIN = "groupBulletin";

		/**
		 * 群大类
		 */
		public static String CATEGORY = "category";

		/**
		 * 群小类
		 */
		public static String SUB_CATEGORY = "subCategory";

		/**
		 * 认证方式
		 */
		public static String AUTH_MODE = "authMode";

		/**
		 * 是否使用Topic聊天
		 */
		public static String TOPIC_MODE = "topicMode";

		/**
		 * 群LOGO索引
		 */
		public static String LOGO_INDEX = "logoIndex";

		/**
		 * 群LOGO URL路径
		 */
		public static String LOGO_URL = "logoUrl";

		/**
		 * 是否允许临时聊天
		 */
		public static String IS_ALOW_ADHOC_CHAT = "isAlowAdhocChat";

		/**
		 * 是否为私有群
		 */
		public static String IS_PRIVATE = "isPrivate";

		/**
		 * 频道信息
		 */
		public static String CHANNEL_INFO = "channelInfo";

		/**
		 * 短频道信息
		 */
		public static String SHORT_CHANNEL_INFO = "shortChannelInfo";

	}

	/**
	 * Carries one Integer-to-Short map and is the only one of these map wrappers that can also
	 * encode itself.
	 */
	public static class ChannelInfo extends ProtoPacket {
		public Map<Integer, Short> channelLevels;

		@Override
		public byte[] marshall() {
			// The map is pushed before super.marshall runs, so it is written before the base class
			// produces its bytes.
			pushMap(channelLevels, Short.class);
			return super.marshall();
		}

		@Override
		public void marshallTo(ByteBuffer buffer) {
			pushMap(channelLevels, Short.class);
			super.marshallTo(buffer);
		}

		@Override
		public void unmarshallBytes(byte[] body) {
			super.unmarshallBytes(body);
			// Decoding names both key and value types, while pushMap above is given only
			// Short.class for the values.
			channelLevels = popMap(Integer.class, Short.class);
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			channelLevels = popMap(Integer.class, Short.class);
		}

	}

	/**
	 * Full group description that both encodes and decodes, with writeFields and readFields kept
	 * in the same field order.
	 */
	public static class GroupDetailProp extends ProtoPacket {
		public int groupId;

		public int ownerId;

		public int memberCount;

		public int createTime;

		public String groupName;

		public String groupDesc;

		public String groupBulletin;

		public String logoUrl;

		public short category;

		public short subCategory;

		public boolean isAlowAdhocChat;

		public boolean isPrivate;

		public int authMode;

		public int topicMode;

		/**
		 * 群频道
		 */
		public Map<Integer, Short> channelLevels;

		/**
		 * Writes four ints, four strings, two shorts, two booleans, two ints, then the channel
		 * map; category and subCategory are shorts here, unlike the ints in GroupProps, and
		 * readFields must mirror this order exactly.
		 */
		void writeFields() {
			pushInt(groupId);

			pushInt(ownerId);

			pushInt(memberCount);

			pushInt(createTime);

			pushString16(this.groupName);

			pushString16(this.groupDesc);

			pushString16(this.groupBulletin);

			pushString16(this.logoUrl);

			pushShort(category);

			pushShort(subCategory);

			pushBool(isAlowAdhocChat);

			pushBool(isPrivate);

			pushInt(authMode);

			pushInt(topicMode);

			/**
			 * 群频道
			 */
			pushMap(channelLevels, Short.class);
		}

		/**
		 * Mirror of writeFields; a change to one order without the other makes every later field
		 * decode from the wrong bytes.
		 */
		void readFields() {
			this.groupId = popInt();

			this.ownerId = popInt();

			this.memberCount = popInt();

			this.createTime = popInt();

			this.groupName = popString16As("utf-8");

			this.groupDesc = popString16As("utf-8");

			this.groupBulletin = popString16As("utf-8");

			this.logoUrl = popString16As("utf-8");

			this.category = popShort();

			this.subCategory = popShort();

			this.isAlowAdhocChat = popBool();

			this.isPrivate = popBool();

			this.authMode = popInt();

			this.topicMode = popInt();

			/**
			 * 群频道
			 */
			this.channelLevels = popMap(Integer.class, Short.class);
		}

		@Override
		public byte[] marshall() {
			// Fields are pushed first so that super.marshall builds its bytes from them.
			writeFields();
			return super.marshall();
		}

		@Override
		public void marshallTo(ByteBuffer buffer) {
			writeFields();
			super.marshallTo(buffer);
		}

		@Override
		public void unmarshallBytes(byte[] body) {
			super.unmarshallBytes(body);
			// Both decode entry points share readFields, so the layout is defined in one place.
			readFields();
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			readFields();
		}

	}

	/**
	 * Both entry points repeat the same three pops inline, so a layout change has to be made in
	 * both.
	 */
	public static class GroupSimpleProp extends ProtoPacket {
		public int groupId;

		public int groupType;

		public String groupName;

		@Override
		public void unmarshallBytes(byte[] body) {
			super.unmarshallBytes(body);

			// Order is groupId, groupType, then the UTF-8 name.
			this.groupId = popInt();

			this.groupType = popInt();

			this.groupName = popString16As("utf-8");
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);

			this.groupId = popInt();

			this.groupType = popInt();

			this.groupName = popString16As("utf-8");
		}
	}

	/**
	 * Two-int-and-string summary decoded twice inline like GroupSimpleProp.
	 */
	public static class FolderSimpleProp extends ProtoPacket {
		public int folderId;

		public String folderName;

		public int folderFlags;

		@Override
		public void unmarshallBytes(byte[] body) {
			super.unmarshallBytes(body);

			this.folderId = popInt();

			this.folderName = popString16As("utf-8");

			// popByte returns a byte that Java sign-extends into the int field, so a wire byte
			// 0x80 becomes -128 rather than 128.
			this.folderFlags = popByte();
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);

			this.folderId = popInt();

			this.folderName = popString16As("utf-8");

			this.folderFlags = popByte();
		}

	}

	/**
	 * Keeps the channel map inline, whereas ServerFolderProps reads the same position as a nested
	 * MapChannelInfo packet.
	 */
	public static class FolderDetailProp extends ProtoPacket {
		public int folderId;

		public int parentId;

		public String folderName;

		public String folderDesc;

		public String folderIcon;

		public byte folderStatus;

		public byte recvMode;

		public Map<Integer, Short> channelLevels;

		private void readFields() {
			this.folderId = popInt();

			this.parentId = popInt();

			this.folderName = popString16As("utf-8");

			this.folderDesc = popString16As("utf-8");

			this.folderIcon = popString16As("utf-8");

			this.folderStatus = popByte();

			this.recvMode = popByte();

			// The map is the last field, so nothing after it depends on its length.
			this.channelLevels = popMap(Integer.class, Short.class);
		}

		@Override
		public void unmarshallBytes(byte[] body) {
			super.unmarshallBytes(body);
			readFields();
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			readFields();
		}
	}

	/**
	 * Integer-to-Integer map, decoded the same way from either entry point.
	 */
	public static class FolderToRecvMode extends ProtoPacket {
		public Map<Integer, Integer> recvModes;

		@Override
		public void unmarshallBytes(byte[] body) {
			super.unmarshallBytes(body);
			recvModes = popMap(Integer.class, Integer.class);
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			recvModes = popMap(Integer.class, Integer.class);
		}
	}

	/**
	 * Decode-only twin of ChannelInfo, with the same map type; GroupProps and ServerFolderProps
	 * embed it through popPacket.
	 */
	public static class MapChannelInfo extends ProtoPacket {
		public Map<Integer, Short> channelLevels;

		@Override
		public void unmarshallBytes(byte[] body) {
			super.unmarshallBytes(body);
			channelLevels = popMap(Integer.class, Short.class);
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			channelLevels = popMap(Integer.class, Short.class);
		}
	}

	/**
	 * Same seven leading fields and order as FolderDetailProp; only the last field differs in
	 * form.
	 */
	public static class ServerFolderProps extends ProtoPacket {
		public int folderId;

		public int parentId;

		public String folderName;

		public String folderDesc;

		public String folderIcon;

		public byte folderStatus;

		public byte recvMode;

		public MapChannelInfo channelMap;

		private void readFields() {
			this.folderId = popInt();

			this.parentId = popInt();

			this.folderName = popString16As("utf-8");

			this.folderDesc = popString16As("utf-8");

			this.folderIcon = popString16As("utf-8");

			this.folderStatus = popByte();

			this.recvMode = popByte();

			// The cast relies on popPacket returning an instance of the class it is given.
			this.channelMap = (MapChannelInfo) popPacket(MapChannelInfo.class);
		}

		@Override
		public void unmarshallBytes(byte[] body) {
			super.unmarshallBytes(body);
			readFields();
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			readFields();
		}

	}

	/**
	 * Uid list that can be both encoded and decoded.
	 */
	public static class GMemberUidList extends ProtoPacket {
		public ArrayList<Integer> memberUids;

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			// The cast to ArrayList relies on popCollection creating the collection class it is
			// given.
			memberUids = (ArrayList<Integer>) popCollection(ArrayList.class, Integer.class);
		}

		@Override
		public void marshallTo(ByteBuffer buffer) {
			super.marshallTo(buffer);
			pushCollection(memberUids, Integer.class);
		}

		@Override
		public byte[] marshall() {
			// The list is pushed before super.marshall so that it is part of the bytes returned.
			pushCollection(memberUids, Integer.class);
			return super.marshall();
		}

		/**
		 * Declaring this constructor removes Java's implicit no-argument constructor, so every
		 * instance has to be built with a list.
		 */
		public GMemberUidList(ArrayList<Integer> memberUids) {
			super();
			this.memberUids = memberUids;
		}
	}

	/**
	 * Member detail decoded in one pass.
	 */
	public static class GMemberDetailInfo extends ProtoPacket {
		/** 成员类型 */
		public int memberType;

		/** 成员uid */
		public long memberUid;

		/** 成员在群中名 */
		public String memberName;

		/** 群成员等级 */
		public int memberLevel;

		/** 成员昵称 */
		public String memberNick;

		/** 成员备注 */
		public String memberRemark;

		/** 成员头像(URL) */
		public String memberAvatar;

		/** 成员签名 */
		public String memberSignature;

		/** 是否禁言 */
		public boolean isMuted;

		@Override
		public void unmarshall(ByteBuffer buffer) {
			// Field order is type, uid, name, level, four strings, then the mute flag; the name
			// uses popString32 while the four later strings use popString16, so the two length
			// prefixes differ.
			super.unmarshall(buffer);

			/** 成员类型 */
			this.memberType = popInt();

			/** 成员uid */
			this.memberUid = NumberUtils.uint32ToLong(popInt());

			/** 成员在群中名 */
			this.memberName = popString32();

			/** 群成员等级 */
			this.memberLevel = popInt();

			/** 成员昵称 */
			this.memberNick = popString16();

			/** 成员备注 */
			this.memberRemark = popString16();

			/** 成员头像(URL) */
			this.memberAvatar = popString16();

			/** 成员签名 */
			this.memberSignature = popString16();

			/** 是否禁言 */
			this.isMuted = popBool();

		}
	}

	/**
	 * Count and uid list are read separately, and memberCount is not compared with the size of
	 * memberUids.
	 */
	public static class GMemberList extends ProtoPacket {
		/** 当前群成员人数 */
		public Short memberCount;

		/** 成员UID列表 */
		public Collection<Long> memberUids;

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);

			/** 当前群成员人数 */
			this.memberCount = popShort();

			/** 成员UID列表 */
			Collection<Integer> uids = popCollection(ArrayList.class, Integer.class);
			// Each popped int is converted with uint32ToLong into a fresh ArrayList, keeping the
			// wire order of the list.
			this.memberUids = new ArrayList<Long>();
			for (int uid : uids) {
				this.memberUids.add(NumberUtils.uint32ToLong(uid));
			}
		}
	}

	/**
	 * Role per member uid, keyed by long.
	 */
	public static class GMemberRole extends ProtoPacket {
		/** 成员角色 */
		public Map<Long, Byte> memberRoles;

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			// The wire map is keyed by int; the copy below converts each key and stores it in a
			// TreeMap, so memberRoles iterates in ascending long uid order.
			Map<Integer, Byte> map = popMap(Integer.class, Byte.class);
			memberRoles = new TreeMap<Long, Byte>();
			for (Map.Entry<Integer, Byte> entry : map.entrySet()) {
				memberRoles.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
		}
	}

	/**
	 * Four 32-bit values on the wire; only bindTime is converted into a long.
	 */
	public static class GChannelBindInfo extends ProtoPacket {
		public int channelId; // 群频道号
		public int bindId; // 绑定ID
		public int bindType; // 绑定类型
		public long bindTime; // 绑定时间

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			this.channelId = popInt();
			this.bindId = popInt();
			this.bindType = popInt();
			this.bindTime = NumberUtils.uint32ToLong(popInt());
		}
	}
}
