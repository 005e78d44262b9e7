/*
 * Holds the reply to a like request: the inherited result and msg fields plus a nested data object
 * with one int, imUnlock.
 */
package com.yy.core.like.bean;

import android.support.annotation.Keep;

import com.yy.core.room.protocol.BaseEntity;

/**
 * 点赞返回数据
 */
@Keep

public class LikeBean extends BaseEntity {

    /**
     * data : {"imUnlock":0}
     */

    private LikeDataBean data;

    /**
     * data stays null until set, so check it before reading imUnlock.
     */
    public LikeDataBean getData() {
        return data;
    }

    public void setData(LikeDataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "LikeBean{" +
                "data=" + data +
                ", result=" + result +
                ", msg='" + msg + '\'' +
                '}';
    }

    @Keep
    public static class LikeDataBean {
        /**
         * imUnlock : 0
         */

        private int imUnlock;

        public int getImUnlock() {
            return imUnlock;
        }

        /**
         * Stores the value as given; nothing here limits it to the 0 shown in the sample.
         */
        public void setImUnlock(int imUnlock) {
            this.imUnlock = imUnlock;
        }

        @Override
        public String toString() {
            return "LikeDataBean{" +
                    "imUnlock=" + imUnlock +
                    '}';
        }
    }
}
