/*
 * Defines user, buddy, channel and profile packet types as ProtoPacket subclasses that decode by
 * popping fields in wire order after the base class has been given the input. Uid fields are read
 * as ints and converted with NumberUtils.uint32ToLong, and UserIds and ImUserChannelInfo convert
 * back with longToUint32Int when encoding. ImUserChannelInfo has two encodings: marshall writes
 * member names as strings and pairs with unmarshall, while toBytes writes them as byte arrays and
 * pairs with readFieldsFromBytes. Each pair must keep matching field orders.
 */
package com.im.protocol.base;

import com.im.base.NumberUtils;
import com.im.protobase.ProtoPacket;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Static holder for the nested user packet classes; it has no state of its own.
 */
public class ImUserInfo {
	/**
	 * Uid list held as longs and carried on the wire as ints in both directions.
	 */
	public static class UserIds extends ProtoPacket {
		public ArrayList<Long> userIds;

		@Override
		public void marshallTo(ByteBuffer buffer) {
			super.marshallTo(buffer);
			ArrayList<Integer> list = new ArrayList<>();
			for (Long uid : this.userIds) {
				// Each Long is unboxed, so a null element would throw NullPointerException.
				list.add(NumberUtils.longToUint32Int(uid));
			}
			pushCollection(list, Integer.class);
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			// Popped as an ArrayList of Integer and converted element by element into a new list,
			// keeping the wire order.
			ArrayList<Integer> list = (ArrayList<Integer>) popCollection(ArrayList.class, Integer.class);
			userIds = new ArrayList<>();
			for (Integer uid : list) {
				userIds.add(NumberUtils.uint32ToLong(uid));
			}
		}
	}

	/**
	 * Both decode entry points repeat the same conversion loop, so they must be changed together.
	 */
	public static class ImUserBuddys extends ProtoPacket {
		public ArrayList<Long> buddyUids;

		@Override
		public void unmarshallBytes(byte[] body) {
			super.unmarshallBytes(body);
			ArrayList<Integer> list = (ArrayList<Integer>) popCollection(ArrayList.class, Integer.class);
			buddyUids = new ArrayList<>();
			for (Integer uid : list) {
				buddyUids.add(NumberUtils.uint32ToLong(uid));
			}
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			ArrayList<Integer> list = (ArrayList<Integer>) popCollection(ArrayList.class, Integer.class);
			buddyUids = new ArrayList<>();
			for (Integer uid : list) {
				buddyUids.add(NumberUtils.uint32ToLong(uid));
			}
		}
	}

	public static class ImBlackUserInfo extends ProtoPacket {
		public long blackUserId;

		public int blackType;

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);

			// The uid comes first and the 32-bit type follows.
			this.blackUserId = NumberUtils.uint32ToLong(popInt());

