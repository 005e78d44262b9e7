/*
 * The event carrying the profile that IProfileCore.reqPersonInfo read. It is immutable, and its
 * toString prints the profile through ZyUserInfo.toString.
 */
package com.yy.core.profile;

import com.yy.core.user.bean.ZyUserInfo;

/** The signed-in user's profile was read from the server. */
public class OnReqPersonInfoEventArgs {
    private final ZyUserInfo userInfo;

    public OnReqPersonInfoEventArgs(ZyUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ZyUserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public String toString() {
        return "OnReqPersonInfoEventArgs{userInfo=" + userInfo + '}';
    }
}
