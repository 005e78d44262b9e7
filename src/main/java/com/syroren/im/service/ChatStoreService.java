/*
 * Declares a store of chats and their messages. It can create, add, update and remove chats, add
 * or update messages, fetch and remove messages chosen by clause objects, and reset unread counts.
 * Results arrive through completions rather than return values, except for the synchronous getChat
 * and getChats. ChatListener and MessageListener receive notices around chat and message changes,
 * and a Filter decides whether a message is accepted.
 */
package com.syroren.im.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syroren.im.HMR;
import com.syroren.im.model.Chat;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.store.FetchingClauses;
import com.syroren.im.model.chat.store.RemovingClauses;
import com.syroren.im.model.id.Identifiable;

import java.util.List;

public interface ChatStoreService {

  /**
   * The new chat is delivered only through the completion, which is marked non-null.
   */
  void createChat(@NonNull Identifiable dstid, @NonNull HMR.CompletionArg<Chat> completion);

  void addChat(@NonNull Chat chat, @Nullable HMR.Completion completion);

  void removeChat(@NonNull Chat chat, @Nullable HMR.Completion completion);

  /**
   * Unlike add and remove, this completion is marked non-null.
   */
  void updateChat(@NonNull Chat chat, @NonNull HMR.Completion completion);

  /**
   * Synchronous lookup by destination id.
   */
  Chat getChat(@NonNull Identifiable dstid);

  List<Chat> getChats();

  void addOrUpdateMessage(@NonNull Chat chat, @NonNull Message message, @Nullable HMR.Completion completion);

  void fetchMessages(@NonNull Chat chat,
                     @NonNull FetchingClauses clauses,
                     @Nullable HMR.CompletionArg<List<Message>> completion);

  void removeMessages(@NonNull Chat chat,
                      @NonNull RemovingClauses clauses,
                      @Nullable HMR.Completion completion);

  void resetUnread(@NonNull Chat chat, @Nullable HMR.Completion completion);

  void setChatFilter(Filter filter);

  void addChatListener(@NonNull ChatListener listener);

  void removeChatListener(@NonNull ChatListener listener);

  /**
   * The chat argument is nullable, and removal must pass the same value that was used when adding.
   */
  void addMessageListener(@Nullable Chat chat, @NonNull MessageListener listener);

  void removeMessageListener(@Nullable Chat chat, @NonNull MessageListener listener);

  interface ChatListener {
    void beforeRemovingChat(@NonNull Chat chat);

    void afterCreatingChat(@NonNull Chat chat);

    void afterUpdateChat(@NonNull Chat chat);

    /**
     * Batch counterpart of afterUpdateChat for changes to several chats at once.
     */
    void afterUpdateChats(@NonNull List<Chat> chats);
  }

  interface MessageListener {
    void afterAddingMessage(Chat chat, Message message);

    void afterUpdateMessage(Chat chat, Message message);

    void beforeRemovingMessages(Chat chat, List<Message> messages);

    void afterClearMessages(Chat chat);
  }

  interface Filter {
    boolean shouldAcceptMessage(final Message message);
  }
}
