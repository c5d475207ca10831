/*
 * Runs library tasks on one shared cached thread pool, whose threads come from NamedThreadFactory.
 * Threads are created on demand and reused when idle.
 */
package com.baidu.liantian.core;

import com.baidu.liantian.o.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * The library's background threads.
 */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool(new NamedThreadFactory());

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    /** 1 when the pool takes the task, -1 when it refuses it. */
    public int submit(Runnable task) {
        // A rejection comes back as a return code instead of an exception, so a caller that needs
        // the task to run must check for -1.
        try {
            pool.execute(task);
            return 1;
        } catch (RejectedExecutionException e) {
            return -1;
        }
    }
}
