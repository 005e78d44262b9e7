/*
 * Sends GetGrpSysMaxSeqId for one group id and topic through IMRPC. The server's max sequence id
 * is passed to the completion as a success, and any error is passed as a failure.
 */
package com.syroren.im._internals.mq;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.proto.Pull;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletionArg;

public class RPCFetchGroupMaxSeqId extends IMRPC<Pull.GetGrpSysMaxSeqIdRequest,
        Pull.GetGrpSysMaxSeqIdRequest.Builder, Pull.GetGrpSysMaxSeqIdResponse> {

    private final String topic;
    private final RichCompletionArg<Long> completion;
    private final long groupId;

    public RPCFetchGroupMaxSeqId(String topic, long groupId, RichCompletionArg<Long> completion) {
        this.topic = topic;
        this.groupId = groupId;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull Pull.GetGrpSysMaxSeqIdRequest.Builder builder) {
        // Only the builder's fields matter here; the bytes from build().toByteArray() are not
        // kept.
        builder.setGroupId(groupId)
                .setTopic(topic)
                .build().toByteArray();
    }

    @Override
    public String describeHummerResponse(@NonNull Pull.GetGrpSysMaxSeqIdResponse response) {
        // Falls back to the IMRPC description of the response.
        return super.describeHummerResponse(response);
    }

    @Override
    public String getHummerFunction() {
        return "GetGrpSysMaxSeqId";
    }

    @Override
    public void handleHummerError(@Nullable Pull.GetGrpSysMaxSeqIdResponse response, @NonNull com.syroren.im.Error error) {
        // Every error goes to dispatchFailure; no error code is treated as success here.
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public void handleHummerSuccess(@NonNull Pull.GetGrpSysMaxSeqIdResponse response) {
        // Passes the server's maxSeqId unchanged, 0 included.
        CompletionUtils.dispatchSuccess(completion, response.getMaxSeqId());
    }
}
