/*
 * Runs every added request on a pool of three worker threads, taking waiting requests highest
 * priority first.
 */
package com.yy.mobile.http;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Runs requests on a few worker threads, higher priority first. */
public class RequestQueue {

    private static final RequestQueue INSTANCE = new RequestQueue();

    /**
     * Core and maximum size are both 3, so extra requests wait in the priority queue instead of
     * growing the pool.
     */
    private final ThreadPoolExecutor workers = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>());

    public static RequestQueue getInstance() {
        return INSTANCE;
    }

    public void add(final Request request) {
        workers.execute(new Job(request));
    }

    /**
     * Wraps a request so the PriorityBlockingQueue can order it; execute queues the Job itself, so
     * its compareTo decides which request runs next.
     */
    private static final class Job implements Runnable, Comparable<Job> {
        final Request request;

        Job(Request request) {
            this.request = request;
        }

        @Override
        public void run() {
            request.perform();
        }

        @Override
        public int compareTo(Job other) {
            return request.compareTo(other.request);
        }
    }
}
