/*
 * Generates 64-bit sequence ids and int sequence numbers from process-wide static state, and
 * orders pairs of primary and extended ids that must fit in unsigned 32 bits.
 */
package com.im.outlet.utils;

import android.os.Build;

import com.duowan.mobile.utils.IMLog;
import com.im.base.NumberUtils;

public class SeqHelper {
    private static final long sdkVersion = Build.VERSION.SDK_INT;
    /**
     * Captured once at class load, so every id from this process carries the same millisecond
     * value.
     */
    private static final long msOfSecond = System.currentTimeMillis() % 1000;

    private static long counter = 0;
    private static long epochSeconds = System.currentTimeMillis() / 1000;

    /**
     * Returns -2 if any argument lies outside 0 to maxUint32Value(); otherwise the primary ids
     * decide, and the extended ids only break ties.
     */
    public static int compareSeqIds(long seqIdLeft, long seqIdExLeft, long seqIdRight, long seqIdExRight) {
        long maxUint32 = NumberUtils.maxUint32Value();
        if (seqIdLeft < 0 || seqIdLeft > maxUint32
                || seqIdExLeft < 0 || seqIdExLeft > maxUint32
                || seqIdRight < 0 || seqIdRight > maxUint32
                || seqIdExRight < 0 || seqIdExRight > maxUint32) {
            IMLog.warn("ImModule", "SeqHelper.compare seqIdLeft=%d, seqIdExLeft=%d, "
                            + "seqIdRight=%d, seqIdExRight=%d",
                    seqIdLeft, seqIdExLeft, seqIdRight, seqIdExRight);
            return -2;
        } else if (seqIdLeft == seqIdRight && seqIdExLeft == seqIdExRight) {
            return 0;
        } else if (seqIdLeft > seqIdRight) {
            return 1;
        } else if (seqIdLeft < seqIdRight) {
            return -1;
        } else if (seqIdExLeft > seqIdExRight) {
            return 1;
        } else { // seqIdExLeft < seqIdExRight
            return -1;
        }
    }

    public static long nextSeqId() {
        // The counter runs from 0 to 1022, then the seconds field is refreshed and the counter
        // restarts, so 1023 never appears.
        if (counter >= 1023) {
            epochSeconds = System.currentTimeMillis() / 1000;
            counter = 0;
        }

        long value = 0;
        // Layout: epoch seconds in the high 32 bits, the low 4 bits of the SDK level, 18 bits of
        // milliseconds, and a 10-bit counter. For example, seconds 1, SDK 5, ms 3 and counter 2
        // give 0x1_5000_0C02.
        value |= (epochSeconds << 32) & 0xFFFF_FFFF_0000_0000L;
        value |= (sdkVersion << 28) & 0x0000_0000_F000_0000L;
        value |= (msOfSecond << 10) & 0x0000_0000_0FFF_FC00L;
        value |= (counter & 0x0000_0000_0000_03FFL);

        counter++;
        return value;
    }

    public static int nextSeqNo() {
        // Returns and then increments the same epochSeconds that nextSeqId embeds, so each call
        // also shifts the seconds field of later ids.
        return (int) epochSeconds++;
    }
}
