/*
 * Holds the reply to a super-like usage query: inherited result and msg plus a nested data object
 * with three ints. intro records whether the introduction was read, with 0 meaning not read.
 * totalFree is the free allowance and balanceFree what remains of it.
 */
package com.yy.core.like.bean;

import android.support.annotation.Keep;

import com.yy.core.room.protocol.BaseEntity;

@Keep
public class QuerySuperLikeUseBean extends BaseEntity {
    /**
     * data : {"intro":0,"totalFree":1000,"balanceFree":1000}
     */

    private DataBean data;

    /**
     * data stays null until set, so check it before reading the counts.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "QuerySuperLikeUseBean{" +
                "data=" + data +
                ", result=" + result +
                ", msg='" + msg + '\'' +
                '}';
    }

    @Keep
    public static class DataBean {
        /**
         * intro : 1
         * totalFree : 0
         * balanceFree : 30
         */

        /**
         * 是否已经阅读超级点赞介绍，0表示未阅读过；
         */
        private int intro;
        /**
         * 总共可以免费使用的次数
         */
        private int totalFree;
        /**
         * 还有多少次免费次数
         */
        private int balanceFree;

        /**
         * Only 0 has a stated meaning here; any other value is passed through unchanged.
         */
        public int getIntro() {
            return intro;
        }

        public void setIntro(int intro) {
            this.intro = intro;
        }

        public int getTotalFree() {
            return totalFree;
        }

        public void setTotalFree(int totalFree) {
            this.totalFree = totalFree;
        }

        public int getBalanceFree() {
            return balanceFree;
        }

        /**
         * Setters store values without range checks, so nothing keeps balanceFree at or below
         * totalFree; the class's two sample payloads even pair total 0 with balance 30.
         */
        public void setBalanceFree(int balanceFree) {
            this.balanceFree = balanceFree;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "intro=" + intro +
                    ", totalFree=" + totalFree +
                    ", balanceFree=" + balanceFree +
                    '}';
        }
    }
}
