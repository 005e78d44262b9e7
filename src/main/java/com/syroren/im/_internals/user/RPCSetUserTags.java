/*
 * Sends the current user's tags to the server as a SetUserTags request carrying every tag in the
 * set. Only when the server accepts them does it store the same set in HMRContext and report
 * success. An error reports failure and leaves the stored tags as they were.
 */
package com.syroren.im._internals.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.proto.User;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;

import java.util.Collections;
import java.util.Set;

/**
 * Sets the current user's tags; once the server has them, group system messages are pulled with
 * them (HMR.getTags). Null sets no tags.
 */
public final class RPCSetUserTags extends IMRPC<User.SetUserTagsRequest, User.SetUserTagsRequest.Builder,
        User.SetUserTagsResponse> {
    private final Set<String> tags;
    private final RichCompletion completion;

    RPCSetUserTags(@Nullable Set<String> tags, @Nullable RichCompletion completion) {
        // Null becomes an empty set, so neither addAllTags nor HMRContext.setUserTags receives
        // null; otherwise the caller's own set is held, not a copy.
        this.tags = tags == null ? Collections.<String>emptySet() : tags;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull User.SetUserTagsRequest.Builder builder) {
        builder.addAllTags(tags);
    }

    @Override
    public String getHummerFunction() {
        return "SetUserTags";
    }

    @Override
    public void handleHummerSuccess(@NonNull User.SetUserTagsResponse response) {
        // The stored tags change only here, after the server accepted them, so a failed call keeps
        // the old ones.
        HMRContext.setUserTags(tags);
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void handleHummerError(@Nullable User.SetUserTagsResponse response, @NonNull com.syroren.im.Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }
}
