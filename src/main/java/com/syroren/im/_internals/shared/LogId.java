package com.syroren.im._internals.shared;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Log ids: the start time in milliseconds times 1000 plus a running number, so ids of one run
 * increase and differ from those of earlier runs.
 */
public final class LogId {
    private static final AtomicLong next = new AtomicLong(System.currentTimeMillis() * 1000);

    public static long generate() {
        return next.incrementAndGet();
    }
}
