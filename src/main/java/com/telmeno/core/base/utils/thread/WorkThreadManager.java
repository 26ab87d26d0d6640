/*
 * Lazily created singleton that holds one shared thread-pool wrapper. On its first call,
 * createDefaultPool builds a ThreadPoolProxy sized from the CPU core count, and later calls return
 * the same proxy. The proxy waits until its first execute to create its ThreadPoolExecutor, which
 * uses a bounded queue and threads named from a shared counter.
 */
package com.telmeno.core.base.utils.thread;

import androidx.annotation.NonNull;

import com.telmeno.core.base.utils.device.Machine;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.Strings;

/**
 * 工作线程管理者
 */
public class WorkThreadManager {

	private static volatile WorkThreadManager instance;

	public static WorkThreadManager getInstance() {
		if (instance == null) {
			synchronized (WorkThreadManager.class) {
				if (instance == null) {
					instance = new WorkThreadManager();
				}
			}
		}

		return instance;
	}

	private WorkThreadManager() {
	}

	/**
	 * defaultPool ，用来执行耗时的代码,该线程做成单例
	 */
	private volatile ThreadPoolProxy defaultPool;
	/**
	 * Monitor guarding the one-time creation of defaultPool.
	 */
	private final Byte[] lock = new Byte[0];

	public ThreadPoolProxy createDefaultPool() {
		if (defaultPool == null) {
			synchronized (lock) {
				if (defaultPool == null) {
					int cpuNum = Machine.getNumberOfCPUCores();
					// Example: with 4 cores there are 5 core threads and at most 9 threads.
					// Threads above the core count are ended after 30,000 ms idle.
					defaultPool = new ThreadPoolProxy(cpuNum + 1, 2 * cpuNum + 1, 30000);
				}
			}
		}
		return defaultPool;
	}

	public static class ThreadPoolProxy {

		private volatile ThreadPoolExecutor executor;
		private int corePoolSize;
		private int maximumPoolSize;
		private long keepAliveTime;

		ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
			this.corePoolSize = corePoolSize;
			this.maximumPoolSize = maximumPoolSize;
			this.keepAliveTime = keepAliveTime;
		}

		/**
		 * 删除任务
		 */
		public synchronized void cancel(Runnable task) {
			// Only removes a task that is still queued; a running task is not affected, and
			// nothing happens before the first execute.
			if (task != null && executor != null && !executor.isShutdown() && !executor.isTerminated()) {
				executor.remove(task);
			}
		}

		/**
		 * 执行任务 主要用来执行线程的execute方法
		 */
		public synchronized void execute(Runnable task) {
			if (executor == null) {
				// Core threads start first, then tasks queue up to 128, and only then do extra
				// threads up to the maximum start. When all threads are busy and the queue is
				// full, DiscardOldestPolicy drops the oldest queued task to admit the new one.
				executor = new ThreadPoolExecutor(
						corePoolSize, maximumPoolSize,
						keepAliveTime, TimeUnit.MILLISECONDS,
						new LinkedBlockingQueue<>(128),
						threadFactory,
						new ThreadPoolExecutor.DiscardOldestPolicy());
			}
			executor.execute(task);
		}

	}


	/**
	 * Shared by all proxies; each thread is named with a decoded prefix followed by 1, 2, 3 and so
	 * on.
	 */
	private static final ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger counter = new AtomicInteger(1);

		@Override
		public Thread newThread(@NonNull Runnable r) {
			return new Thread(r, Strings.decode("") + counter.getAndIncrement());
		}

	};

}
