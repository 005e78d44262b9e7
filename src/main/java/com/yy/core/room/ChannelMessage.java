/*
 * Represents one channel message as a mutable set of public fields, with its kind stored in type.
 * The TYPE_ constants give the values type can take. equals and hashCode treat two messages as the
 * same when uid, sid, timeStamp and text match, while compareTo orders by timeStamp alone, so
 * sorting puts older messages first. copyFrom overwrites most fields from another message in
 * place, so one instance can be refilled instead of a new one being created.
 */
package com.yy.core.room;

import com.yy.core.room.bean.RoomTypeBean;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 消息结构
 */
public class ChannelMessage implements Comparable {
    public ChannelMessage() {
    }

    /**
     * priority keeps its default of 3 and sendType keeps 0 unless set afterwards, since this
     * constructor does not take them.
     */
    public ChannelMessage(String nickname, String text, long uid, long sid, long timeStamp,
                          String avatarUrl, String gifUri, int type, int badgeLevel) {
        this.nickname = nickname;
        this.text = text;
        this.uid = uid;
        this.sid = sid;
        this.timeStamp = timeStamp;
        this.avatarUrl = avatarUrl;
        this.gifUri = gifUri;
        this.type = type;
        this.badgeLevel = badgeLevel;
    }

    /**
     * 从另一个ChannelMessage中拷贝数据
     */
    public void copyFrom(ChannelMessage another) {
        // params, lastStamp and roomTypeBeanList are not copied, so they keep this object's own
        // values. extra is assigned by reference, so after the call both messages share one Map
        // and a change through either one shows in both.
        this.nickname = another.nickname;
        this.text = another.text;
        this.uid = another.uid;
        this.sid = another.sid;
        this.timeStamp = another.timeStamp;
        this.avatarUrl = another.avatarUrl;
        this.gifUri = another.gifUri;
        this.type = another.type;
        this.sendType = another.sendType;
        this.badgeLevel = another.badgeLevel;
        this.copyText = another.copyText;
        this.extra = another.extra;
        this.sendGiftBossName = another.sendGiftBossName;
        this.giftAmount = another.giftAmount;
        this.giftName = another.giftName;
        this.priority = another.priority;
        this.uuid = another.uuid;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ChannelMessage that = (ChannelMessage) o;

        // Only uid, sid, timeStamp and text are compared, so two messages that differ only in
        // nickname, type or gift fields are equal.
        if (uid != that.uid) return false;
        if (sid != that.sid) return false;
        if (timeStamp != that.timeStamp) return false;
        return text != null ? text.equals(that.text) : that.text == null;

    }

    @Override
    public int hashCode() {
        // hashCode uses the same four fields as equals. For example, with text null, uid 5, sid 0
        // and timeStamp 0, the steps give 0, then 5, then 155, then 4805. uid is cast straight to
        // int, while sid and timeStamp have their high and low 32 bits folded together first.
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + (int) uid;
        result = 31 * result + (int) (sid ^ (sid >>> 32));
        result = 31 * result + (int) (timeStamp ^ (timeStamp >>> 32));
        return result;
    }

    @Override
    public int compareTo(Object o) {
        // Ordering uses timeStamp ascending only. Ties return 0 whatever the other fields hold,
        // and any object that is not a ChannelMessage also returns 0.
        if (o instanceof ChannelMessage) {
            return Long.compare(timeStamp, ((ChannelMessage) o).timeStamp);
        }
        return 0;
    }

    @Override
    public String toString() {
        // params is printed through Arrays.toString, so a null array appears as "null" rather than
        // throwing.
        return "ChannelMessage{" +
                "nickname='" + nickname + '\'' +
                ", text='" + text + '\'' +
                ", sendGiftBossName='" + sendGiftBossName + '\'' +
                ", giftAmout=" + giftAmount +
                ", giftName='" + giftName + '\'' +
                ", params=" + Arrays.toString(params) +
                ", uid=" + uid +
                ", sid=" + sid +
                ", timeStamp=" + timeStamp +
                ", lastStamp=" + lastStamp +
                ", sendType=" + sendType +
                ", badegLevel=" + badgeLevel +
                ", priority=" + priority +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", gifUri='" + gifUri + '\'' +
                ", type=" + type +
                ", mUUID='" + uuid + '\'' +
                ", copyText='" + copyText + '\'' +
                ", mRoomTypeBeanList=" + roomTypeBeanList +
                ", extra='" + extra + '\'' +
                '}';
    }

    public String nickname;
    public String text;

    public String sendGiftBossName;
    // 礼物个数
    public int giftAmount;
    public String giftName;

    public String params[];
    public long uid;
    public long sid;
    public long timeStamp;

    /**
     * lastStamp takes no part in equals, hashCode or copyFrom; only toString reads it here.
     */
    public long lastStamp;

    public int sendType;
    public int badgeLevel;
    public int priority = 3;

    public String avatarUrl;
    public String gifUri;
    /**
     * type starts at 0, a value that none of the TYPE_ constants below uses.
     */
    public int type = 0;
    public String uuid;

    public String copyText;

    public List<RoomTypeBean> roomTypeBeanList;

	public Map<String, String> extra;

    /**
     * The constants mix hex and decimal; 0x63 is 99 and TYPE_TOP is 125. TYPE_ONE_ALT equals
     * TYPE_NORMAL (1) and TYPE_TWO_ALT equals TYPE_GIFT (2), so a switch on type cannot list both
     * members of either pair as separate cases.
     */
    public final static int TYPE_NORMAL = 0x01;
    public final static int TYPE_GIFT = 0x02;
    public final static int TYPE_OTHER = 0x63;
    public final static int TYPE_NOTICE = 0x66;
    public final static int TYPE_ROOM = 0x68;
    public final static int TYPE_BROADCAST = 0x75;
    public final static int TYPE_BOSS = 0x77;
    public final static int TYPE_ACTIVITY = 0x78;
    public final static int TYPE_TOP = 125;
    public final static int TYPE_TEN = 10;
    public final static int TYPE_ELEVEN = 11;
    public final static int TYPE_TWELVE = 12;

    public final static int TYPE_THREE = 3;
    public final static int TYPE_TWO_ALT = 2;
    public final static int TYPE_ONE_ALT = 1;

}
