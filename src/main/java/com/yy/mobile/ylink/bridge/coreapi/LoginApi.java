/*
 * Abstract login entry points: a plain login from a Context, an in-progress query, and a login
 * that takes a ticket byte array, client type, uid, two boolean flags and a token.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.content.Context;

/**
 * 登录关闭api
 */
public abstract class LoginApi extends BaseApi {

    public abstract void login(Context context);

    public abstract boolean isLoggingIn();

    public abstract void loginWithToken(Context context, byte[] ticket, int clientType, long uid, boolean successIsTip,
                                        boolean failIsTip, String token);
}
