/*
 * Asks the server for the highest sequence id acquired in a group topic via
 * GetMaxAcquiredGroupSeqID, without pulling messages, and reports it through the completion. Each
 * instance owns a Trace.Flow whose log id getLogId returns. Error code 2004 becomes a success of
 * 0, so "no sequence id" reaches callers as 0 instead of a failure. Any other error is dispatched
 * as a failure.
 */
package com.syroren.im._internals.mq;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.proto.User;
import com.syroren.im._internals.shared.StringChain;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletionArg;

/**
 * 并不拉取消息，只查询群的最大maxSeqId
 */
public class RPCFetchSharedSeqId extends IMRPC<User.GetMaxAcquiredGroupSeqIDRequest,
        User.GetMaxAcquiredGroupSeqIDRequest.Builder, User.GetMaxAcquiredGroupSeqIDResponse> {
    public static final String TAG = "RPCFetchSharedSeqId";

    private final String topic;
    private final long groupId;
    private final RichCompletionArg<Long> completion;
    /**
     * One flow per instance, so each request is logged under its own id.
     */
    private final Trace.Flow flow = new Trace.Flow();

    /**
     * @param topic 群会话的topic
     * @param completion 回调，获取远程最新的maxSeqId
     */
    public RPCFetchSharedSeqId(String topic, long groupId, RichCompletionArg<Long> completion) {
        this.topic = topic;
        this.groupId = groupId;
        this.completion = completion;
    }

    @Override
    public String getHummerFunction() {
        return "GetMaxAcquiredGroupSeqID";
    }

    @Override
    public long getLogId() {
        return flow.logId;
    }

    @Override
    public void buildHummerRequest(@NonNull User.GetMaxAcquiredGroupSeqIDRequest.Builder builder) {
        // A null topic is sent as "", since protobuf-java builder setters throw on null; the bytes
        // from build().toByteArray() are not kept.
        builder.setTopic(topic == null ? "" : topic)
                .setGroupId(groupId)
                .build().toByteArray();
    }

    @Override
    public String describeHummerResponse(@NonNull User.GetMaxAcquiredGroupSeqIDResponse response) {
        // Logs the server code, description and seq id.
        return new StringChain().acceptNullElements()
                .add("srvCode", response.getCode())
                .add("srvDesc", response.getMsg())
                .add("seqId", response.getSeqId())
                .toString();
    }

    /**
     * 错误码2004按成功处理并回调0，其余错误按失败回调
     */
    @Override
    public void handleHummerError(@Nullable User.GetMaxAcquiredGroupSeqIDResponse response,
                                  @NonNull com.syroren.im.Error error) {
        // E.g. error code 2004 gives dispatchSuccess(completion, 0L); a code such as 500 gives
        // dispatchFailure with that error.
        if (error.code == 2004) {
            // 无seqID，提示0
            CompletionUtils.dispatchSuccess(completion, 0L);
        } else {
            CompletionUtils.dispatchFailure(completion, error);
        }
    }

    /**
     * 对maxSeqId进行了回馈
     */
    @Override
    public void handleHummerSuccess(@NonNull User.GetMaxAcquiredGroupSeqIDResponse response) {
        // The server's seqId is passed on as is.
        CompletionUtils.dispatchSuccess(completion, response.getSeqId());
    }
}
