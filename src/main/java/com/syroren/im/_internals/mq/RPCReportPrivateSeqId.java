/*
 * Sends one topic and seq id, fixed at construction, to the server under SetMaxAcquiredSeqID and
 * passes only success or the error to the completion.
 */
package com.syroren.im._internals.mq;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.proto.User;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;

/**
 * Reports the highest seq id this client has taken from a one-to-one topic, the private twin of
 * RPCReportSharedSeqId.
 */
public class RPCReportPrivateSeqId extends IMRPC<User.SetMaxAcquiredSeqIDRequest,
        User.SetMaxAcquiredSeqIDRequest.Builder, User.SetMaxAcquiredSeqIDResponse> {
    private final String topic;
    private final long seqId;
    private final RichCompletion completion;

    public RPCReportPrivateSeqId(String topic, long seqId, RichCompletion completion) {
        this.topic = topic;
        this.seqId = seqId;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull User.SetMaxAcquiredSeqIDRequest.Builder builder) {
        // A null topic goes out as an empty string, since protobuf setters reject null.
        builder.setTopic(topic == null ? "" : topic).setSeqId(seqId);
    }

    @Override
    public String getHummerFunction() {
        return "SetMaxAcquiredSeqID";
    }

    @Override
    public void handleHummerSuccess(@NonNull User.SetMaxAcquiredSeqIDResponse response) {
        // Nothing in the response is read; the completion only learns that the report succeeded.
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void handleHummerError(@Nullable User.SetMaxAcquiredSeqIDResponse response,
                                  @NonNull com.syroren.im.Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }
}
