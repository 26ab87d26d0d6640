/*
 * Wraps an optional Runnable; onFlush logs first, then runs the Runnable when one was given.
 */
package com.telmeno.core.statistics;

import com.telmeno.core.base.utils.log.LogUtils;

import unnamed.Strings;

/**
 * 统计缓存 flush 后的回调
 */
public class StatCacheCallback {

    private final Runnable onFlushed;

    public StatCacheCallback(Runnable onFlushed) {
        this.onFlushed = onFlushed;
    }

    public void onFlush() {
        LogUtils.logi(null, Strings.decode(""));
        if (onFlushed != null) {
            onFlushed.run();
        }
    }
}
