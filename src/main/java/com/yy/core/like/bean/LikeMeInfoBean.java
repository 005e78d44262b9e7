/*
 * Holds the summary of who liked me under data: the latest like's text and time, and the unread
 * count. The result and msg fields come from BaseEntity. Both toString methods print every field
 * for logging.
 */
package com.yy.core.like.bean;

import com.yy.core.room.protocol.BaseEntity;

/**
 * Who liked me, in short: the latest like's text and time and how many are unread.
 */
public class LikeMeInfoBean extends BaseEntity {
    private LikeMeDataBean data;

    public LikeMeDataBean getData() {
        return data;
    }

    public static class LikeMeDataBean {
        private String text;
        private long time;
        private int unread;

        public String getText() {
            return text;
        }

        public long getTime() {
            return time;
        }

        public int getUnread() {
            return unread;
        }

        @Override
        public String toString() {
            return "LikeMeDataBean{text='" + text + "', time=" + time + ", unread=" + unread + '}';
        }
    }

    @Override
    public String toString() {
        // data prints through LikeMeDataBean.toString, or as "null" when the reply had none.
        return "LikeMeInfoBean{data=" + data + ", result=" + result + ", msg='" + msg + "'}";
    }
}
