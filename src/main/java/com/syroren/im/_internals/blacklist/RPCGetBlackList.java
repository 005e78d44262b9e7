/*
 * An IMRPC with an empty request. The server's uid list is turned into User objects in the order
 * given and passed to the completion as one list. A nonzero code or a channel error reaches the
 * completion unchanged.
 */
package com.syroren.im._internals.blacklist;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.proto.BuddyOuterClass;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletionArg;
import com.syroren.im.model.id.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the users the current user has blocked.
 */
public final class RPCGetBlackList extends IMRPC<BuddyOuterClass.GetBlacklistRequest,
        BuddyOuterClass.GetBlacklistRequest.Builder, BuddyOuterClass.GetBlacklistResponse> {
    private final RichCompletionArg<List<User>> completion;

    RPCGetBlackList(RichCompletionArg<List<User>> completion) {
        this.completion = completion;
    }

    /**
     * No fields are set, so the request is the default empty GetBlacklistRequest.
     */
    @Override
    public void buildHummerRequest(@NonNull BuddyOuterClass.GetBlacklistRequest.Builder builder) {
    }

    @Override
    public String getHummerFunction() {
        return "GetBlacklist";
    }

    @Override
    public void handleHummerSuccess(@NonNull BuddyOuterClass.GetBlacklistResponse response) {
        List<User> users = new ArrayList<>();
        // An empty uid list still succeeds, with an empty list of users.
        for (Long uid : response.getUidsList()) {
            users.add(new User(uid));
        }
        CompletionUtils.dispatchSuccess(completion, users);
    }

    @Override
    public void handleHummerError(@Nullable BuddyOuterClass.GetBlacklistResponse response,
                                  @NonNull com.syroren.im.Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }
}