			this.blackType = popInt();
		}
	}

	/**
	 * The wire order differs from the field order: four strings and two doubles come first, and
	 * userId and cityCode are read last.
	 */
	public static class ImUserLocationInfo extends ProtoPacket {
		public long userId;

		public int cityCode;

		public String country;

		public String province;

		public String city;

		public String address;

		public double latitude;

		public double longitude;

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);

			this.country = popString16As("utf-8");

			this.province = popString16As("utf-8");

			this.city = popString16As("utf-8");

			this.address = popString16As("utf-8");

			// Latitude is read before longitude.
			this.latitude = popDouble();

			this.longitude = popDouble();

			/** 用户id */
			this.userId = NumberUtils.uint32ToLong(popInt());

			this.cityCode = popInt();
		}
	}

	/**
	 * Both entry points repeat the same eight pops: two uids, age, nickname, gender, status,
	 * avatar and signature.
	 */
	public static class ImUserSimpleInfo extends ProtoPacket {
		/** 用户uid */
		public long userId;

		public long targetUserId;

		public int age;

		public String nickName;

		public byte gender;

		public byte status;

		public String avatarUrl;

		public String signature;

		@Override
		public void unmarshallBytes(byte[] body) {
			super.unmarshallBytes(body);

			this.userId = NumberUtils.uint32ToLong(popInt());

			this.targetUserId = NumberUtils.uint32ToLong(popInt());

			this.age = popInt();

			this.nickName = popString16As("utf-8");

			this.gender = popByte();

			this.status = popByte();

			this.avatarUrl = popString16As("utf-8");

			this.signature = popString16As("utf-8");
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);

			this.userId = NumberUtils.uint32ToLong(popInt());

			this.targetUserId = NumberUtils.uint32ToLong(popInt());

			this.age = popInt();

			this.nickName = popString16As("utf-8");

			this.gender = popByte();

			this.status = popByte();

			this.avatarUrl = popString16As("utf-8");

			this.signature = popString16As("utf-8");
		}
	}

	/**
	 * Profile decoded through one shared readFields from either entry point.
	 */
	public static class ImUserDetailInfo extends ProtoPacket {
		/** 用户UID */
		public long userId;

		/** 用户昵称 */
		public String nickName;

		/** 性别 */
		public byte gender;

		/** 出生年 */
		public int birthYear;

		/** 出生月 */
		public int birthMonth;

		/** 出生日 */
		public int birthDay;

		/** 生肖 */
		public int zodiac;

		/** 家乡 */
		public String hometown;

		/** 身高 */
		public int height;

		/** 体重 */
		public int weight;

		/** 工作 */
		public String job;

		/** 公司 */
		public String company;

		/** 婚姻状态 */
		public byte maritalStatus;

		/** 学校 */
		public String school;

		/** 邮箱 */
		public String email;

		/** 电话 */
		public String phone;

		/** 网站 */
		public String website;

		/** 用户等级 */
		public int level;

		/** 注册时间 */
		public long registerTime;

		/** 用户备注 */
		public String remark;

		/**
		 * Nineteen values in a fixed order; registerTime is a 32-bit value on the wire converted
		 * into a long, while birth date parts, height, weight and level stay as plain ints.
		 */
		private void readFields() {
			/** 用户UID */
			this.userId = NumberUtils.uint32ToLong(popInt());

			/** 用户昵称 */
			this.nickName = popString16As("utf-8");

			/** 性别 */
			this.gender = popByte();

			/** 出生年 */
			this.birthYear = popInt();

			/** 出生月 */
			this.birthMonth = popInt();

			/** 出生日 */
			this.birthDay = popInt();

			/** 生肖 */
			this.zodiac = popInt();

			/** 家乡 */
			this.hometown = popString16As("utf-8");

			/** 身高 */
			this.height = popInt();

			/** 体重 */
			this.weight = popInt();

			/** 工作 */
			this.job = popString16As("utf-8");

			/** 公司 */
			this.company = popString16As("utf-8");

			/** 婚姻状态 */
			this.maritalStatus = popByte();

			/** 学校 */
			this.school = popString16As("utf-8");

			/** 邮箱 */
			this.email = popString16As("utf-8");

			/** 电话 */
			this.phone = popString16As("utf-8");

			/** 网站 */
			this.website = popString16As("utf-8");

			/** 用户等级 */
			this.level = popInt();

			/** 注册时间 */
			this.registerTime = NumberUtils.uint32ToLong(popInt());

			/** 用户备注 */
			this.remark = popString16As("utf-8");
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

	public static class CliVersionStatus extends ProtoPacket {
		public int versionCode;

		public byte versionStatus;

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);

			// Int code followed by a one-byte status.
			this.versionCode = popInt();

			this.versionStatus = popByte();
		}
	}

	/**
	 * Buddy entry decoded in the order uid, name, level, remark, group id, flag, status.
	 */
	public static class Imbuddyinfo extends ProtoPacket {
		public long buddyUid;

		public String buddyName;

		public int buddyLevel;

		public String buddyRemark;

		public int buddyGroupId;

		public byte buddyFlag;

		public byte buddyStatus;

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);

			this.buddyUid = NumberUtils.uint32ToLong(popInt());

			this.buddyName = popString16As("utf-8");

			this.buddyLevel = popInt();

			this.buddyRemark = popString16As("utf-8");

			this.buddyGroupId = popInt();

			this.buddyFlag = popByte();

			this.buddyStatus = popByte();
		}
	}

	public static class ImUserChannelInfo extends ProtoPacket {
		/**
		 * The defaults keep channelName and memberNames non-null, so a fresh instance can be
		 * encoded without setting any field.
		 */
		public long userId = 0L;
		public long channelId = 0L;
		public long groupId = 0L;
		public int channelType = 0;
		public long updateTime = 0L;
		public String channelName = "";
		public Map<Long, String> memberNames = new TreeMap<>();

		/**
		 * Rewinds packetBuffer to 0 before pushing, so repeated calls rebuild the body instead of
		 * appending to it. This form sends member names as strings and pairs with unmarshall.
		 */
		@Override
		public byte[] marshall() {
			((Buffer) this.packetBuffer).position(0);
			// userId, channelId and groupId are written as 32-bit ints after conversion from long.
			pushInt(NumberUtils.longToUint32Int(userId));
			pushInt(NumberUtils.longToUint32Int(channelId));
			pushInt(NumberUtils.longToUint32Int(groupId));
			// Only the low 8 bits of channelType are kept: 300 is written as 44, and 200 is
			// written as a byte that reads back as -56.
			pushByte((byte) channelType);
			// updateTime is the one 64-bit field in this layout.
			pushInt64(updateTime);
			pushString16(channelName);
			// The converted keys go into a TreeMap of Integer, so entries are pushed in ascending
			// signed int order.
			Map<Integer, String> map = new TreeMap<>();
			for (Map.Entry<Long, String> entry : memberNames.entrySet()) {
				map.put(NumberUtils.longToUint32Int(entry.getKey()), entry.getValue());
			}
			pushMap(map, String.class);
			// This calls super.toBytes rather than toBytes, because this class's own toBytes would
			// rewind the buffer and rewrite the names as byte arrays.
			return super.toBytes();
		}

		/**
		 * Same layout as marshall except that member names are written as byte arrays;
		 * readFieldsFromBytes reads this form back.
		 */
		@Override
		public byte[] toBytes() {
			((Buffer) this.packetBuffer).position(0);
			pushInt(NumberUtils.longToUint32Int(userId));
			pushInt(NumberUtils.longToUint32Int(channelId));
			pushInt(NumberUtils.longToUint32Int(groupId));
			pushByte((byte) channelType);
			pushInt64(updateTime);
			pushString16(channelName);
			Map<Integer, byte[]> map = new TreeMap<>();
			for (Map.Entry<Long, String> entry : memberNames.entrySet()) {
				// String.getBytes() with no argument uses the platform default charset, and
				// readFieldsFromBytes decodes with new String using that same default.
				map.put(NumberUtils.longToUint32Int(entry.getKey()), entry.getValue().getBytes());
			}
			pushMap(map, byte[].class);
			return super.toBytes();
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			this.userId = NumberUtils.uint32ToLong(popInt());
			this.channelId = NumberUtils.uint32ToLong(popInt());
			this.groupId = NumberUtils.uint32ToLong(popInt());
			// popByte is sign-extended by the int cast, which is why a channelType above 127 comes
			// back negative.
			this.channelType = (int) popByte();
			this.updateTime = popInt64();
			this.channelName = popString16As("utf-8");
			// The names are read as String values, matching the marshall form.
			Map<Integer, String> map = popMap(Integer.class, String.class);
			this.memberNames = new TreeMap<>();
			for (Map.Entry<Integer, String> entry : map.entrySet()) {
				this.memberNames.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
		}

		/**
		 * Reads the toBytes form; it calls super.unmarshall directly, so this class's own
		 * unmarshall is not run.
		 */
		public void readFieldsFromBytes(ByteBuffer buffer) {
			super.unmarshall(buffer);
			this.userId = NumberUtils.uint32ToLong(popInt());
			this.channelId = NumberUtils.uint32ToLong(popInt());
			this.groupId = NumberUtils.uint32ToLong(popInt());
			this.channelType = (int) popByte();
			this.updateTime = popInt64();
			this.channelName = popString16As("utf-8");
			// Values are popped as raw byte arrays and turned into strings with the default
			// charset.
			Map<Integer, byte[]> map = popMap(Integer.class, byte[].class);
			this.memberNames = new TreeMap<>();
			for (Map.Entry<Integer, byte[]> entry : map.entrySet()) {
				this.memberNames.put(NumberUtils.uint32ToLong(entry.getKey()), new String(entry.getValue()));
			}
		}
	}

	public static class ClientPeerActionIterm extends ProtoPacket {
		public long peerId;

		public String peerName;

		public byte actionType;

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);

			// The peer uid comes first, then the name and a one-byte action type.
			this.peerId = NumberUtils.uint32ToLong(popInt());

			this.peerName = popString16As("utf-8");

			this.actionType = popByte();
		}
	}

	public static class ClientWaitCheckIterm extends ProtoPacket {
		public long userId;

		public String checkCode;

		public String checkMessage;

		public String checkUrl;

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);

			// The uid is followed by three UTF-8 strings.
			this.userId = NumberUtils.uint32ToLong(popInt());

			this.checkCode = popString16As("utf-8");

			this.checkMessage = popString16As("utf-8");

			this.checkUrl = popString16As("utf-8");
		}
	}

	public static class ImUserPhotoIterm extends ProtoPacket {
		public int photoId;

		public String photoUrl;

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);

			this.photoId = popInt();

			// The URL is read with popString16, which, unlike the other string reads in this file,
			// is given no charset.
			this.photoUrl = popString16();
		}
	}

	public static class ImUserSimpleInfoIterm extends ProtoPacket {
		public long userId;

		public String nickName;

		public int age;

		public byte gender;

		public String avatarUrl;

		public String signature;

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);

			// The order differs from ImUserSimpleInfo: here age follows the nickname, and there is
			// no target uid or status byte.
			this.userId = NumberUtils.uint32ToLong(popInt());

			this.nickName = popString16As("utf-8");

			this.age = popInt();

			this.gender = popByte();

			this.avatarUrl = popString16As("utf-8");

			this.signature = popString16As("utf-8");
		}
	}

	public static class ImChannelDataIterm extends ProtoPacket {
		public long channelId;

		public int channelType;

		public String channelName;

		public String channelDesc;

		public String channelUrl;

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);

			this.channelId = NumberUtils.uint32ToLong(popInt());

			this.channelType = popInt();

			// These three strings use popString32As, so their length prefix differs from the
			// popString16As fields elsewhere.
			this.channelName = popString32As("utf-8");

			this.channelDesc = popString32As("utf-8");

			this.channelUrl = popString32As("utf-8");
		}
	}

	public static class ImUserVipInfo extends ProtoPacket {
		public long vipExpireTime;

		public int vipLevel;

		/**
		 * The check uses only the expiry value: 0 gives false and any positive value gives true,
		 * whatever vipLevel holds.
		 */
		public boolean isVip() {
			return vipExpireTime > 0;
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			// The expiry is read as a 32-bit int and converted into the long field, followed by
			// the level.
			this.vipExpireTime = NumberUtils.uint32ToLong(popInt());
			this.vipLevel = popInt();
		}
	}
}
