/*
 * Declares sending and forwarding of chat messages and two kinds of listener. MessageListener is
 * called before and after each message is sent or received, and StateListener reports changes to a
 * message's state. Registration takes a nullable scope: a destination id for message listeners and
 * a message for state listeners. Removal must pass the same scope that was used to add the
 * listener.
 */
package com.syroren.im.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syroren.im.HMR;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.id.Identifiable;

import java.util.List;

public interface ChatService {
  void loadManually();

  void send(@NonNull Message message, @Nullable HMR.Completion completion);

  /**
   * Forwarding takes no completion, so callers get no result for it through this method.
   */
  void forward(@NonNull Message message, @NonNull List<Identifiable> targets);

  void addMessageListener(@Nullable Identifiable dstid, @NonNull MessageListener listener);

  void removeMessageListener(@Nullable Identifiable dstid, @NonNull MessageListener listener);

  /**
   * Registration is scoped to one message rather than to a destination.
   */
  void addStateListener(@Nullable Message message, @NonNull StateListener listener);
  void removeStateListener(@Nullable Message message, @NonNull StateListener listener);

  interface MessageListener {
    void beforeSendingMessage(@NonNull Message message);

    void afterSendingMessage(@NonNull Message message);

    void beforeReceivingMessage(@NonNull Message message);

    void afterReceivingMessage(@NonNull Message message);
  }

  interface StateListener {
    void onUpdateMessageState(@NonNull Message message, @NonNull Message.State state);
  }
}
