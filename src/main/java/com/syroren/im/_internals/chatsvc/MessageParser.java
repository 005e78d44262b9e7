/*
 * Converts between chat messages and the Im.ChatMsg wire form. parseContent takes a queued payload
 * with its action and timestamp and returns an Archived message or null. makeChatMsg fills the
 * fields that both send RPCs share, and each RPC then adds the receiver fields its action needs.
 */
package com.syroren.im._internals.chatsvc;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.proto.Im;
import com.syroren.im.model.chat.Content;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.PushContent;
import com.syroren.im.model.chat.states.Archived;
import com.syroren.im.model.id.AppSession;
import com.syroren.im.model.id.User;

/**
 * Builds messages from the chat messages the server queued; other actions are no messages.
 */
public final class MessageParser {
    private static final String TAG = "MessageParser";

    /** Null for another action, an unreadable payload or a content type no codec knows. */
    public static Message parseContent(ByteString data, long timestamp, Im.Action action) {
        // Only these two actions carry ChatMsg payloads; any other action returns null before any
        // parsing.
        if (action != Im.Action.kP2PChatMsgRequest && action != Im.Action.kAppSessionChatMsgRequest) {
            return null;
        }
        Im.ChatMsg msg;
        try {
            msg = Im.ChatMsg.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            Log.e(TAG, Trace.once().method("parseContent").info("action", action).info("exception", e));
            return null;
        }
        // The content bytes are decoded by their content type; a null result drops the whole
        // message.
        Content content = Content.makeContent(msg.getContentType(), msg.getContent().toByteArray());
        if (content == null) {
            return null;
        }
        Message message = new Message();
        message.setUuid(msg.getUuid());
        message.setSender(new User(msg.getFromUid()));
        // The action, not the payload, chooses the receiver kind: a user by to-uid for one-to-one,
        // otherwise an app session by type and id.
        if (action == Im.Action.kP2PChatMsgRequest) {
            message.setReceiver(new User(msg.getToUid()));
        } else {
            message.setReceiver(new AppSession(msg.getAppType(), msg.getAppId()));
        }
        // The timestamp comes from the caller, not from the payload.
        message.setTimestamp(timestamp);
        message.setContent(content);
        if (msg.hasOsPushMsg()) {
            Im.OsPushMsg push = msg.getOsPushMsg();
            message.setPushContent(new PushContent(push.getTitle(), push.getContent(),
                    push.getPayload().toByteArray(), push.getIcon()));
        }
        // An empty app extra is left unset rather than stored as an empty string.
        if (!msg.getAppExtra().isEmpty()) {
            message.setAppExtra(msg.getAppExtra());
        }
        // A parsed message is already on the server, so it starts in Archived.
        message.setState(new Archived());
        return message;
    }

    /** The wire form of a message being sent; the server fills in the sender. */
    static Im.ChatMsg.Builder makeChatMsg(Message message) {
        Im.ChatMsg.Builder builder = Im.ChatMsg.newBuilder()
                .setUuid(message.getUuid())
                .setContentType(Content.getDataType(message.getContent()))
                .setContent(ByteString.copyFrom(Content.makeBytes(message.getContent())));
        PushContent push = message.getPushContent();
        if (push != null) {
            // Null push fields become empty values because protobuf setters reject null. Receiver
            // fields are left to the calling RPC.
            builder.setOsPushMsg(Im.OsPushMsg.newBuilder()
                    .setTitle(push.getTitle() == null ? "" : push.getTitle())
                    .setContent(push.getContent() == null ? "" : push.getContent())
                    .setPayload(push.getPayload() == null ? ByteString.EMPTY : ByteString.copyFrom(push.getPayload()))
                    .setIcon(push.getIcon() == null ? "" : push.getIcon()));
        }
        if (message.getAppExtra() != null) {
            builder.setAppExtra(message.getAppExtra());
        }
        return builder;
    }
}
