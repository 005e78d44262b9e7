/*
 * Makes task ids from the current time in milliseconds plus a process-wide counter, using a lazily
 * created singleton.
 */
package com.garvato.core.im;

import java.util.concurrent.atomic.AtomicInteger;

public class TaskIDUtil {
    private final AtomicInteger idGenerator;

    private static TaskIDUtil instance;

    private TaskIDUtil() {
        idGenerator = new AtomicInteger();
    }

    public static TaskIDUtil getInstance(){
        if (instance == null) {
            synchronized(TaskIDUtil.class) {
                if (instance == null) {
                    instance = new TaskIDUtil();
                }
            }
        }
        return instance;
    }

    public long nextTaskId() {
        int taskId = idGenerator.incrementAndGet();
        // The counter is added to the time; at time 1000 ms, the third call since startup returns
        // 1003.
        return System.currentTimeMillis() + taskId;
    }

}
