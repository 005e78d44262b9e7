/*
 * Pulls one page of group system messages via PullGroupSysMsg for a group and topic, starting
 * after seqId and limited to count, and adds the client's user tags. The messages, hasMore flag
 * and max sequence id go to the completion wrapped in an RPCPullingResponse, and errors go through
 * unchanged. Unlike the one-to-one pull, this class always creates its own Trace.Flow, so each
 * request logs under a new id.
 */
package com.syroren.im._internals.mq;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syroren.im.HMR;
import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.proto.Pull;
import com.syroren.im._internals.services.mq.RPCPullingResponse;
import com.syroren.im._internals.shared.StringChain;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletionArg;

public class RPCPullSharedMessages extends IMRPC<Pull.PullGroupSysMsgRequest,
        Pull.PullGroupSysMsgRequest.Builder, Pull.PullGroupSysMsgResponse> {
    public static final String TAG = "RPCPullSharedMessages";

    private final String topic;
    private final long seqId;
    private final int count;
    private final RichCompletionArg<RPCPullingResponse> completion;
    private final long groupId;
    /**
     * Stores the constructor's isFirstDrain; when true the server is asked not to count delivery
     * delay.
     */
    private final boolean isInitialDrain;
    private final Trace.Flow flow = new Trace.Flow();

    public RPCPullSharedMessages(long groupId, String topic, long seqId, int count, boolean isFirstDrain, RichCompletionArg<RPCPullingResponse> completion) {
        this.isInitialDrain = isFirstDrain;
        this.groupId = groupId;
        this.topic = topic;
        this.seqId = seqId;
        this.count = count;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull Pull.PullGroupSysMsgRequest.Builder builder) {
        // HMR.getTags is read when the request is built, not at construction; seqId is exclusive,
        // so seqId 100 with count 50 asks for up to 50 messages after 100.
        builder.setGroupId(groupId)
                .addAllUserTags(HMR.getTags())
                .setTopic(topic)
                .setExclusiveStartSeqId(seqId)
                .setLimit(count)
                .setStatisDeliveryDelay(!isInitialDrain)
                .build().toByteArray();
    }

    @Override
    public String describeHummerResponse(@NonNull Pull.PullGroupSysMsgResponse response) {
        // Logs only the server code and description, not the message count or seq id.
        return new StringChain().acceptNullElements()
                .add("code", response.getCode())
                .add("desc", response.getMsg())
                .toString();
    }

    @Override
    public String getHummerFunction() {
        return "PullGroupSysMsg";
    }

    @Override
    public long getLogId() {
        return flow.logId;
    }

    @Override
    public void handleHummerError(@Nullable Pull.PullGroupSysMsgResponse response, @NonNull com.syroren.im.Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public void handleHummerSuccess(@NonNull Pull.PullGroupSysMsgResponse response) {
        // Only positive values pass: a maxSeqId of 0 or below becomes null, while 120 stays 120.
        Long maxSeqId = response.getMaxSeqId() > 0 ? response.getMaxSeqId() : null;
        CompletionUtils.dispatchSuccess(completion,
                new RPCPullingResponse(response.getMsgsList(), response.getHasMore(), maxSeqId));
    }
}
