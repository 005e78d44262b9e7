/*
 * Callbacks for the channel user list, online uid updates, user info errors and pushed online user
 * changes.
 */
package com.yy.core.channel.client;

import com.yy.core.channel.basechannel.ChannelUserInfo;
import com.yy.core.channel.basechannel.PushOnlineUser;

import java.util.List;

public interface IChannelUserInfoClient {

    public void onChannelUserList(List<ChannelUserInfo> list);

    public void onUpdateOnlineUids(List<ChannelUserInfo> list);

    public void onUserInfoError(int reason);

    public void onPushOnlineUser(PushOnlineUser pushOnlineUser);

}
