/*
 * Abstract accessor for the current channel id and room id.
 */
package com.yy.mobile.ylink.bridge.coreapi;

public abstract class RoomApi extends BaseApi {
    public abstract long getChannelId();
    public abstract long getRoomId();
}
