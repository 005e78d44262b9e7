/*
 * Notification callbacks for channel chat: incoming text, feedback after sending, changes to
 * pending messages, and image send errors with a CoreError.
 */
package com.yy.core.channel.client;

import com.yy.common.notification.NotificationCallback;
import com.yy.core.channel.SessOnText;
import com.yy.core.channel.TextChatSvcResult;
import com.garvato.core.CoreError;
import com.yy.core.room.ChannelMessage;

import java.util.List;

public interface IChannelMessageClient extends NotificationCallback {

    public void updateCurrentChannelMessage(SessOnText sessOnText);

    /**
     * Receives the TextChatSvcResult returned for a message sent in the current chat.
     */
    public void onCurrentChatSendMessageFeedbackTips(TextChatSvcResult textChatSvcResult);

    public void onPendingMessageUpdate(List<ChannelMessage> channelMessages);
    
    public void onSendImageError(ChannelMessage channelMessage, CoreError coreErr);

}
