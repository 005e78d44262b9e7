/*
 * Immutable holder for a kick-off notification. It carries the raw byte payload and the integer
 * reason given to its constructor.
 */
package com.yy.peiwan.events;

public class IAuthNotify_onKickOff_EventArgs {
    // 被踢下线的原因
    private final byte[] data;
    // 被踢下线的reason
    private final int reason;
    /**
     * Stores the array reference itself rather than a copy, so later changes the caller makes to
     * the array show through getData.
     */
    public IAuthNotify_onKickOff_EventArgs(byte[] data,  int reason) {
        this.data = data;
        this.reason = reason;
    }

    public byte[] getData() {
        return data;
    }

    public int getReason() {
        return reason;
    }
}
