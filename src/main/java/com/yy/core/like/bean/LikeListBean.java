/*
 * Holds one page of the users who liked me, as getLikeMeList returns it, with the common result
 * and msg fields. Each DatasBean describes one user's profile and interest labels. There are
 * getters only, so every value comes from the parsed reply and nothing here sets one.
 */
package com.yy.core.like.bean;

import com.yy.core.room.protocol.BaseEntity;

import java.util.List;

/**
 * One page of the users who liked me, newest first.
 */
public class LikeListBean extends BaseEntity {
    /**
     * Nothing here assigns it, so it stays null unless the reply carries a datas list.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private long uid;
        private int age;
        private String avatar;
        private String constellation;
        /** 1 male, 0 female. */
        private int gender;
        /**
         * Like datas, this stays null when the reply leaves it out.
         */
        private List<InterestBean> interest;
        private String location;
        private String nick;
        private int type;

        public long getUid() {
            return uid;
        }

        public int getAge() {
            return age;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getConstellation() {
            return constellation;
        }

        public int getGender() {
            return gender;
        }

        public List<InterestBean> getInterest() {
            return interest;
        }

        public String getLocation() {
            return location;
        }

        public String getNick() {
            return nick;
        }

        public int getType() {
            return type;
        }

        public static class InterestBean {
            private String interestName;

            public String getInterestName() {
                return interestName;
            }
        }
    }
}
