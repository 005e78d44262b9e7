/*
 * An IMRPC that sends one user id and reports only success or failure. Nothing in the response is
 * read beyond the code IMRPC checks.
 */
package com.syroren.im._internals.blacklist;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.proto.BuddyOuterClass;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.id.User;

/**
 * One RemoveBlacklist call for a single user; the outcome goes to the completion as given.
 */
public final class RPCUnblockUser extends IMRPC<BuddyOuterClass.RemoveBlacklistRequest,
        BuddyOuterClass.RemoveBlacklistRequest.Builder, BuddyOuterClass.RemoveBlacklistResponse> {
    private final User user;
    private final RichCompletion completion;

    RPCUnblockUser(@NonNull User user, RichCompletion completion) {
        this.user = user;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull BuddyOuterClass.RemoveBlacklistRequest.Builder builder) {
        // The uid is the only field set. The user must be non-null, because getId is called while
        // the request bytes are built.
        builder.setUid(user.getId());
    }

    @Override
    public String getHummerFunction() {
        return "RemoveBlacklist";
    }

    @Override
    public void handleHummerSuccess(@NonNull BuddyOuterClass.RemoveBlacklistResponse response) {
        CompletionUtils.dispatchSuccess(completion);
    }

    /**
     * Both a nonzero response code and a channel error land here. The error is passed on
     * unchanged, and the response is null in the channel-error case.
     */
    @Override
    public void handleHummerError(@Nullable BuddyOuterClass.RemoveBlacklistResponse response,
                                  @NonNull com.syroren.im.Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }
}
