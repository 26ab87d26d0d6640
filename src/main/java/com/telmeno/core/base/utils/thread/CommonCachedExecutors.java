/*
 * One shared cached thread pool: idle threads are reused and new ones are created when all are
 * busy, so tasks may run concurrently.
 */
package com.telmeno.core.base.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 公共缓存线程池
 */
public class CommonCachedExecutors {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void runInThread(Runnable runnable) {
        executor.execute(runnable);
    }
}
