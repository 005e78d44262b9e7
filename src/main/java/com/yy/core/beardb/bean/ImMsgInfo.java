/*
 * Abstract base for chat message rows. It holds the ORMLite-mapped text, read and send states,
 * sender display data, type and status, plus unsaved UI flags. T is the concrete subclass, so
 * update copies from the same kind of message. Subclasses supply the sequence id, sender and
 * timestamp. Column names and state codes live here as constants so that subclasses and queries
 * use the same strings and values.
 */
package com.yy.core.beardb.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 用于接口统一的参数
 * 包含所有统一会用到的参数
 */
public abstract class ImMsgInfo<T extends ImMsgInfo> implements Serializable {
    @DatabaseField
    public String msgText;
    //已读状态 Not Read: 0x10 Read: 0x11
    public static final String READ_STATE_COLUMN_NAME = "read_state";
    /**
     * Holds NOT_READ (0x10) or READ (0x11). VOICE_READ (0x12) sits in the same 0x1X group.
     */
    @DatabaseField(columnName = READ_STATE_COLUMN_NAME)
    public int readType;

    /**
     * Holds a send state, NOT_SENDED, SENDED or SENDING (0x20 to 0x22); TYPE_SEND and TYPE_RECEIVE
     * (0x40 and 0x41) are the sync values.
     */
    @DatabaseField(columnName = SEND_STATE_COLUMN_NAME)
    public int sendType;

    @DatabaseField
    public String nickName;

    @DatabaseField(columnName = SENDER_ICON_COLUMN_NAME)
    public String senderIcon;

    public static final String MSG_TYPE = "msg_type";
    @DatabaseField(columnName = MSG_TYPE)
    public int msgType;

    //判断是系统消息
    @DatabaseField(columnName = MSG_SYSTEM)
    public String reverse1;
    /**
     * reverse1 doubles as the system-message marker. The value "sys" makes isSystemMsg return
     * true.
     */
    public static final String MSG_SYSTEM = "reverse1";
    public static final String TYPE_SYSTEM_MSG = "sys";

    @DatabaseField(columnName = MSG_REVERSE2)
    public String reverse2;
    public static final String MSG_REVERSE2 = "reverse2";

    @DatabaseField
    public String reverse3;

    /**
     * New messages start as CREATE (0x30). DELETE (0x31) marks permanent deletion.
     */
    @DatabaseField(columnName = MSG_STATUS)
    public int msgStatus = CREATE;
    public static final String MSG_STATUS = "msg_status";


    //==========================存储时作成常量不作为参数传入
    public static final String SEND_UID_COLUMN_NAME = "send_uid";
    public static final String MSG_SEND_TIMESTAMP = "msg_send_timestamp";
    //本地生成的消息消息ID
    public static final String LOCAL_SEQ_ID_COLUMN_NAME = "local_seq_id";
    //已读状态 Not Read: 0x10 Read: 0x11
    public static final int NOT_READ = 0x10;
    public static final int READ = 0x11;
    //同步消息的发送状态  发出去的消息, 接收的消息 (发送状态不变)
    public static final int TYPE_SEND = 0x40;

    public static final String SENDER_ICON_COLUMN_NAME = "sender_icon";

    //发送状态
    public static final String SEND_STATE_COLUMN_NAME = "send_state";
    public static final int NOT_SENDED = 0x20;//未发送
    public static final int SENDED = 0x21;//发送成功
    public static final int SENDING = 0x22;//发送中

    /**
     * Codes stored in msgRawType to tell text, image and voice messages apart.
     */
    public static final int TEXT_RAW_TYPE = 0x100;
    public static final int IMAGE_RAW_TYPE = 0x101;
    public static final int VOICE_RAW_TYPE = 0x102;

    /**
     * 普通创建
     */
    public static final int CREATE = 0x30;
    /**
     * status为永久删除
     */
    public static final int DELETE = 0x31;
    public static final int TYPE_RECEIVE = 0x41;

    // voice message
    public static final int VOICE_READ = 0x12;

    /**
     * 标示动画行为，发送图片/点击图片的的时候，自动打开/下载
     */
    public boolean animated;
    /**
     * 标示上传图片时显示一个动画
     */
    public boolean isLoading;
    /**
     * 存储图片的消息类型
     */
    public int msgRawType;
    /**
     * 标志消息是否已经发送到服务器，用于区分图片/语音的消息显示
     */
    public boolean isSendToServer;
    /**
     * 上传/下载图片时，用到的路径
     */
    public String path;

    /**
     * Calling equals on the constant means a null reverse1 simply gives false.
     */
    public boolean isSystemMsg() {
        return TYPE_SYSTEM_MSG.equals(reverse1);
    }

    public abstract boolean isSendByMe(long uid);

    public abstract long getSeqId();

    public abstract long getSendUid();

    public abstract long getTimeStamp();

    public abstract void setTimeStamp(long timeStamp);


    /**
     * Overwrites reverse1, so any nickname override read by Im1v1MsgInfo.getNick is replaced by
     * "sys".
     */
    public void setSystemMsg() {
        reverse1 = TYPE_SYSTEM_MSG;
    }

    /**
     * Copies only the persisted shared fields. msgStatus, path and the UI flags are left as they
     * are, and a null source does nothing.
     */
    public void update(T msgTemp) {
        if (msgTemp == null) return;
        msgText = msgTemp.msgText;
        readType = msgTemp.readType;
        sendType = msgTemp.sendType;
        nickName = msgTemp.nickName;
        senderIcon = msgTemp.senderIcon;
        // 修改消息类型
        msgType = msgTemp.msgType;
        // Copying reverse1 carries over the system-message flag, or the nickname override when the
        // source has one.
        reverse1 = msgTemp.reverse1;
        reverse2 = msgTemp.reverse2;
        reverse3 = msgTemp.reverse3;
    }
}
