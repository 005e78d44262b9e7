/*
 * Makes one AddBlacklist call. It places the target user's id in the request and passes server
 * success or error on to the completion it was given.
 */
package com.syroren.im._internals.blacklist;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.proto.BuddyOuterClass;
import com.syroren.im._internals.shared.StringChain;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.id.User;

@SuppressWarnings("WeakerAccess")
public final class RPCBlockUser extends IMRPC<BuddyOuterClass.AddBlacklistRequest, BuddyOuterClass.AddBlacklistRequest.Builder, BuddyOuterClass.AddBlacklistResponse> {


    private final User              user;
    private final RichCompletion    completion;

    /**
     * The constructor is package-private, so only code in the blacklist package, such as
     * BlacklistServiceImpl.block, creates these calls.
     */
    RPCBlockUser(@NonNull User user, RichCompletion completion) {
        this.user       = user;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull BuddyOuterClass.AddBlacklistRequest.Builder builder) {
        builder.setUid(this.user.getId());
    }

    @Override
    public String describeHummerRequest(BuddyOuterClass.AddBlacklistRequest hummerRequest) {
        return new StringChain().acceptNullElements()
                .add("user", this.user)
                .toString();
    }

    @Override
    public String describeHummerResponse(@NonNull BuddyOuterClass.AddBlacklistResponse hummerResponse) {
        return null;
    }

    @Override
    public String getHummerFunction() {
        return "AddBlacklist";
    }

    @Override
    public void handleHummerError(@Nullable BuddyOuterClass.AddBlacklistResponse hummerResponse,
                                  @NonNull com.syroren.im.Error e) {
        // The response may be null on this path, so only the error is passed on as a failure.
        CompletionUtils.dispatchFailure(this.completion, e);
    }

    @Override
    public void handleHummerSuccess(@NonNull BuddyOuterClass.AddBlacklistResponse hummerResponse) {
        CompletionUtils.dispatchSuccess(this.completion);
    }
}
