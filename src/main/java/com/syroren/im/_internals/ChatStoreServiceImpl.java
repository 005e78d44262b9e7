/*
 * Keeps an in-memory map of chats keyed by their target, mirrors each chat to the database through
 * DBService, and reports changes to chat listeners and message listeners. openService repairs and
 * loads the stored conversations and turns leftover pending messages into failed ones. Only then
 * does it register with ChatService, so that send, receive and state callbacks go through the
 * filter into setupConversationIfNeeded and addOrUpdateMessage. Public operations reject callers
 * who are not logged in or are anonymous, then run a DBActions chain, and change the map and
 * notify listeners only in its final run step.
 */
package com.syroren.im._internals;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syroren.im.Error;
import com.syroren.im.HMR;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.services.user.UserService;
import com.syroren.im._internals.shared.DispatchQueue;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.db.DBActions;
import com.syroren.im.db.DBService;
import com.syroren.im.model.Chat;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.states.Failed;
import com.syroren.im.model.chat.states.Preparing;
import com.syroren.im.model.chat.store.FetchingClauses;
import com.syroren.im.model.chat.store.RemovingClauses;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.OnFailure;
import com.syroren.im.model.completion.OnSuccess;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.completion.RichCompletionArg;
import com.syroren.im.model.id.AppSession;
import com.syroren.im.model.id.Identifiable;
import com.syroren.im.model.id.User;
import com.syroren.im.service.ChatService;
import com.syroren.im.service.ChatStoreService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ChatStoreServiceImpl implements ServiceProvider.Service, ChatService.MessageListener, ChatService.StateListener, ChatStoreService
{
	final private static String TAG = "ChatStoreService";
	/**
	 * Chats keyed by target. The guards in addChat, removeChat and updateChat read this map when
	 * the database action executes, not when the call is made.
	 */
	private final Map<Identifiable, Chat> chats = Collections.synchronizedMap(new HashMap<Identifiable, Chat>());
	/**
	 * Copy-on-write, because listeners are added and removed on the work queue while the main
	 * queue iterates over this set.
	 */
	private final Set<ChatStoreService.ChatListener> chatListeners = new CopyOnWriteArraySet<>();
	/**
	 * Per-target message listener sets. addMessageListener creates each set on first use, and sets
	 * are kept even after their last listener is removed.
	 */
	private final Map<Identifiable, Set<ChatStoreService.MessageListener>> msgListeners = Collections.synchronizedMap(new HashMap<Identifiable, Set<ChatStoreService.MessageListener>>());
	/**
	 * Listeners here receive message events for every chat, on top of any per-target listeners.
	 */
	private final Set<ChatStoreService.MessageListener> commonMsgListeners = new CopyOnWriteArraySet<>();
	/**
	 * Default filter accepts only messages whose target is a User, so every other target is
	 * dropped by all four ChatService callbacks until setChatFilter replaces it.
	 */
	private ChatStoreService.Filter filter = new ChatStoreService.Filter() {
		@Override
		public boolean shouldAcceptMessage(Message message) {
			return message.getTarget() instanceof User;
		}
	};

	@Override
	public void setChatFilter(ChatStoreService.Filter filter) {
		this.filter = filter;
	}

	/**
	 * Merges the common listeners and this chat's target listeners into one HashSet, so a listener
	 * registered both ways is visited once. For example, common {A} plus target {A, B} visits A
	 * and B once each. The task runs synchronously on the main queue, so the caller waits until
	 * every listener has returned.
	 */
	private void iterateMessageListeners(final Chat chat, final MessageListenersVisitor visitor) {
		DispatchQueue.main.sync("ChatStore::" + visitor.visitorName(), new Runnable() {
			@Override
			public void run() {
				// The copy is taken inside the main-queue task, so registrations made after the
				// task starts do not affect this round.
				Set<ChatStoreService.MessageListener> listeners = new HashSet<>(commonMsgListeners);
				Set<ChatStoreService.MessageListener> msgListeners;
				msgListeners = ChatStoreServiceImpl.this.msgListeners.get(chat.getTarget());
				if (msgListeners != null) {
					listeners.addAll(msgListeners);
				}
				for (ChatStoreService.MessageListener listener : listeners) {
					visitor.visit(listener);
				}
			}
		});
	}

	/**
	 * Asynchronous, unlike the message notifiers. Each chat listener gets afterCreatingChat and
	 * then afterUpdateChats with a fresh snapshot of all chats, taken when the task runs.
	 */
	private void notifyAfterAddingConversation(@NonNull final Chat chat) {
		DispatchQueue.main.async("ChatStore::notifyAfterAddingConversation", new Runnable() {
			@Override
			public void run() {
				for (ChatStoreService.ChatListener listener : chatListeners) {
					listener.afterCreatingChat(chat);
					listener.afterUpdateChats(new ArrayList<>(chats.values()));
				}
			}
		});
	}

	private void notifyAfterMessageAdding(@NonNull final Chat chat, @NonNull final Message message) {
		iterateMessageListeners(chat, new MessageListenersVisitor() {
			@Override
			public void visit(ChatStoreService.MessageListener listener) {
				listener.afterAddingMessage(chat, message);
			}

			@Override
			public String visitorName() {
				return "notifyAfterMessageAdding";
			}
		});
	}

	private void notifyAfterMessagesClear(@NonNull final Chat chat) {
		iterateMessageListeners(chat, new MessageListenersVisitor() {
			@Override
			public void visit(ChatStoreService.MessageListener listener) {
				listener.afterClearMessages(chat);
			}

			@Override
			public String visitorName() {
				return "notifyAfterMessagesClear";
			}
		});
	}

	private void notifyAfterRemovingConversation(@NonNull final Chat chat) {
		DispatchQueue.main.async("ChatStore::notifyAfterRemovingConversation", new Runnable() {
			@Override
			public void run() {
				for (ChatStoreService.ChatListener listener : chatListeners) {
					listener.beforeRemovingChat(chat);
					listener.afterUpdateChats(new ArrayList<>(chats.values()));
				}
			}
		});

	}

	/**
	 * Called before the database deletion and synchronously, so listeners still see the messages
	 * even if the removal later fails.
	 */
	private void notifyBeforeMessagesRemoving(@NonNull final Chat chat, final List<Message> messages) {
		iterateMessageListeners(chat, new MessageListenersVisitor() {
			@Override
			public void visit(ChatStoreService.MessageListener listener) {
				listener.beforeRemovingMessages(chat, messages);
			}

			@Override
			public String visitorName() {
				return "notifyBeforeMessagesRemoving";
			}
		});

	}

	/**
	 * Returns early without a main-queue hop when no chat listener is registered. The other
	 * notifiers always dispatch.
	 */
	private void notifyUpdateConversation(@NonNull final Chat chat) {
		if (chatListeners.size() == 0)
			return;
		DispatchQueue.main.sync("ChatStore::notifyUpdateConversation", new Runnable() {
			@Override
			public void run() {
				for (ChatStoreService.ChatListener listener : chatListeners) {
					listener.afterUpdateChat(chat);
				}
			}
		});
	}

	/**
	 * After closeService clears the map, this hands every listener an empty list.
	 */
	private void notifyUpdateConversations() {
		DispatchQueue.main.sync("ChatStore::notifyUpdateConversations", new Runnable() {
			@Override
			public void run() {
				for (ChatStoreService.ChatListener listener : chatListeners) {
					listener.afterUpdateChats(new ArrayList<>(chats.values()));
				}
			}
		});

	}

	private void notifyUpdateMessage(@NonNull final Chat chat, final Message message) {
		iterateMessageListeners(chat, new MessageListenersVisitor() {
			@Override
			public void visit(ChatStoreService.MessageListener listener) {
				listener.afterUpdateMessage(chat, message);
			}

			@Override
			public String visitorName() {
				return "notifyUpdateMessage";
			}
		});

	}

	/**
	 * Returns the existing chat for the message's target, or null when there is no target.
	 * Otherwise it builds a chat with unread count 0, the message as latest message and the
	 * message's timestamp as its time. It then creates the target's message table and the
	 * conversation row if they are missing. Chat listeners hear about the new chat only after
	 * those database steps run.
	 */
	private Chat setupConversationIfNeeded(final Message message) {
		// Only logs AppSession receivers and does not change the result.
		if (message.getReceiver() instanceof AppSession) {
			Log.i(TAG, Trace.once().method("parseBroadCastAppSessionChatMessage").msg("setupConversationIfNeeded")
					.info("receiver type", ((AppSession) message.getReceiver()).getType())
					.info("id", ((AppSession) message.getReceiver()).getId()));
		}
		// 消息体无效直接忽略
		final Identifiable target = message.getTarget();
		if (target == null) {
			return null;
		}
		// 会话已存在直接返回
		final Chat conversation = getChat(target);
		if (conversation != null) {
			return conversation;
		}
		final Chat finalChat = new Chat(target, null, 0L, message, message.getTimestamp());
		// Put into the map ahead of the database write, so a later lookup for the same target
		// returns this instance instead of building another.
		chats.put(target, finalChat);

		HMR.getService(DBService.class).execute(
				new DBActions().createTableIfNeeded(BeanMessage.conversationConfig(target))
						.createIfNotExists(BeanConversation.fromConversation(finalChat), null)
						.run("Hummer.Run.SetupConversationIfNeeded", new Runnable() {
							@Override
							public void run() {
								Log.w(TAG, Trace.once().msg("Chat Created!"));
								notifyAfterAddingConversation(finalChat);
							}
						}));
		return finalChat;
	}

	/**
	 * True when the current filter rejects the message.
	 */
	private boolean shouldIgnoreMessage(@NonNull Message message) {
		return !filter.shouldAcceptMessage(message);
	}

	@Override
	public void addChat(@NonNull final Chat chat, @Nullable HMR.Completion completion) {
		final RichCompletion rCompletion = new RichCompletion(completion, "ChatStoreService::addChat");
		// 未登录或匿名模式下不可用
		if (HMR.getMe() == null || HMR.getMe().isAnonymous()) {
			CompletionUtils.dispatchFailure(rCompletion,
					new Error(1011, "Hummer not open, or using anonymous mode"));
			return;
		}
		final Identifiable target = chat.getTarget();
		HMR.getService(DBService.class).execute(
				new DBActions().guard(new Error(1002, "会话已存在"),
						new DBActions.Guarder() {
							@Override
							public boolean shouldBreak() {
								return chats.containsKey(target);
							}
						}).createTableIfNeeded(BeanMessage.conversationConfig(target))
						.create(BeanConversation.fromConversation(chat), null)
						.run("Hummer.AddConversation", new Runnable() {
							@Override
							public void run() {
								chats.put(target, chat);
								notifyAfterAddingConversation(chat);
							}
						}), rCompletion);
	}

	@Override
	public void addChatListener(@NonNull final ChatStoreService.ChatListener listener) {
		// Registration is asynchronous on the work queue, so a notification sent right after this
		// returns may not reach the new listener.
		HMRContext.work.async("ChatStore::addChatListener", new Runnable() {
			@Override
			public void run() {
				chatListeners.add(listener);
				Log.i(TAG, Trace.once().method("addChatListener")
						.info("listener", listener.getClass().getSimpleName())
						.info("size", chatListeners.size()));
			}
		});
	}

	@Override
	public void addMessageListener(@Nullable final Chat chat, @NonNull final ChatStoreService.MessageListener listener) {
		HMRContext.work.async("ChatStore::addMessageListener", new Runnable() {
			@Override
			public void run() {
				// A null chat means the listener should hear about messages of all chats.
				if (chat == null) {
					commonMsgListeners.add(listener);
					return;
				}
				Set<ChatStoreService.MessageListener> listeners = msgListeners.get(chat.getTarget());
				if (listeners == null) {
					listeners = new CopyOnWriteArraySet<>();
					msgListeners.put(chat.getTarget(), listeners);
				}
				listeners.add(listener);
				Log.i(TAG, Trace.once().method("addMessageListener")
						.info("chat", chat)
						.info("listener", listener.getClass().getSimpleName())
						.info("size", chatListeners.size()));
			}
		});
	}

	@Override
	public void addOrUpdateMessage(@NonNull final Chat chat, @NonNull final Message message, @Nullable HMR.Completion completion) {
		final RichCompletion rCompletion = new RichCompletion(completion, "ChatStoreService::addOrUpdateMessage");
		// 未登录或匿名模式下不可用
		if (HMR.getMe() == null || HMR.getMe().isAnonymous()) {
			CompletionUtils.dispatchFailure(rCompletion,
					new Error(1011, "Hummer not open, or using anonymous mode"));

			return;
		}
		HMR.getService(DBService.class).execute(
				new ActAddOrUpdateMessage(chat, message, new ActAddOrUpdateMessage.Callback() {
					@Override
					public void afterSaved(boolean inserting) {
						if (inserting) {
							if (!HMR.isMe(message.getSender())) {
								chat.setUnreadNum(chat.getUnreadNum() + 1);
							}
							chat.setLatestMsg(message);
							chat.setTimestamp(message.getTimestamp());
							// Putting the chat in the map lets the following updateChat guard
							// pass, since that guard breaks when the target is absent.
							chats.put(chat.getTarget(), chat);

							ChatStoreService ch = HMR.getService(ChatStoreService.class);
							// Failure is swallowed, so a failed persist means listeners never get
							// afterAddingMessage for this message.
							ch.updateChat(chat, new HMR.Completion() {
								@Override
								public void onFailed(Error e) {
								}

								@Override
								public void onSuccess() {
									notifyAfterMessageAdding(chat, message);
								}
							});
						} else if (!chat.getLatestMsg().getUuid().equals(message.getUuid())) {
							notifyUpdateMessage(chat, message);
						} else {
							chat.setLatestMsg(message);
							ChatStoreService ch = HMR.getService(ChatStoreService.class);
							ch.updateChat(chat, new HMR.Completion() {
								@Override
								public void onFailed(Error e) {
								}

								@Override
								public void onSuccess() {
									notifyUpdateMessage(chat, message);
								}
							});
						}
					}
				}), rCompletion);
	}

	@Override
	public void afterReceivingMessage(@NonNull final Message message) {
		// Runs on the work queue. A received message that passes the filter creates its chat if
		// needed and is then stored in it.
		HMRContext.work.async("ChatStore::afterReceivingMessage", new Runnable() {
			@Override
			public void run() {
				if (shouldIgnoreMessage(message)) {
					return;
				}
				Chat c = setupConversationIfNeeded(message);
				if (c == null) {
					return;
				}
				addOrUpdateMessage(c, message, null);
			}
		});
	}

	@Override
	public void afterSendingMessage(@NonNull final Message message) {
		// Deletes the pending-table copy written by beforeSendingMessage, keyed by uuid. The same
		// filter is applied, so only messages that were written there are deleted.
		HMRContext.work.async("ChatStore::afterSendingMessage", new Runnable() {
			@Override
			public void run() {
				if (shouldIgnoreMessage(message)) {
					return;
				}
				HMR.getService(DBService.class).execute(
						new DBActions().deleteById(BeanMessage.pendingConfig(), message.getUuid()));
			}
		});
	}

	@Override
	public void beforeReceivingMessage(@NonNull Message message) {

	}

	@Override
	public void beforeSendingMessage(@NonNull final Message message) {
		// Besides storing the message in its chat, records it in the pending table with the
		// current time. If sending never completes, openService finds it there on the next start
		// and marks it failed.
		HMRContext.work.async("ChatStore::beforeSendingMessage", new Runnable() {
			@Override
			public void run() {
				if (shouldIgnoreMessage(message)) {
					return;
				}
				Chat c = setupConversationIfNeeded(message);
				if (c == null) {
					return;
				}
				addOrUpdateMessage(c, message, null);
				HMR.getService(DBService.class).execute(
						new DBActions().create(BeanMessage.fromMessage(message, System.currentTimeMillis()),
								BeanMessage.pendingConfig()));
			}
		});
	}

	@Override
	public void closeService() {
		HMR.getService(ChatService.class).removeMessageListener(null, this);
		HMR.getService(ChatService.class).removeStateListener(null, this);
		chats.clear();
		notifyUpdateConversations();
	}

	@Override
	public void createChat(@NonNull Identifiable target, @NonNull final HMR.CompletionArg<Chat> completion) {
		final RichCompletionArg<Chat> rCompletion = new RichCompletionArg<>(completion, "ChatStoreService::createChat");
		// 未登录或匿名模式下不可用
		if (HMR.getMe() == null || HMR.getMe().isAnonymous()) {
			CompletionUtils.dispatchFailure(rCompletion,
					new Error(1011, "Hummer not open, or using anonymous mode"));
			return;
		}

		final Chat conversation = getChat(target);
		if (conversation != null) {
			CompletionUtils.dispatchFailure(rCompletion,
					new Error(1002, "会话已存在"));
			return;
		}
		final Chat finalChat = new Chat(target, null, 0L, null, System.currentTimeMillis());
		addChat(finalChat, new HMR.Completion() {
			@Override
			public void onFailed(Error e) {
				CompletionUtils.dispatchFailure(rCompletion, e);
			}

			@Override
			public void onSuccess() {
				CompletionUtils.dispatchSuccess(rCompletion, finalChat);
			}
		});
	}

	@Override
	public void fetchMessages(@NonNull Chat chat, @NonNull final FetchingClauses clauses,
							  @Nullable final HMR.CompletionArg<List<Message>> completion) {
		final RichCompletionArg<List<Message>> rCompletion = new RichCompletionArg<>(completion, "ChatStoreService::fetchMessages");
		// 未登录或匿名模式下不可用
		if (HMR.getMe() == null || HMR.getMe().isAnonymous()) {
			CompletionUtils.dispatchFailure(rCompletion,
					new Error(1011, "Hummer not open, or using anonymous mode"));
			return;
		}

		// The fetched messages are read from fetch.results only after the action succeeds, and are
		// then forwarded to the caller's completion.
		final ActFetchMessages fetch = new ActFetchMessages(chat, clauses);
		HMR.getService(DBService.class).
				execute(fetch,
						new RichCompletion("ChatStoreService::fetchMessages")
								.onSuccess(new OnSuccess() {
									@Override
									public void onSuccess() {
										CompletionUtils.dispatchSuccess(rCompletion, fetch.results);
									}
								})
								.onFailure(new OnFailure() {
									@Override
									public void onFailure(Error e) {
										CompletionUtils.dispatchFailure(rCompletion, e);
									}
								}));
	}

	@Override
	@Nullable
	public Chat getChat(@NonNull Identifiable target) {
		if (HMR.getMe() == null || HMR.getMe().isAnonymous()) {
			Log.e(TAG, Trace.once("getChat").msg("User not login, or using anonymous mode"));
			return null;
		}
		return chats.get(target);
	}

	@Override
	@NonNull
	public List<Chat> getChats() {
		if (HMR.getMe() == null || HMR.getMe().isAnonymous()) {
			Log.e(TAG, Trace.once("getChats").msg("User not login, or using anonymous mode"));
			return new ArrayList<>();
		}
		// A copy, so callers cannot change the map through the returned list.
		return new ArrayList<>(chats.values());
	}

	@Override
	public Class[] inherentDynamicDependencies() {
		return new Class[]{
				UserService.class,
				ChatUpgradeService.class
		};
	}

	@Override
	public void initService() {

	}

	@Override
	public void onUpdateMessageState(@NonNull final Message message, @NonNull Message.State state) {
		if (shouldIgnoreMessage(message)) {
			return;
		}
		if (state instanceof Preparing) {
			return;
		}
		Identifiable target = message.getTarget();
		if (target == null) {
			return;
		}
		Chat chat = getChat(target);
		if (chat == null) {
			return;
		}
		addOrUpdateMessage(chat, message, null);
	}

	@Override
	public void openService(@NonNull RichCompletion completion) {
		// Order matters here. Conversations are fixed and loaded into the map before pending
		// messages are processed, so getChat can find their chats. ChatService listeners are
		// registered last, so no callback arrives before the map is filled.
		final DBActions initConversations = new DBActions()
				.createTableIfNeeded(BeanConversation.class)
				.queryAll(BeanConversation.class, new DBActions.QueryAcceptor<BeanConversation>() {
					@Override
					public void onQueryResults(List<BeanConversation> results) {
						for (BeanConversation bean : results) {
							Chat c = BeanConversation.toConversation(bean);
							chats.put(c.getTarget(), c);
						}
					}
				});
		final DBActions initPendingMessages = new DBActions()
				.createTableIfNeeded(BeanMessage.pendingConfig())
				.custom(new ActGetPendingChatMessages(new ActGetPendingChatMessages.Acceptor() {
					@Override
					public void onAcquired(List<Message> pendingMessages) {
						// One shared error is attached to every recovered message.
						final Error e = new Error(-1, "从异常中恢复", null);
						for (Message msg : pendingMessages) {
							// Every message still pending from a previous run is marked Failed
							// before it is saved back into its chat.
							msg.setState(new Failed(e));
							Identifiable target = msg.getTarget();
							if (target == null) {
								continue;
							}
							Chat c = getChat(target);
							if (c == null) {
								continue;
							}
							addOrUpdateMessage(c, msg, null);
						}
					}
				}))
				.deleteAll(BeanMessage.pendingConfig());
		HMR.getService(DBService.class).execute(
				new DBActions().custom(new ActFixConversationsIfNeeded())
						.custom(initConversations)
						.custom(initPendingMessages)
						.run("Hummer.Chat.AddListener", new Runnable() {
							@Override
							public void run() {
								HMR.getService(ChatService.class).addStateListener(null, ChatStoreServiceImpl.this);
								HMR.getService(ChatService.class).addMessageListener(null, ChatStoreServiceImpl.this);
								notifyUpdateConversations();
							}
						}),
				completion);
	}

	@Override
	public Class[] plantingDynamicDependencies() {
		return new Class[]{
				ChatService.class
		};
	}

	@Override
	public void removeChat(@NonNull final Chat chat, @Nullable HMR.Completion completion) {
		final RichCompletion rCompletion = new RichCompletion(completion, "ChatStoreService::removeChat");
		// 未登录或匿名模式下不可用
		if (HMR.getMe() == null || HMR.getMe().isAnonymous()) {
			CompletionUtils.dispatchFailure(rCompletion,
					new Error(1011, "Hummer not open, or using anonymous mode"));
			return;
		}
		final Identifiable target = chat.getTarget();
		HMR.getService(DBService.class).execute(
				new DBActions().guard(new Error(1002, "会话不存在"),
						new DBActions.Guarder() {
							@Override
							public boolean shouldBreak() {
								return !chats.containsKey(target);
							}
						}).delete(BeanConversation.fromConversation(chat), null)
						.dropTableIfExist(BeanMessage.conversationConfig(target))
						.run("Hummer.DetachConversation", new Runnable() {
							@Override
							public void run() {
								chats.remove(target);
								notifyAfterRemovingConversation(chat);
							}
						}), rCompletion);
	}

	@Override
	public void removeChatListener(@NonNull final ChatStoreService.ChatListener listener) {
		HMRContext.work.async("ChatStore::removeChatListener", new Runnable() {
			@Override
			public void run() {
				chatListeners.remove(listener);
				Log.i(TAG, Trace.once().method("removeChatListener")
						.info("listener", listener.getClass().getSimpleName())
						.info("size", chatListeners.size()));
			}
		});
	}

	@Override
	public void removeMessageListener(@Nullable final Chat chat, @NonNull final ChatStoreService.MessageListener listener) {
		HMRContext.work.async("ChatStore::removeMessageListener", new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, Trace.once().method("removeMessageListener")
						.info("chat", chat)
						.info("listener", listener.getClass().getSimpleName())
						.info("size", chatListeners.size()));
				Set<ChatStoreService.MessageListener> listeners;
				if (chat == null) {
					// chat 为空，取一般性监听列表
					listeners = commonMsgListeners;
				} else {
					listeners = msgListeners.get(chat.getTarget());
					if (listeners == null) {
						return;
					}
				}
				listeners.remove(listener);
			}
		});
	}

	/**
	 * @param chat       指定一个已经存在的 Chat
	 * @param clauses    指定删除条件
	 * @param completion 操作完成的回调
	 */
	@Override
	public void removeMessages(@NonNull final Chat chat, @NonNull final RemovingClauses clauses,
							   @Nullable HMR.Completion completion) {
		final RichCompletion rCompletion = new RichCompletion(completion, "ChatStoreService::removeMessages");
		// 未登录或匿名模式下不可用
		if (HMR.getMe() == null || HMR.getMe().isAnonymous()) {
			CompletionUtils.dispatchFailure(rCompletion,
					new Error(1011, "Hummer not open, or using anonymous mode"));
			return;
		}
		if (clauses.messages != null) {
			notifyBeforeMessagesRemoving(chat, clauses.messages);
		}
		HMR.getService(DBService.class).execute(
				new DBActions().custom(new ActRemoveMessages(chat, clauses))
						.custom(new ActUpdateChatLatestMsg(chat))
						.run("Hummer.NotifyAfterRemovingMessages", new Runnable() {
							@Override
							public void run() {
								if (clauses.messages == null) {
									notifyAfterMessagesClear(chat);
								}
							}
						}), rCompletion);
	}

	@Override
	public void resetUnread(@NonNull final Chat chat, @Nullable HMR.Completion completion) {
		final RichCompletion rCompletion = new RichCompletion(completion, "ChatStoreService::resetUnread");
		// 未登录或匿名模式下不可用
		if (HMR.getMe() == null || HMR.getMe().isAnonymous()) {
			CompletionUtils.dispatchFailure(rCompletion,
					new Error(1011, "Hummer not open, or using anonymous mode"));
			return;
		}
		chat.setUnreadNum(0);
		HMR.getService(DBService.class).execute(
				new DBActions().custom(new ActResetChatUnreadNum(chat.getTarget()))
						.run("Hummer.resetUnread", new Runnable() {
							@Override
							public void run() {
								chats.put(chat.getTarget(), chat);
								notifyUpdateConversation(chat);
							}
						}), rCompletion);
	}

	@Override
	public Class[] staticDependencies() {
		return new Class[]{
				ChatService.class
		};
	}

	@Override
	public void updateChat(@NonNull final Chat chat, @NonNull HMR.Completion completion) {
		final RichCompletion rCompletion = new RichCompletion(completion, "ChatStoreService::updateChat");
		// 未登录或匿名模式下不可用
		if (HMR.getMe() == null || HMR.getMe().isAnonymous()) {
			CompletionUtils.dispatchFailure(rCompletion,
					new Error(1011, "Hummer not open, or using anonymous mode"));
			return;
		}
		final Identifiable target = chat.getTarget();
		HMR.getService(DBService.class).execute(
				new DBActions().guard(new Error(1002, "会话不存在"),
						new DBActions.Guarder() {
							@Override
							public boolean shouldBreak() {
								return !chats.containsKey(target);
							}
						}).update(BeanConversation.fromConversation(chat), null)
						.run("Hummer.NotifyUpdateConversation", new Runnable() {
							@Override
							public void run() {
								notifyUpdateConversation(chat);
							}
						}), rCompletion);
	}

	/**
	 * visitorName labels the main-queue task as "ChatStore::" plus the name, and visit is called
	 * once for each merged listener.
	 */
	interface MessageListenersVisitor {
		void visit(ChatStoreService.MessageListener listener);

		String visitorName();
	}
}
