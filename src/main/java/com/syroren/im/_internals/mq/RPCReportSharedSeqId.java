/*
 * Sends one "SetMaxAcquiredGroupSeqID" request carrying a group id, topic and sequence id, and
 * passes the outcome to an optional completion. The overridden hooks supply the function name and
 * fill the request builder. They forward success, or the error, to the completion through
 * CompletionUtils, and describe the response as its code and message.
 */
package com.syroren.im._internals.mq;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syroren.im.Error;
import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.proto.User;
import com.syroren.im._internals.shared.StringChain;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;

public class RPCReportSharedSeqId extends IMRPC<User.SetMaxAcquiredGroupSeqIDRequest, User.SetMaxAcquiredGroupSeqIDRequest.Builder, User.SetMaxAcquiredGroupSeqIDResponse> {
    final public static String TAG = "RPCReportSharedSeqId";
    final private long groupId;
    final private String topic;
    final private long seqId;
    final private RichCompletion completion;
    /**
     * A new flow is created for each request object, and getLogId returns this flow's logId.
     */
    final private Trace.Flow flow = new Trace.Flow();


    public RPCReportSharedSeqId(final String topic, final long groupId, final long seqId, RichCompletion completion) {
        this.topic = topic;
        this.groupId = groupId;
        this.seqId = seqId;
        this.completion = completion;
    }

    @Override
    public String getHummerFunction() {
        return "SetMaxAcquiredGroupSeqID";
    }

    @Override
    public void buildHummerRequest(@NonNull User.SetMaxAcquiredGroupSeqIDRequest.Builder builder) {
        builder
                .setGroupId(groupId)
                .setTopic(topic == null ? "" : topic)
                .setSeqId(seqId)
                .build()
                .toByteArray();

    }

    @Override
    public void handleHummerSuccess(@NonNull User.SetMaxAcquiredGroupSeqIDResponse response) {
        // Source.Shared.storeSeqId passes a null completion, so it reports without waiting for the
        // reply.
        CompletionUtils.dispatchSuccess(completion);

    }

    @Override
    public void handleHummerError(@Nullable User.SetMaxAcquiredGroupSeqIDResponse response, @NonNull Error error) {
        CompletionUtils.dispatchFailure(completion, error);

    }

    @Override
    public long getLogId() {
        return flow.logId;
    }

    @Override
    public String describeHummerResponse(@NonNull User.SetMaxAcquiredGroupSeqIDResponse response) {
        // acceptNullElements lets the description still print when a field is null.
        return new StringChain().acceptNullElements()
                .add("code", response.getCode())
                .add("desc", response.getMsg())
                .toString();
    }
}
