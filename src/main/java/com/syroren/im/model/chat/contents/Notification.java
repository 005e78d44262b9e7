package com.syroren.im.model.chat.contents;

import com.syroren.im.model.chat.Content;

/**
 * A notice shown to the user rather than a chat line.
 */
public final class Notification extends Content {
    private final String notification;

    public Notification(String notification) {
        this.notification = notification;
    }

    public String getNotification() {
        return notification;
    }

    @Override
    public String toString() {
        return "Notification{" + notification + "}";
    }
}
