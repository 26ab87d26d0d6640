/*
 * Runs a task repeatedly through a Handler. The first run waits initialDelay, and later runs
 * repeat every interval. Whether the first delayed run ever happened is stored in shared
 * preferences, so once it is recorded, scheduling skips the initial delay and uses the interval.
 * start must be called before schedule or runTask, because it stores the task and timings. stop
 * clears every pending message and marks the runner idle, so the next schedule posts afresh.
 */
package com.telmeno.core;

import android.os.Handler;
import android.os.Message;

import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

import unnamed.Strings;

class DelayedTaskRunner {
    private long interval;
    private boolean idle;
    private Handler handler;
    private boolean firstRunDone;
    private SharePrefenceUtils prefs;
    private Runnable task;
    private long initialDelay;

    public DelayedTaskRunner() {
        handler = new TaskHandler();
        prefs = new SharePrefenceUtils(AdCoreManager.getContext(), Strings.decode(""));
        firstRunDone = prefs.getBoolean(Strings.decode(""), false);
        idle = true;
    }

    /**
     * What 1 posts the first run after initialDelay and what 2 posts it after interval. What 3
     * runs the task and re-posts itself every interval. What 0 drops pending runs and posts a new
     * one after interval.
     */
    private class TaskHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    removeMessages(3);
                    sendEmptyMessageDelayed(3, interval);
                    break;
                case 1:
                    Message m = Message.obtain();
                    m.what = 3;
                    // Tags the first run with the delay in arg1 so that case 3 can recognise it
                    // and record the first run.
                    m.arg1 = (int) initialDelay;
                    sendMessageDelayed(m, initialDelay);
                    break;
                case 2:
                    sendEmptyMessageDelayed(3, interval);
                    break;
                case 3:
                    task.run();
                    // the first delayed run carries the initial delay in arg1
                    if (msg.arg1 == initialDelay) {
                        markFirstRun();
                    }
                    sendEmptyMessageDelayed(3, interval);
                    break;
                default:
                    break;
            }
        }
    }

    private void markFirstRun() {
        firstRunDone = true;
        prefs.putBoolean(Strings.decode(""), true);
        LogUtils.logi(Strings.decode(""), Strings.decode(""));
    }

    /**
     * Cancels every pending run and runs the task immediately, leaving the runner idle until
     * schedule is called again. An immediate run also counts as the first run.
     */
    void runTask() {
        stop();
        task.run();
        if (!firstRunDone) {
            markFirstRun();
        }
    }

    void start(Runnable task, long initialDelay, long interval) {
        this.task = task;
        this.initialDelay = initialDelay;
        this.interval = interval;
        schedule();
    }

    void stop() {
        handler.removeCallbacksAndMessages(null);
        LogUtils.logi(Strings.decode(""), Strings.decode(""));
        idle = true;
    }

    /**
     * Posts only when idle, so repeated calls while running don't start a second chain of runs.
     * idle is cleared either way.
     */
    void schedule() {
        if (idle) {
            if (!firstRunDone) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }
        }
        LogUtils.logi(Strings.decode(""), Strings.decode(""));
        idle = false;
    }
}
