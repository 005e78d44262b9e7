package com.yy.core.like.bean;

import com.yy.core.room.protocol.BaseEntity;

/**
 * Whether uid has liked likeUid: data.like is 1 if so, 0 if not.
 */
public class QueryLikeStatusResult extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int like;

        public int getLike() {
            return like;
        }
    }
}
