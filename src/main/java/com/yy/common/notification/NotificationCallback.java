package com.yy.common.notification;

/** Marks a callback interface that NotificationCenter delivers to its observers. */
public interface NotificationCallback {
}
