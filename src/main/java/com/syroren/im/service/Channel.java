/*
 * Declares a service that runs RPC objects, passes server notifications to handlers and tells
 * listeners when the channel connects or disconnects. Each RPC supplies its service name, protocol
 * type, function name and request bytes.
 */
package com.syroren.im.service;

import android.support.annotation.NonNull;

import com.syroren.im._internals.HummerException;
import com.syroren.im._internals.shared.ServiceProvider;

import java.lang.reflect.InvocationTargetException;

public interface Channel extends ServiceProvider.Service {

  void run(RPC rpc);

  void addNotificationHandler(NotificationHandler handler);

  void removeNotificationHandler(NotificationHandler handler);

  void addStateListener(StateChangedListener listener);

  void removeStateListener(StateChangedListener listener);

  interface StateChangedListener {
    void onChannelConnected();

    void onChannelDisconnected();
  }

  interface NotificationHandler {
    void onNotify(String svcName, String path, byte[] bytes);
  }

  /**
   * Each call implements this interface, and the channel ends a call by passing the response bytes
   * to handleResponse or an error to handleError.
   */
  interface RPC {
    String serviceName();

    String protoType();

    String getFunctionName();

    /**
     * The checked reflection exceptions let implementations build the request reflectively, and
     * the channel must handle them.
     */
    byte[] getRequestBytes()
        throws HummerException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    void handleResponse(@NonNull byte[] bytes)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    void handleError(@NonNull com.syroren.im.Error error);
  }
}
