package com.garvato.core;

import com.yy.common.notification.NotificationCallback;

/** Marks a callback interface that cores notify through ICoreManagerBase.notifyClient. */
public interface ICoreClient extends NotificationCallback {
}
