/*
 * Abstract store of user data, handing out a UserInfo and a ZyUserInfo object.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import com.yy.core.user.bean.ZyUserInfo;
import com.yy.core.user.bean.UserInfo;

/**
 * 用户信息存储，提供给业务组件使用
 */
public abstract class UserApi extends BaseApi {

    public abstract UserInfo getUserInfo();

    public abstract ZyUserInfo getZyUserInfo();

}
