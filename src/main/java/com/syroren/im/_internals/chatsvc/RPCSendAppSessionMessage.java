/*
 * Builds the app-session send request from makeChatMsg plus the session's id and type, runs under
 * its named function, and on either outcome dispatches the completion it was given.
 */
package com.syroren.im._internals.chatsvc;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.proto.Im;
import com.syroren.im._internals.shared.StringChain;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.id.AppSession;

/**
 * Sends a message into an app session. On success the message takes the server's timestamp.
 */
public final class RPCSendAppSessionMessage extends IMRPC<Im.SendAppSessionChatMsgRequest, Im.SendAppSessionChatMsgRequest.Builder, Im.SendChatMsgResponse> {
    private final Message message;
    private final RichCompletion completion;

    public RPCSendAppSessionMessage(Message message, RichCompletion completion) {
        this.message = message;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull Im.SendAppSessionChatMsgRequest.Builder builder) {
        // The receiver must be an AppSession; any other receiver fails the cast with
        // ClassCastException.
        builder.setMsg(MessageParser.makeChatMsg(message)
                .setAppId(message.getReceiver().getId())
                .setAppType(((AppSession) message.getReceiver()).getType()));
    }

    @Override
    public String describeHummerRequest(Im.SendAppSessionChatMsgRequest request) {
        // The log text comes from the message, not from the request argument.
        return new StringChain().add("uuid", message.getUuid()).add("receiver", message.getReceiver())
                .add("content", message.getContent()).toString();
    }

    @Override
    public String getHummerFunction() {
        return "SendAppSessionChatMsg";
    }

    @Override
    public void handleHummerSuccess(@NonNull Im.SendChatMsgResponse response) {
        // Replaces the local send time with the server's before the completion fires, so
        // completion handlers and later listeners see the server's time.
        message.setTimestamp(response.getTimestamp());
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void handleHummerError(@Nullable Im.SendChatMsgResponse response, @NonNull com.syroren.im.Error error) {
        // The response may be null; only the error is passed on, and the message keeps its local
        // timestamp.
        CompletionUtils.dispatchFailure(completion, error);
    }
}
