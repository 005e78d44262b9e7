package com.yy.mobile.bizmodel.login;

import com.garvato.core.IBaseCore;
import com.yy.core.auth.IAuthCore.LoginType;
import com.yy.core.auth.bean.LastLoginAccountInfo;
import com.yy.core.user.bean.OnlineState;

/**
 * Login actions plus queries about the current account. loginWithFlag adds a persist flag that,
 * per its doc, decides whether the login information is kept.
 */
public interface ILoginCore extends IBaseCore {
    /**
     * action登录
     * @param username
     * @param password
     * @param type 登录类型
     * @param onlineState
     */
    void login(String username, String password, LoginType type, OnlineState onlineState);


    /**
     * action登录
     * @param username
     * @param password
     * @param type
     * @param onlineState
     * @param persist 是否持久化登录信息
     */
    void loginWithFlag(String username, String password, LoginType type, OnlineState onlineState, boolean persist);

    /**
     * 登出
     */
    void logout();

    /**
     * 清除上次登录信息
     */
    void clearLastLogin();

    /**
     * 判断当前有无账户登录
     * @return true为登录状态，否之为未登录
     */
    boolean isLogined();

    /**
     * 判断是否当前登录用户
     * @param userId 期望判断的uid
     * @return true为该uid为当前登录用户，否之为false
     */
    boolean isCurrentUser(long userId);

    /**
     * 获取当前用户id
     * @return 当前用户id
     */
    long getCurrentUserId();

    /**
     * 获取上次登录账号的信息
     */
    LastLoginAccountInfo getLastLoginAccount();

    /**
     * 从第三方登录传递的账号参数
     */
    String getPassport();

    /**
     * 获取登录名
     */
    String getLoginName();

    /**
     * Token from the third-party platform, kept alongside the third-party type on Account.
     */
    String getThirdPartyToken();

    /**
     * 获取登录密码
     */
    String getPassword();

    /**
     * 获取当前用户token信息
     */
    String getLoginToken();


}
