/*
 * Creates non-daemon threads for pools, each named from a shared pool number plus a per-factory
 * thread counter and given the priority set at construction. The pool number is taken once, in the
 * constructor.
 */
package com.baidu.liantian.o;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 给线程池添加名字
 *
 */
public class NamedThreadFactory implements ThreadFactory {
    /**
     * Shared by all factories, so each new factory gets the next pool number. Names read e.g.
     * sec-1-thread-1, then sec-1-thread-2.
     */
    public static final AtomicInteger poolSequence = new AtomicInteger(1);
    /**
     * Starts at 1 for each factory, so thread numbers restart per pool.
     */
    public final AtomicInteger threadNumber = new AtomicInteger(1);
    public String namePrefix;
    public int priority;

    public NamedThreadFactory() {
        this(Thread.NORM_PRIORITY);
    }

    /**
     * 调整线程优先级
     *
     */
    public NamedThreadFactory(int priority) {
        this.namePrefix = "sec-" + poolSequence.getAndIncrement() + "-thread-";
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, namePrefix + threadNumber.getAndIncrement());
        // A new thread inherits daemon status from the thread creating it, so this forces
        // non-daemon.
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        // Both branches set the priority, overriding the one inherited from the creating thread.
        if (priority != Thread.NORM_PRIORITY) {
            t.setPriority(priority);
        } else {
            t.setPriority(Thread.NORM_PRIORITY);
        }
        return t;
    }
}
