/*
 * Builds and hands out the app's two shared Volley request queues, each using a URL-connection
 * HTTP stack and a disk cache in a subfolder of the app cache directory. getRequestQueue lazily
 * creates a queue that keeps Volley's default response delivery, while getRequeQueueRespondInAsyn
 * lazily creates one whose responses are delivered through SERIAL_EXECUTOR. That executor runs
 * delivery tasks one after another on the static THREAD_POOL_EXECUTOR, which names its threads
 * through sThreadFactory and buffers work in sPoolWorkQueue. Both getters lock the class, so each
 * queue is created and started at most once per process.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 负责网络请求的工作者<br/>
 * NetWorker负责整个app网络请求线程池的创建以及异步回调线程的创建<br/>
 */
public class NetWorker {

    /**
     * Only static members are used, so no instances are made.
     */
    private NetWorker(){
    }

    /**
     * With 4 processors the pool gets 5 core threads and at most 9 threads.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = (CPU_COUNT * 2) + 1;

    /**
     * The dispatcher count is min(6, max(MAXIMUM_POOL_SIZE, 4)), so it stays between 4 and 6: with
     * 1 processor max(3, 4) = 4, and with 4 processors min(6, 9) = 6.
     */
    private static final RequestQueue createRequestQueue(Context context){
        HurlStack stack = new HurlStack();
        BasicNetwork network = new BasicNetwork(stack);
        File cacheDir = new File(context.getCacheDir(), unnamed.Strings.decode(""));
        RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), network, Math.min(6, Math.max(MAXIMUM_POOL_SIZE, 4)));
        // Starting launches the cache and network dispatcher threads, and requests added before
        // this would wait.
        requestQueue.start();
        return requestQueue;
    }

    /**
     * Responses are handed to SERIAL_EXECUTOR, so listeners run on pool threads one at a time in
     * arrival order rather than through Volley's default delivery.
     */
    public static RequestQueue getAsynRequeQueueRespond(Context context, int threadPoolCount){
        File cacheDir = new File(context.getCacheDir(), unnamed.Strings.decode(""));
        HurlStack stack = new HurlStack();
        // the cast selects the HttpStack constructor
        BasicNetwork network = new BasicNetwork((HttpStack) stack);
        RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), network, threadPoolCount, new ExecutorDelivery(SERIAL_EXECUTOR));
        
        requestQueue.start();
        return requestQueue;
    }

    /**
     * Thread names end in a counter starting at 1 that rises with each thread created.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, unnamed.Strings.decode("") + mCount.getAndIncrement());
        }
    };

    /**
     * Capacity 128. The pool adds threads beyond the core size only when this queue is full.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(128);

    /**
     * An {@link Executor} that executes tasks one at a time in serial
     * order.  This serialization is global to a particular process.
     */
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    /**
     * Each task is wrapped so that its finish, normal or thrown, pulls the next one, which chains
     * tasks so that they run in the order given.
     */
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        Runnable active;

        public synchronized void execute(final Runnable r) {
            tasks.offer(new Runnable() {
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // The chain is started only when nothing is active, and otherwise the running
            // wrapper's finally picks up the new task.
            if (active == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            // When the deque is empty, active becomes null, so the next execute call restarts the
            // chain.
            if ((active = tasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(active);
            }
        }
    }

    /**
     * Cached queues that stay null until their getter is first called.
     */
    private static RequestQueue asyncRequestQueue;
    private static RequestQueue requestQueue;
    /**
     * Number of network dispatchers for the queue with serial delivery.
     */
    private static int defaultThreadCount = 3;

    /**
     * The Context passed on the first call decides the cache directory, and later contexts are
     * ignored.
     */
    public synchronized static RequestQueue getRequeQueueRespondInAsyn(Context c){
        if(asyncRequestQueue == null){
            asyncRequestQueue = getAsynRequeQueueRespond(c, NetWorker.defaultThreadCount);
        }
        return asyncRequestQueue;
    }
    
    public synchronized static RequestQueue getRequestQueue(Context c){
        if(requestQueue == null){
            requestQueue = createRequestQueue(c);
        }
        return requestQueue;
    }

    /**
     * An {@link Executor} default thread pool executor.
     */
    private static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS,
            sPoolWorkQueue, sThreadFactory);

}
