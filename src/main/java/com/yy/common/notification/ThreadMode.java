package com.yy.common.notification;

/** Where NotificationCenter runs an observer's method: in the notifying thread, or on the UI thread. */
public enum ThreadMode {
    POSTING,
    UI
}
