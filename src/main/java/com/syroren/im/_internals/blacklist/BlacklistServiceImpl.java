/*
 * Keeps an in-memory set of the users the current user has blocked and tells listeners about
 * changes. The set is filled from the server when the service opens, and updated after successful
 * block/unblock RPCs. It is also updated when the message queue delivers blacklist-added or
 * blacklist-removed notifications started by the current user; notifications started by someone
 * else become blocked-by/unblocked-by events instead. Every listener callback is queued on
 * DispatchQueue.main, while listener registration runs on HMRContext.work. Queries answer from the
 * local set without contacting the server.
 */
package com.syroren.im._internals.blacklist;

import android.support.annotation.NonNull;

import com.google.protobuf.InvalidProtocolBufferException;
import com.syroren.im.HMR;
import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.proto.BuddyOuterClass;
import com.syroren.im._internals.proto.Im;
import com.syroren.im._internals.proto.Pull;
import com.syroren.im._internals.shared.DispatchQueue;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.OnSuccessArg;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.completion.RichCompletionArg;
import com.syroren.im.model.id.Identifiable;
import com.syroren.im.model.id.User;
import com.syroren.im.service.BlacklistService;
import com.syroren.im.service.Channel;
import com.syroren.im.service.MQService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class BlacklistServiceImpl implements ServiceProvider.Service, BlacklistService, MQService.MsgParser {

    private static final String      TAG       = "BlacklistService";
    /**
     * Holds the local copy of the blacklist, cleared in closeService. Duplicates are detected
     * through User equality.
     */
    private final        Set<User>                  blockedUsers  = new HashSet<>();
    /**
     * Listener loops iterate over a snapshot of this set, so adding or removing a listener during
     * a dispatch does not disturb the loop in progress.
     */
    private final        Set<BlacklistListener>     observers     = new CopyOnWriteArraySet<>();

    /**
     * A user who is already present triggers no events. For example, if both the RPC success and a
     * server notification report the same block, listeners hear of it only once.
     */
    private void blockUser(User user) {
        if (!this.blockedUsers.add(user)) {
            return;
        }

        DispatchQueue.main.async("BlacklistService::blockUser", new Runnable() {
            @Override
            public void run() {
                for (BlacklistListener listener : observers) {
                    listener.onBlockUser(user);
                }
            }
        });
        // Also queues a full-list update carrying a copy of the set.
        this.notifyBlacklistChanged();
    }

    /**
     * A malformed body throws InvalidProtocolBufferException to parse's caller. If the current
     * user started the change, the added user joins the set. Otherwise someone else blocked the
     * current user: only the blocked-by event fires, and the local set stays as it is.
     */
    private void handleAddingMessage(Pull.Msg msg) throws InvalidProtocolBufferException {
        final BuddyOuterClass.NotifyBlacklistAddedRequest request = BuddyOuterClass.NotifyBlacklistAddedRequest.newBuilder()
                .mergeFrom(msg.getContent()).build();
        final User initiator = new User(request.getInitiateUid());
        final User added     = new User(request.getAddedUid());

        if (Identifiable.equals(initiator, HMR.getMe())) {
            this.blockUser(added);
        } else {
            this.notifyBlockedBy(initiator);
        }
    }

    /**
     * Mirrors handleAddingMessage. Removals started elsewhere leave the local set alone and only
     * raise the unblocked-by event.
     */
    private void handleRemovingMessage(Pull.Msg msg) throws InvalidProtocolBufferException {
        final BuddyOuterClass.NotifyBlacklistRemovedRequest request = BuddyOuterClass.NotifyBlacklistRemovedRequest.newBuilder()
                .mergeFrom(msg.getContent()).build();
        final User initiator = new User(request.getInitiateUid());
        final User removed   = new User(request.getRemovedUid());

        if (Identifiable.equals(initiator, HMR.getMe())) {
            this.unblockUser(removed);
        } else {
            this.notifyUnblockedBy(initiator);
        }
    }

    private void notifyBlacklistChanged() {
        // The copy is taken before queuing, so listeners receive the contents at the time of the
        // change, in a list separate from the live set.
        final List<User> newBlacklist = new ArrayList<>(this.blockedUsers);

        DispatchQueue.main.async("BlacklistService::notifyBlacklistChanged", new Runnable() {
            @Override
            public void run() {
                for (BlacklistListener listener : observers) {
                    listener.onUpdateBlacklist(newBlacklist);
                }
            }
        });
    }

    private void notifyBlockedBy(User user) {
        DispatchQueue.main.async("BlacklistService::notifyBlockedBy", new Runnable() {
            @Override
            public void run() {
                for (BlacklistListener listener : observers) {
                    listener.onBlockedByUser(user);
                }
            }
        });
    }

    private void notifyUnblockedBy(User user) {
        DispatchQueue.main.async("BlacklistService::notifyUnblockedBy", new Runnable() {
            @Override
            public void run() {
                for (BlacklistListener listener: observers) {
                    listener.onUnblockedByUser(user);
                }
            }
        });
    }

    /**
     * Nothing is announced when the user was not in the set.
     */
    private void unblockUser(User user) {
        if (!this.blockedUsers.remove(user)) {
            return;
        }

        DispatchQueue.main.async("BlacklistService::unblockUser", new Runnable() {
            @Override
            public void run() {
                for (BlacklistListener listener : observers) {
                    listener.onUnblockUser(user);
                }
            }
        });
        this.notifyBlacklistChanged();
    }

    @Override
    public void addListener(@NonNull final BlacklistListener listener) {
        // After adding the listener, the current blacklist is broadcast to every listener, so the
        // new one gets an initial snapshot and existing ones receive it again.
        HMRContext.work.async("BlacklistService::addListener", new Runnable() {
            @Override
            public void run() {
                observers.add(listener);
                Log.i(TAG, Trace.once().method("addListener")
                        .info("listener", listener.getClass().getSimpleName())
                        .info("size", observers.size()));
                notifyBlacklistChanged();
            }
        });
    }

    @Override
    public void block(@NonNull final User m, @NonNull HMR.Completion completion) {
        // Fails with error 1011 unless HMR is opened and the current user is not anonymous.
        // blockUser is attached to the completion through beforeSuccess and is not called directly
        // here.
        final RichCompletion ctx = new RichCompletion(completion, "BlacklistService::block");

        if (HMR.getState() != HMR.State.Opened ||
                HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(ctx, new com.syroren.im.Error(1011,
                    "User not login, or using anonymous mode"));
            return;
        }

        final RichCompletion cb = ctx.beforeSuccess(new Runnable() {
            @Override
            public void run() {
                blockUser(m);
            }
        });
        ServiceProvider.get(Channel.class).run(new RPCBlockUser(m, cb));
    }

    @Override
    public void closeService() {
        this.blockedUsers.clear();
    }

    @Override
    public Class[] inherentDynamicDependencies() {
        return new Class[] {
                Channel.class
        };
    }

    @Override
    public void initService() {
        MQService mqService = HMR.getService(MQService.class);
        mqService.registerMsgParser(this);
    }

    @Override
    public void isBlocked(@NonNull User m, HMR.CompletionArg<Boolean> completion) {
        // Uses the same login check as block, then answers from the local set only.
        final RichCompletionArg<Boolean> ctx = new RichCompletionArg<>(completion, "BlacklistService::isBlocked");

        if (HMR.getState() != HMR.State.Opened ||
                HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(ctx, new com.syroren.im.Error(1011,
                    "User not login, or using anonymous mode"));
            return;
        }

        final Boolean answer = this.blockedUsers.contains(m);
        CompletionUtils.dispatchSuccess(ctx, answer);
    }

    @Override
    public void listBlacklist(HMR.CompletionArg<List<User>> callback) {
        final RichCompletionArg<List<User>> ctx = new RichCompletionArg<>(callback, "BlacklistService::listBlacklist");

        if (HMR.getState() != HMR.State.Opened ||
                HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(ctx, new com.syroren.im.Error(1011,
                    "User not login, or using anonymous mode"));
            return;
        }

        // A new list is returned, so callers cannot change the internal set through it.
        final List<User> copy = new ArrayList<>(this.blockedUsers);

        CompletionUtils.dispatchSuccess(ctx, copy);
    }

    @Override
    public void openService(@NonNull RichCompletion completion) {
        // Anonymous users skip the server fetch. The fetched users are added to the set and
        // broadcast when the RPC succeeds. Open success is reported immediately, without waiting
        // for that fetch.
        if (!HMR.getMe().isAnonymous()) {
            RPCGetBlackList request = new RPCGetBlackList(
                    new RichCompletionArg<List<User>>("BlacklistService::RPCGetBlackList")
                            .onSuccess(new OnSuccessArg<List<User>>() {
                                @Override
                                public void onSuccess(List<User> users) {
                                    blockedUsers.addAll(users);
                                    notifyBlacklistChanged();
                                }
                            })
            );

            ServiceProvider.get(Channel.class).run(request);
        }

        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void parse(Pull.Msg msg) throws InvalidProtocolBufferException {
        // Actions other than the two blacklist notifications are ignored.
        if (msg.getAction() == Im.Action.kNotifyBlacklistAddedRequest) {
            this.handleAddingMessage(msg);
        } else if (msg.getAction() == Im.Action.kNotifyBlacklistRemovedRequest) {
            this.handleRemovingMessage(msg);
        }
    }

    @Override
    public Class[] plantingDynamicDependencies() {
        return new Class[] {
                MQService.class
        };
    }

    @Override
    public void removeListener(@NonNull final BlacklistListener listener) {
        // Removal is queued on HMRContext.work, like addListener, so it may take effect after this
        // method returns. No snapshot is broadcast on removal.
        HMRContext.work.async("BlacklistService::removeListener", new Runnable() {
            @Override
            public void run() {
                observers.remove(listener);
                Log.i(TAG, Trace.once().method("removeListener")
                        .info("listener", listener.getClass().getSimpleName())
                        .info("size", observers.size()));
            }
        });
    }

    @Override
    public Class[] staticDependencies() {
        return new Class[] {
                MQService.class
        };
    }

    @Override
    public void unblock(@NonNull final User m, @NonNull HMR.Completion completion) {
        // Uses the same login check as block. unblockUser is attached through beforeSuccess and
        // the RPCUnblockUser request is sent over Channel.
        final RichCompletion ctx = new RichCompletion(completion, "BlacklistService::unblock");

        if (HMR.getState() != HMR.State.Opened ||
                HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(ctx, new com.syroren.im.Error(1011,
                    "User not login, or using anonymous mode"));
            return;
        }

        final RichCompletion cb = ctx.beforeSuccess(new Runnable() {
            @Override
            public void run() {
                unblockUser(m);
            }
        });
        ServiceProvider.get(Channel.class).run(new RPCUnblockUser(m, cb));
    }
}
