/*
 * Registers, through Content.registerCodec, a codec that maps message type 10000 to
 * CustomChatContent. The codec carries no payload. Both decode paths ignore their input and build
 * a new empty instance, encoding always yields the single byte 0, and the database string is
 * always empty. As a result, every CustomChatContent encodes identically.
 */
package com.yy.mobile.plugin.dreamerhome.im.modal;

import com.syroren.im.model.chat.Content;

public class CustomChatContent extends Content {

    public static void registerCustomCodec() {
        Content.registerCodec(new Codec() {
            @Override
            public Class<? extends Content> contentClass() {
                return CustomChatContent.class;
            }

            @Override
            public int type() {
                return 10000;
            }

            @Override
            public Content makeChatContent(byte[] pbBytes) {
                return new CustomChatContent();
            }

            @Override
            public byte[] makePBBytes(Content content) {
                return new byte[]{0};
            }

            @Override
            public Content makeChatContent(String text) {
                return new CustomChatContent();
            }

            @Override
            public String makeDBString(Content content) {
                return "";
            }

            @Override
            public String toString() {
                return "CustomCodec";
            }
        });
    }

    @Override
    public String toString() {
        return "Custom{}";
    }
}
