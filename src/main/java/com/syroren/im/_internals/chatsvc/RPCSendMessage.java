/*
 * Builds the one-to-one send request from makeChatMsg plus the receiver's id as to-uid, runs under
 * its named function, and dispatches the completion it was given on either outcome.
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

/**
 * Sends a message from one user to another. On success the message takes the server's timestamp.
 */
public final class RPCSendMessage extends IMRPC<Im.SendP2PChatMsgRequest, Im.SendP2PChatMsgRequest.Builder, Im.SendChatMsgResponse> {
    private final Message message;
    private final RichCompletion completion;

    public RPCSendMessage(Message message, RichCompletion completion) {
        this.message = message;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull Im.SendP2PChatMsgRequest.Builder builder) {
        // The receiver's id becomes the to-uid; the receiver's kind is not checked here.
        builder.setMsg(MessageParser.makeChatMsg(message).setToUid(message.getReceiver().getId()));
    }

    @Override
    public String describeHummerRequest(Im.SendP2PChatMsgRequest request) {
        return new StringChain().add("uuid", message.getUuid()).add("receiver", message.getReceiver())
                .add("content", message.getContent()).toString();
    }

    @Override
    public String getHummerFunction() {
        return "SendP2PChatMsg";
    }

    @Override
    public void handleHummerSuccess(@NonNull Im.SendChatMsgResponse response) {
        // The server's timestamp replaces the local one before the completion fires, so its
        // handlers see the server's time.
        message.setTimestamp(response.getTimestamp());
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void handleHummerError(@Nullable Im.SendChatMsgResponse response, @NonNull com.syroren.im.Error error) {
        // The response may be null; the message keeps its local timestamp on failure.
        CompletionUtils.dispatchFailure(completion, error);
    }
}
