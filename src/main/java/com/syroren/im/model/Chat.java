/*
 * Mutable holder for one conversation: its target, an extra string, the latest message, a
 * timestamp and an unread count.
 */
package com.syroren.im.model;

import com.syroren.im.model.chat.Message;
import com.syroren.im.model.id.Identifiable;

/**
 * 对话信息
 * 由{@link Identifiable 目标}为key唯一标识
 */
final public class Chat {
    private final Identifiable target;

    private String extra;
    private Message latestMsg;
    private long timestamp;
    private long unreadNum;

    /**
     * unreadNum is a Long that is unboxed into a long field, so passing null throws
     * NullPointerException.
     */
    public Chat(Identifiable target, String extra, Long unreadNum, Message latestMsg, long timestamp) {
        this.target = target;
        this.extra = extra;
        this.unreadNum = unreadNum;
        this.latestMsg = latestMsg;
        this.timestamp = timestamp;
    }

    public String getExtra() {
        return extra;
    }

    public Message getLatestMsg() {
        return latestMsg;
    }

    public Identifiable getTarget() {
        return target;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getUnreadNum() {
        return unreadNum;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLatestMsg(Message latestMsg) {
        this.latestMsg = latestMsg;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUnreadNum(long unreadNum) {
        this.unreadNum = unreadNum;
    }

    @Override
    public String toString() {
        // Shows only the target, not the counts or the latest message.
        return "Chat{" + target + "}";
    }
}
