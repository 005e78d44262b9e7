/*
 * Mutable model of one chat message, whose identity in equals and hashCode rests only on uuid.
 * getTarget derives the conversation the message belongs to by comparing sender and receiver with
 * the logged-in user. setState ignores null.
 */
package com.syroren.im.model.chat;

import android.support.annotation.NonNull;

import com.syroren.im.HMR;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im.model.id.Identifiable;
import com.syroren.im.model.id.User;

/**
 * 消息信息
 * 由 {@modelName uuid} 为key唯一标识
 */
public final class Message {
    private static final String TAG = "Message";

    public interface State {
    }

    // 服务器消息ID
    private String uuid;

    private Identifiable sender;
    // 可以是Conversation 可以是用户
    private Identifiable receiver;

    // 消息生成时候的时间戳
    private Long timestamp;
    // 由该消息引发的通知中的内容
    private PushContent pushContent;
    // 此消息的应用层扩展数据
    private String appExtra;

    private Content chatContent;

    private State state;

    public Message() {
    }

    public Message(Identifiable receiver, Content chatContent) {
        this.chatContent = chatContent;
        this.receiver = receiver;
        // timestamp is a Long; the no-argument constructor leaves it null, so getTimestamp, which
        // unboxes it, throws until setTimestamp is called.
        this.timestamp = 0L;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof Message))
            return false;
        // Two distinct messages without a uuid are never equal, even if every other field matches.
        return this.uuid != null
                && ((Message) o).uuid != null
                && this.uuid.equals(((Message) o).uuid);
    }

    public String getAppExtra() {
        return appExtra;
    }

    public Content getContent() {
        return chatContent;
    }

    public PushContent getPushContent() {
        return pushContent;
    }

    public Identifiable getReceiver() {
        return receiver;
    }

    public Identifiable getSender() {
        return sender;
    }

    public State getState() {
        return state;
    }

    /** 该消息关联的 “Chat” */
    public Identifiable getTarget() {
        // Between two users the chat is the peer who is not the logged-in user; for example,
        // sender me and receiver user B gives B. If neither is me, the result is null. In every
        // other case, such as a non-user receiver, the receiver is the target.
        if (this.sender instanceof User && this.receiver instanceof User) {
            if (HMR.isMe(this.sender))
                return this.receiver;
            else if (HMR.isMe(this.receiver))
                return this.sender;
            else
                return null;
        } else {
            return this.receiver;
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public int hashCode() {
        // Needs uuid to be set; a null uuid throws NullPointerException here.
        return uuid.hashCode();
    }

    public void setAppExtra(String appExtra) {
        this.appExtra = appExtra;
    }

    public void setContent(Content chatContent) {
        this.chatContent = chatContent;
    }

    public void setPushContent(PushContent pushContent) {
        this.pushContent = pushContent;
    }

    public void setReceiver(Identifiable receiver) {
        this.receiver = receiver;
    }

    public void setSender(Identifiable sender) {
        this.sender = sender;
    }

    public void setState(@NonNull State newState) {
        // A null state is logged and ignored, leaving the previous state in place.
        if (newState == null) {
            Log.e("Source", Trace.once().method("performStarting").msg("newState is <null>"));
            return;
        }

        this.state = newState;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "Message{id=}" + uuid;
    }
}
