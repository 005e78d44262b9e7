package com.yy.core.user.bean;

/**
 * A user's profile: uid, YY number and gender.
 */
public class UserInfo {
    public long userId;
    public long yyId;
    public GenderState gender = GenderState.Unknown;

    public long getYyId() {
        return yyId;
    }
}
