/*
 * Static helpers to run or cancel Runnables on the main thread or in the background. Main-thread
 * work goes through a Handler on the main Looper, created on first use. Delayed background work
 * goes to one HandlerThread that is started on first use. Immediate background work goes to
 * CommonCachedExecutors instead. The remove methods affect only callbacks posted through these
 * handlers.
 */
package com.telmeno.core.base.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import unnamed.Strings;

public class ThreadUtils {
    private static Handler uiHandler;
    private static Handler globalWorkHandler;
    private static HandlerThread workThread;

    private static synchronized void initUiHandler() {
        if (ThreadUtils.uiHandler == null) {
            ThreadUtils.uiHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Creates and starts the work thread once. start must come before getLooper, which waits until
     * the thread's looper is ready.
     */
    private static void initWorkHandler() {
        if (globalWorkHandler == null) {
            synchronized (ThreadUtils.class) {
                if (globalWorkHandler == null) {
                    ThreadUtils.workThread = new HandlerThread(Strings.decode(""));
                    ThreadUtils.workThread.start();
                    globalWorkHandler = new Handler(workThread.getLooper());
                }
            }
        }
    }

    public static void removeFromGlobalWorkThread(Runnable r) {
        // Does nothing before the handler exists. It cannot cancel tasks given to
        // runInGlobalWorkThread, because those go to CommonCachedExecutors.
        if (r != null && ThreadUtils.globalWorkHandler != null) {
            ThreadUtils.globalWorkHandler.removeCallbacks(r);
        }
    }

    public static void removeFromUiThread(Runnable r) {
        if (r != null && ThreadUtils.uiHandler != null) {
            ThreadUtils.uiHandler.removeCallbacks(r);
        }
    }

    public static void runInGlobalWorkThread(Runnable r) {
        if (r == null) {
            return;
        }
        CommonCachedExecutors.runInThread(r);
    }

    public static void runInGlobalWorkThreadDelay(Runnable r,long delay) {
        if (r == null) {
            return;
        }
        initWorkHandler();
        // The delay is in milliseconds, and the Runnable runs on the single work thread after any
        // earlier due tasks.
        globalWorkHandler.postDelayed(r,delay);
    }

    public static void runInUIThreadDelayed(Runnable r, long delay) {
        if (r == null) {
            return;
        }
        initUiHandler();
        uiHandler.postDelayed(r, delay);
    }

    /**
     * Defaults post to true, so even a caller already on the main thread has the Runnable queued
     * rather than run inline.
     */
    public static void runInUIThread(Runnable r) {
        runInUIThread(r, true);
    }

    public static void runInUIThread(Runnable r, boolean post) {
        if (r == null) {
            return;
        }
        if (ThreadUtils.uiHandler == null) {
            synchronized (ThreadUtils.class) {
                if (ThreadUtils.uiHandler == null) {
                    ThreadUtils.uiHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        // Runs inline only when the caller is on the main thread and post is false. A background
        // caller with post false still gets a queued post.
        if ((Looper.myLooper() == Looper.getMainLooper()) && !post) {
            r.run();
        } else {
            // Off the main thread, or when posting is requested, post the Runnable to the main thread
            ThreadUtils.uiHandler.post(r);
        }
    }
}
