/*
 * Notification callbacks for the UI: opening a channel room, updated channel info, live state, and
 * showing the small living view.
 */
package com.yy.core.channel;

import com.yy.common.notification.NotificationCallback;

public interface IChannelUIClient extends NotificationCallback {
    void toChannelRoom(long sid, long subSid, long sessionId);
    void onUpdateChannelInfo(ChannelInfo channelInfo);
    void updateChannelLiveing(boolean isLiveing);
    void onShowSmallLiving(boolean needShow);
}
