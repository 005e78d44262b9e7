/*
 * Sends chat messages and turns pulled messages into received ones. A send is checked on the
 * caller's thread and then moved to the HMRContext.work queue. There it gets a sender, a uuid, a
 * timestamp and the Init state, notifies beforeSendingMessage, prepares its content if needed, and
 * is delivered through the first sending extension that builds an RPC; every path after the early
 * checks ends in finish. Parsing asks the static parser extensions in registration order. The four
 * listener collections are changed only on the work queue, and each notification copies the sets
 * it needs before handing them to the main queue.
 */
package com.syroren.im._internals.chatsvc;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syroren.im.HMR;
import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.proto.Pull;
import com.syroren.im._internals.shared.DispatchQueue;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.model.chat.Content;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.states.Archived;
import com.syroren.im.model.chat.states.Delivering;
import com.syroren.im.model.chat.states.Failed;
import com.syroren.im.model.chat.states.Init;
import com.syroren.im.model.chat.states.Preparing;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.OnFailure;
import com.syroren.im.model.completion.OnSuccess;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.id.Identifiable;
import com.syroren.im.service.Channel;
import com.syroren.im.service.ChatService;
import com.syroren.im.service.MQService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Sends messages (prepare the content, then the RPC a sending extension picks) and turns pulled
 * messages into received ones (through the parser extensions). Message and state listeners are
 * called on the main thread, in the order the events happen.
 */
public final class ChatServiceImpl implements ServiceProvider.Service, ChatService, MQService.MsgParser {
    private static final String TAG = "ChatService";

    /**
     * Builds the RPC that carries a message to its kind of receiver, or returns null so the next
     * extension is asked; the RPC must report through the given completion, because that
     * completion is what ends the send.
     */
    public interface SendingExtension {
        Channel.RPC makeSendingRPC(Message message, RichCompletion completion);
    }

    /**
     * Returns the message built from the payload, or null when this extension does not handle it.
     */
    public interface ParserExtension {
        Message parseMessage(Pull.Msg msg);

        Message parseMessage(String channelId, String type, byte[] payload);
    }

    /**
     * Shared by every instance and guarded by the ChatServiceImpl class lock, which the static
     * synchronized register methods hold and which deliver and parse take explicitly while
     * looping.
     */
    private static final List<SendingExtension> sendingExtensions = new ArrayList<>();
    private static final List<ParserExtension> parserExtensions = new ArrayList<>();

    public static synchronized void registerSendingExtension(SendingExtension extension) {
        sendingExtensions.add(extension);
    }

    public static synchronized void registerParserExtension(ParserExtension extension) {
        parserExtensions.add(extension);
    }

    /**
     * Listeners called for every message, whatever its target.
     */
    private final Set<MessageListener> commonMsgListeners = new HashSet<>();
    /**
     * Listeners keyed by target; a message reaches the set whose key equals its getTarget().
     */
    private final Map<Identifiable, Set<MessageListener>> msgListeners = new HashMap<>();
    private final Set<StateListener> commonStateListeners = new HashSet<>();
    /**
     * State listeners keyed by message uuid, so a listener follows one message through all its
     * states.
     */
    private final Map<String, Set<StateListener>> stateListeners = new HashMap<>();

    private interface MessageVisitor {
        void visit(MessageListener listener);
    }

    /**
     * Calls the visitor on the union of the common and the targeted listeners; because the union
     * is a set, a listener registered both ways is called once per event.
     */
    private void notifyMessageListeners(final Message message, final String name, final MessageVisitor visitor) {
        // Copied here so adds and removes made while the callbacks run do not change who is called
        // for this event.
        final Set<MessageListener> listeners = new HashSet<>(commonMsgListeners);
        Set<MessageListener> targeted = msgListeners.get(message.getTarget());
        if (targeted != null) {
            listeners.addAll(targeted);
        }
        DispatchQueue.main.sync("ChatService::" + name, new Runnable() {
            @Override
            public void run() {
                for (MessageListener listener : listeners) {
                    visitor.visit(listener);
                }
            }
        });
    }

