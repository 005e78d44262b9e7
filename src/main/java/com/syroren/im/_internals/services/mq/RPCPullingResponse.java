package com.syroren.im._internals.services.mq;

import com.syroren.im._internals.proto.Pull;

import java.util.List;

/**
 * One page of pulled messages: whether more follow and the largest seq id of the page (null when
 * the server named none).
 */
public final class RPCPullingResponse {
    public final List<Pull.Msg> messages;
    public final boolean hasMore;
    public final Long maxSeqId;

    public RPCPullingResponse(List<Pull.Msg> messages, boolean hasMore, Long maxSeqId) {
        this.messages = messages;
        this.hasMore = hasMore;
        this.maxSeqId = maxSeqId;
    }
}
