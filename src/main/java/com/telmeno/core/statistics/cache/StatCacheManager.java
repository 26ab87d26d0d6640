/*
 * Process-wide instance holding at most one StatCacheCallback; flush hands off to it and does
 * nothing until setCallback has run.
 */
package com.telmeno.core.statistics.cache;

import android.content.Context;

import com.telmeno.core.statistics.StatCacheCallback;

/**
 * 统计缓存:flush 时通知回调
 */
public class StatCacheManager {

    private static volatile StatCacheManager instance;

    private StatCacheCallback callback;

    /**
     * Double-checked locking on the volatile field creates one instance even under concurrent
     * first calls.
     */
    public static StatCacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StatCacheManager.class) {
                if (instance == null) {
                    instance = new StatCacheManager();
                }
            }
        }
        return instance;
    }

    public void setCallback(StatCacheCallback callback) {
        this.callback = callback;
    }

    public void flush() {
        if (callback != null) {
            callback.onFlush();
        }
    }
}
