/*
 * Wraps a ThreadPoolExecutor that is built on the first execute call, with poolSize core and
 * maximum threads, an unbounded queue and named daemon threads. Core threads may time out, so an
 * idle pool shrinks to zero threads and grows again as tasks arrive.
 */
package com.lanrenia.welfaresdk.net.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A lazily built thread pool of fixed size; idle threads end after keepAliveSeconds.
 */
public class ThreadPoolProxy {
    private final int poolSize;
    private final long keepAliveSeconds;
    private final String name;
    private ThreadPoolExecutor executor;

    public ThreadPoolProxy(String name, int poolSize, long keepAliveSeconds) {
        this.name = name;
        this.poolSize = poolSize;
        this.keepAliveSeconds = keepAliveSeconds;
    }

    /**
     * Synchronized so that concurrent first calls still build only one executor.
     */
    private synchronized ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            final AtomicInteger count = new AtomicInteger();
            ThreadFactory factory = new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    // Threads are named name-1, name-2 and so on; as daemons they do not keep the
                    // process alive.
                    Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                }
            };
            // With an unbounded queue the maximum is never exceeded. Tasks beyond the poolSize
            // already running wait in the queue.
            executor = new ThreadPoolExecutor(poolSize, poolSize, keepAliveSeconds, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), factory);
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }

    public void execute(Runnable task) {
        if (task != null) {
            getExecutor().execute(task);
        }
    }
}
