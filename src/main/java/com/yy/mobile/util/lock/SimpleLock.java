package com.yy.mobile.util.lock;

import java.util.concurrent.Semaphore;

/**
 * A non-reentrant lock that any thread may release, not only the one that took it (the async
 * start takes it on one thread and releases it from a callback on another).
 */
public class SimpleLock {

    private final Semaphore permit = new Semaphore(1);

    public void lock() {
        permit.acquireUninterruptibly();
    }

    public void unlock() {
        permit.release();
    }
}
