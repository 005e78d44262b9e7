/*
 * One-to-one chat message row stored with ORMLite. It adds sender, peer, timestamp and sequence
 * fields to the shared ImMsgInfo fields. The local seqId is the primary key and alone decides
 * equals and hashCode, so two objects with the same seqId compare equal whatever their other
 * fields hold. update copies another message's state into this one, base fields included.
 */
package com.yy.core.beardb.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Im1v1MsgInfo extends ImMsgInfo<Im1v1MsgInfo> implements Serializable {

    //发送方的uid
    @DatabaseField(columnName = SEND_UID_COLUMN_NAME)
    public long sendUid;

    public long peerUid;
    //每条消息的唯一标识
    @DatabaseField(id = true, columnName = LOCAL_SEQ_ID_COLUMN_NAME)
    //也做为主键
    public long seqId;
    //发送的时间戳
    @DatabaseField(columnName = MSG_SEND_TIMESTAMP)
    public long timeStamp;

    //是否是自己发的, true 表示自己发出去的, false表示接收的
    @DatabaseField(columnName = IS_SEND)
    public boolean isSend;
    //客户端判断发送消息状态的唯一标识
    @DatabaseField
    public long clientGuid;

    /**
     * The server sequence numbers get explicit column names so that queries can refer to them.
     */
    public static final String SEQ_ID_COLUMN_NAME = "seq_id";
    @DatabaseField(columnName = SEQ_ID_COLUMN_NAME)
    public long globSeqid;

    public static final String SEQ_ID_EX_COLUMN_NAME = "seq_id_ex";
    @DatabaseField(columnName = SEQ_ID_EX_COLUMN_NAME)
    public long globSeqIdEx;

    /**
     * Persisted under the field's own name because no columnName is given.
     */
    @DatabaseField
    public int mParam;

    @Override
    public boolean isSendByMe(long uid) {
        return isSend;
    }

    @Override
    public long getSeqId() {
        return this.seqId;
    }

    @Override
    public long getSendUid() {
        return sendUid;
    }

    public String getNick() {
        // A non-empty reverse1 overrides nickName. Because reverse1 also marks system messages, a
        // system message returns "sys" as its nick.
        if (TextUtils.isEmpty(reverse1)) {
            return nickName;
        } else {
            return reverse1;
        }
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Im1v1MsgInfo that = (Im1v1MsgInfo) o;
        return seqId == that.seqId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit seqId into an int the same way Long.hashCode does. For example, seqId
        // 1L<<32 hashes to 1.
        return (int) (seqId ^ (seqId >>> 32));
    }

    public static final String IS_SEND = "isSend";
    @Override
    public void update(Im1v1MsgInfo msgInfo) {
        // A null source is ignored. super copies the shared persisted fields first, then this
        // method copies the subclass fields.
        if (msgInfo == null) return;
        super.update(msgInfo);
        sendUid = msgInfo.sendUid;
        // Overwriting seqId changes equals and hashCode, so don't update an object while it is a
        // key in a HashMap or an element of a HashSet.
        seqId = msgInfo.seqId;
        timeStamp = msgInfo.timeStamp;
        isSend = msgInfo.isSend;
        clientGuid = msgInfo.clientGuid;
        globSeqid = msgInfo.globSeqid;
        globSeqIdEx = msgInfo.globSeqIdEx;
        mParam = msgInfo.mParam;

        // path and the unsaved peerUid are copied here. animated, isLoading, msgRawType,
        // isSendToServer and msgStatus are not copied, so they keep this object's values.
        peerUid = msgInfo.peerUid;
        path = msgInfo.path;
        reverse3 = msgInfo.reverse3;
    }

    @Override
    public String toString() {
        // Lists both the subclass fields and the base fields, including the unsaved UI flags.
        return "Im1v1MsgInfo{" +
                "sendUid=" + sendUid +
                ", seqId=" + seqId +
                ", timeStamp=" + timeStamp +
                ", msgText='" + msgText + '\'' +
                ", readType=" + readType +
                ", isSend=" + isSend +
                ", clientGuid=" + clientGuid +
                ", sendType=" + sendType +
                ", nickName='" + nickName + '\'' +
                ", globSeqid=" + globSeqid +
                ", senderIcon='" + senderIcon + '\'' +
                ", globSeqIdEx=" + globSeqIdEx +
                ", msgType=" + msgType +
                ", mParam=" + mParam +
                ", peerUid=" + peerUid +
                ", reverse1='" + reverse1 + '\'' +
                ", reverse2='" + reverse2 + '\'' +
                ", reverse3='" + reverse3 + '\'' +
                ", animated=" + animated +
                ", isLoading=" + isLoading +
                ", msgRawType=" + msgRawType +
                ", isSendToServer=" + isSendToServer +
                ", path='" + path + '\'' +
                ", msgStatus=" + msgStatus +
                '}';
    }
}
