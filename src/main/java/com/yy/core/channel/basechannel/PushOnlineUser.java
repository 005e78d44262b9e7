/*
 * Push listing the users whose info changed and the uids that left.
 */
package com.yy.core.channel.basechannel;

public class PushOnlineUser extends MessageBase {
    public UserInfoProperties[] updatedUsers;
    public long[] removedUserIds;
}
