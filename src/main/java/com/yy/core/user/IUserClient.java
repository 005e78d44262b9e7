/*
 * Callback for user-info results. The basic call receives the requested uid list and the users
 * returned; the detailed call receives one uid and its info. Each call also gets a success flag
 * and error details.
 */
package com.yy.core.user;

import com.yy.common.notification.NotificationCallback;
import com.garvato.core.CoreError;
import com.yy.core.user.bean.UserInfo;

import java.util.List;

public interface IUserClient extends NotificationCallback {

    void onRequestBasicUserInfo(List<Long> uidList, List<UserInfo> users, boolean success, final CoreError errCode, final String errMsg);

    void onRequestDetailUserInfo(long uid, UserInfo info, boolean success, final CoreError errCode);
}
