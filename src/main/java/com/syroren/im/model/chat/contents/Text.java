/*
 * Holds a message text. Once registerCodecs has run, Content's lookups can turn Text objects into
 * their stored string and wire bytes, and turn type 0 data back into Text.
 */
package com.syroren.im.model.chat.contents;

import com.google.protobuf.InvalidProtocolBufferException;
import com.syroren.im._internals.proto.Im;
import com.syroren.im.model.chat.Content;

/**
 * Text content. Codec type 0; the database form is the text itself, the wire form TextMsg.
 */
public final class Text extends Content {
    private final String text;

    public Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Must run before Content.makeContent, makeString or makeBytes meets type 0 or a Text; calling
     * it again replaces the earlier codec with an equal one.
     */
    public static void registerCodecs() {
        registerCodec(new Codec() {
            @Override
            public Class<? extends Content> contentClass() {
                return Text.class;
            }

            @Override
            public Content makeChatContent(String data) {
                return new Text(data);
            }

            @Override
            public Content makeChatContent(byte[] data) throws InvalidProtocolBufferException {
                // Malformed bytes throw InvalidProtocolBufferException, which Content.makeContent
                // logs before returning null.
                return new Text(Im.TextMsg.parseFrom(data).getText());
            }

            @Override
            public String makeDBString(Content content) {
                // The cast holds because Content finds this codec by the content's class, which is
                // Text.class.
                return ((Text) content).text;
            }

            @Override
            public byte[] makePBBytes(Content content) {
                return Im.TextMsg.newBuilder().setText(((Text) content).text).build().toByteArray();
            }

            @Override
            public int type() {
                return 0;
            }

            @Override
            public String toString() {
                return "TextCodec";
            }
        });
    }

    @Override
    public String toString() {
        return "Text{" + text + "}";
    }
}
