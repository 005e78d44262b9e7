package com.syroren.im.model.chat;

/**
 * What the system notification raised by a message shows: a title, a text, an icon, and a
 * payload for the app that opens it.
 */
public final class PushContent {
    private final String title;
    private final String content;
    private final byte[] payload;
    private final String icon;

    public PushContent(String title, String content, byte[] payload, String icon) {
        this.title = title;
        this.content = content;
        this.payload = payload;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getIcon() {
        return icon;
    }
}