    /**
     * The state is stored on the message before any listener runs, so a listener reading
     * message.getState() already sees it.
     */
    private void updateState(final Message message, final Message.State state) {
        message.setState(state);
        final Set<StateListener> listeners = new HashSet<>(commonStateListeners);
        // A message with no uuid can have no listeners of its own, so only the common ones are
        // called.
        Set<StateListener> own = message.getUuid() == null ? null : stateListeners.get(message.getUuid());
        if (own != null) {
            listeners.addAll(own);
        }
        DispatchQueue.main.sync("ChatService::updateState", new Runnable() {
            @Override
            public void run() {
                for (StateListener listener : listeners) {
                    listener.onUpdateMessageState(message, state);
                }
            }
        });
    }

    @Override
    public void loadManually() {
        HMR.getService(MQService.class).pullManually();
    }

    /**
     * Returns before anything is sent; the completion reports the outcome later, through one of
     * the early checks or through finish.
     */
    @Override
    public void send(@NonNull final Message message, @Nullable HMR.Completion completion) {
        final RichCompletion rCompletion = new RichCompletion(completion, "ChatService::send");
        // Checked before any work is queued, so a rejected message keeps all its fields unchanged;
        // fails with error 1011.
        if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(rCompletion,
                    new com.syroren.im.Error(1011, "未登录或处于匿名模式"));
            return;
        }
        // Null content, or content for which Content reports a negative data type, is rejected
        // with error 1002.
        if (message.getContent() == null || Content.getDataType(message.getContent()) < 0) {
            CompletionUtils.dispatchFailure(rCompletion,
                    new com.syroren.im.Error(1002, "消息内容无效: " + message.getContent()));
            return;
        }
        HMRContext.work.async("ChatService::send", new Runnable() {
            @Override
            public void run() {
                // The sender is always overwritten with the current user, even when the caller set
                // one.
                message.setSender(HMR.getMe());
                // A uuid set by the caller is kept, which lets a caller register per-message state
                // listeners before sending; otherwise a random one is made here.
                if (message.getUuid() == null) {
                    message.setUuid(UUID.randomUUID().toString());
                }
                message.setTimestamp(System.currentTimeMillis());
                // Set directly rather than through updateState, so state listeners never receive
                // Init; the first state they see is Preparing or Delivering.
                message.setState(new Init());
                Log.i(TAG, Trace.once().method("send").info("message", message)
                        .info("receiver", message.getReceiver()).info("content", message.getContent()));
                notifyMessageListeners(message, "beforeSendingMessage", new MessageVisitor() {
                    @Override
                    public void visit(MessageListener listener) {
                        listener.beforeSendingMessage(message);
                    }
                });
                // Content that must be prepared goes through prepare, which reaches deliver only
                // after preparation succeeds.
                if (message.getContent() instanceof Content.Preparable) {
                    prepare(message, rCompletion);
                } else {
                    deliver(message, rCompletion);
                }
            }
        });
    }

    private void prepare(final Message message, final RichCompletion completion) {
        // Each callback of the preparable content is moved back onto the work queue, so deliver,
        // finish and the state updates run there whatever thread the content calls from. Every
        // progress report becomes a fresh Preparing state, so listeners may see Preparing many
        // times before Delivering.
        updateState(message, new Preparing());
        ((Content.Preparable) message.getContent()).prepare(new Content.PreparingCallback() {
            @Override
            public void onPrepareSuccess() {
                HMRContext.work.async("ChatService::prepared", new Runnable() {
                    @Override
                    public void run() {
                        deliver(message, completion);
                    }
                });
            }

            @Override
            public void onPrepareFailed(final com.syroren.im.Error error) {
                HMRContext.work.async("ChatService::prepareFailed", new Runnable() {
                    @Override
                    public void run() {
                        finish(message, error, completion);
                    }
                });
            }

            @Override
            public void onPrepare(final Preparing.Progress progress) {
                HMRContext.work.async("ChatService::preparing", new Runnable() {
                    @Override
                    public void run() {
                        updateState(message, new Preparing(progress));
                    }
                });
            }
        });
    }

    /**
     * The sent completion ties the RPC's outcome to finish; the caller's completion is never given
     * to the RPC and fires only from finish.
     */
    private void deliver(final Message message, final RichCompletion completion) {
        updateState(message, new Delivering());
        RichCompletion sent = new RichCompletion("ChatService::deliver")
                .onSuccess(new OnSuccess() {
                    @Override
                    public void onSuccess() {
                        finish(message, null, completion);
                    }
                })
                .onFailure(new OnFailure() {
                    @Override
                    public void onFailure(com.syroren.im.Error error) {
                        finish(message, error, completion);
                    }
                });
        // The first extension that returns an RPC wins, and later extensions are not asked; the
        // lock keeps registration from changing the list during the loop.
        Channel.RPC rpc = null;
        synchronized (ChatServiceImpl.class) {
            for (SendingExtension extension : sendingExtensions) {
                rpc = extension.makeSendingRPC(message, sent);
                if (rpc != null) break;
            }
        }
        // No extension accepted this receiver, so the send fails with error 1002 and the sent
        // completion is never used.
        if (rpc == null) {
            finish(message, new com.syroren.im.Error(1002, "不支持的接收方: " + message.getReceiver()), completion);
            return;
        }
        // The RPC's success or error handler dispatches the sent completion, which calls finish.
        HMR.getService(Channel.class).run(rpc);
    }

    /** Ends a sending: Archived or Failed, then afterSendingMessage, then the caller's completion. */
    private void finish(final Message message, com.syroren.im.Error error, RichCompletion completion) {
        // A null error means success; on success the RPC handler has already put the server's
        // timestamp on the message before this runs.
        updateState(message, error == null ? new Archived() : new Failed(error));
        notifyMessageListeners(message, "afterSendingMessage", new MessageVisitor() {
            @Override
            public void visit(MessageListener listener) {
                listener.afterSendingMessage(message);
            }
        });
        if (error == null) {
            CompletionUtils.dispatchSuccess(completion);
        } else {
            // Only failures are logged here; the start of every send was logged at info level.
            Log.e(TAG, error, Trace.once().method("send").info("message", message));
            CompletionUtils.dispatchFailure(completion, error);
        }
    }

    /**
     * Each target gets a new message with the original's content, push content and app extra; the
     * uuid is not taken from the original, so send gives each copy its own. Copies are sent with
     * no completion, so their outcomes reach the caller only through listeners.
     */
    @Override
    public void forward(@NonNull Message message, @NonNull List<Identifiable> targets) {
        for (Identifiable target : targets) {
            Message copy = new Message(target, message.getContent());
            copy.setPushContent(message.getPushContent());
            copy.setAppExtra(message.getAppExtra());
            send(copy, null);
        }
    }

    /**
     * Registered as MQService's parser in initService. The first parser extension that returns a
     * message wins; when none does, the message is dropped without notifying anyone. Received
     * messages get no state updates, and the before and after receiving listeners are called back
     * to back.
     */
    @Override
    public void parse(Pull.Msg msg) {
        Message message = null;
        synchronized (ChatServiceImpl.class) {
            for (ParserExtension extension : parserExtensions) {
                message = extension.parseMessage(msg);
                if (message != null) break;
            }
        }
        if (message == null) {
            return;
        }
        final Message received = message;
        Log.i(TAG, Trace.once().method("parse").info("message", received).info("sender", received.getSender()));
        notifyMessageListeners(received, "beforeReceivingMessage", new MessageVisitor() {
            @Override
            public void visit(MessageListener listener) {
                listener.beforeReceivingMessage(received);
            }
        });
        notifyMessageListeners(received, "afterReceivingMessage", new MessageVisitor() {
            @Override
            public void visit(MessageListener listener) {
                listener.afterReceivingMessage(received);
            }
        });
    }

    /**
     * The change is made later on the work queue, so it takes effect for events notified after
     * that task runs, not right after this call returns. Adding the same listener twice keeps one
     * entry.
     */
    @Override
    public void addMessageListener(@Nullable final Identifiable dstid, @NonNull final MessageListener listener) {
        HMRContext.work.async("ChatService::addMessageListener", new Runnable() {
            @Override
            public void run() {
                if (dstid == null) {
                    commonMsgListeners.add(listener);
                    return;
                }
                Set<MessageListener> listeners = msgListeners.get(dstid);
                if (listeners == null) {
                    listeners = new HashSet<>();
                    msgListeners.put(dstid, listeners);
                }
                listeners.add(listener);
            }
        });
    }

    /**
     * A null target removes from the common set only; a targeted listener must be removed with the
     * target it was added for.
     */
    @Override
    public void removeMessageListener(@Nullable final Identifiable dstid, @NonNull final MessageListener listener) {
        HMRContext.work.async("ChatService::removeMessageListener", new Runnable() {
            @Override
            public void run() {
                Set<MessageListener> listeners = dstid == null ? commonMsgListeners : msgListeners.get(dstid);
                if (listeners != null) {
                    listeners.remove(listener);
                }
            }
        });
    }

    /**
     * A null message registers a listener for every message. Only a message that already has a
     * uuid when the task runs can have its own listeners; otherwise a warning is logged and the
     * listener is dropped.
     */
    @Override
    public void addStateListener(@Nullable final Message message, @NonNull final StateListener listener) {
        HMRContext.work.async("ChatService::addStateListener", new Runnable() {
            @Override
            public void run() {
                if (message == null) {
                    commonStateListeners.add(listener);
                    return;
                }
                if (message.getUuid() == null) {
                    Log.w(TAG, Trace.once().method("addStateListener").msg("message without uuid"));
                    return;
                }
                Set<StateListener> listeners = stateListeners.get(message.getUuid());
                if (listeners == null) {
                    listeners = new HashSet<>();
                    stateListeners.put(message.getUuid(), listeners);
                }
                listeners.add(listener);
            }
        });
    }

    /**
     * A set that becomes empty is removed from the map, so the map keeps no uuids without
     * listeners.
     */
    @Override
    public void removeStateListener(@Nullable final Message message, @NonNull final StateListener listener) {
        HMRContext.work.async("ChatService::removeStateListener", new Runnable() {
            @Override
            public void run() {
                if (message == null) {
                    commonStateListeners.remove(listener);
                    return;
                }
                Set<StateListener> listeners = stateListeners.get(message.getUuid());
                if (listeners != null) {
                    listeners.remove(listener);
                    if (listeners.isEmpty()) stateListeners.remove(message.getUuid());
                }
            }
        });
    }

    /**
     * These name the services this class calls: MQService in initService and loadManually, and
     * Channel in deliver.
     */
    @Override
    public Class[] staticDependencies() {
        return new Class[]{MQService.class};
    }

    @Override
    public Class[] inherentDynamicDependencies() {
        return new Class[]{Channel.class};
    }

    @Override
    public Class[] plantingDynamicDependencies() {
        return new Class[]{MQService.class};
    }

    /**
     * After this, MQService passes pulled messages to parse.
     */
    @Override
    public void initService() {
        HMR.getService(MQService.class).registerMsgParser(this);
    }

    /**
     * Nothing needs opening, so this succeeds at once, and closeService has nothing to release.
     */
    @Override
    public void openService(@NonNull RichCompletion completion) {
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void closeService() {
    }
}
