package com.yy.core.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user's profile as the profile screens fill it in: nick, avatar, birthday (yyyy-MM-dd),
 * gender (1 male, 0 female), the chosen interest labels, and userType (1 may open a chat room).
 */
public class ZyUserInfo implements Serializable {
    public long uid;
    public String nick;
    public String avatar;
    public String birthday;
    public int gender;
    public int userType;
    public List<UserInterestEntity> interest;

    @Override
    public String toString() {
        return "ZyUserInfo{uid=" + uid + ", nick='" + nick + "', birthday='" + birthday + "', gender=" + gender
                + ", userType=" + userType + ", interest=" + interest + '}';
    }
}
