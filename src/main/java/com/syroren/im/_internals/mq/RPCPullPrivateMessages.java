/*
 * Pulls one page of one-to-one messages via PullMsg, starting after fromSeqId and limited to
 * count. The returned messages, hasMore flag and max sequence id go to the completion wrapped in
 * an RPCPullingResponse. A caller can pass a Trace.Flow so this request logs under an existing log
 * id; with null, a new flow is made. Errors go to the completion unchanged.
 */
package com.syroren.im._internals.mq;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.proto.Pull;
import com.syroren.im._internals.services.mq.RPCPullingResponse;
import com.syroren.im._internals.shared.StringChain;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletionArg;

public class RPCPullPrivateMessages extends IMRPC<Pull.PullMsgRequest, Pull.PullMsgRequest.Builder,
        Pull.PullMsgResponse> {

    public static final String TAG = "RPCPullPrivateMessages";

    private final String topic;
    private final long fromSeqId;
    private final int count;
    private final RichCompletionArg<RPCPullingResponse> completion;
    /**
     * True marks the first pull, for which the server is asked not to count delivery delay.
     */
    private final boolean isFirstDrain;
    private Trace.Flow flow;

    public RPCPullPrivateMessages(String topic, boolean isFirstDrain, long fromSeqId, int count,
                                  Trace.Flow flow, RichCompletionArg<RPCPullingResponse> completion) {
        this.topic = topic;

        this.count = count;
        this.fromSeqId = fromSeqId;
        this.completion = completion;
        this.isFirstDrain = isFirstDrain;
        // Reusing the caller's flow puts this request's logs under the caller's log id.
        this.flow = flow == null ? new Trace.Flow() : flow;
    }

    @Override
    public void buildHummerRequest(@NonNull Pull.PullMsgRequest.Builder builder) {
        // Exclusive start: fromSeqId 100 with count 50 asks for up to 50 messages after seq id
        // 100.
        builder.setExclusiveStartSeqId(fromSeqId)
                .setLimit(count)
                .setTopic(topic)
                // 首次拉消息时不统计投递延迟
                .setStatisDeliveryDelay(!isFirstDrain)
                .build().toByteArray();
    }

    @Override
    public String describeHummerResponse(@NonNull Pull.PullMsgResponse response) {
        // Logs only the page size, hasMore and maxSeqId, not the messages themselves.
        return new StringChain().acceptNullElements()
                .add("size", response.getMsgsCount())
                .add("hasMore", response.getHasMore())
                .add("maxSeqId", response.getMaxSeqId())
                .toString();
    }

    @Override
    public String getHummerFunction() {
        return "PullMsg";
    }

    @Override
    public long getLogId() {
        return this.flow.logId;
    }

    @Override
    public void handleHummerError(@Nullable Pull.PullMsgResponse response, @NonNull com.syroren.im.Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public void handleHummerSuccess(@NonNull Pull.PullMsgResponse response) {
        // 0 is passed on as null: a response maxSeqId of 0 gives null, while 120 gives 120.
        Long maxSeqId = response.getMaxSeqId() == 0 ? null : response.getMaxSeqId();
        CompletionUtils.dispatchSuccess(completion,
                new RPCPullingResponse(response.getMsgsList(), response.getHasMore(), maxSeqId));
    }
}
