/*
 * Immutable holder for a successful-login notification that carries only the user id passed to its
 * constructor.
 */
package com.yy.peiwan.events;

public class IAuthNotify_onLoginSucceed_EventArgs {
    // 登录成功之后的用户id
    private final long userId;

    public IAuthNotify_onLoginSucceed_EventArgs(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
