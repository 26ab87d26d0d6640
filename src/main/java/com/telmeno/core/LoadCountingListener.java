/*
 * Counts ad loads that finished with status 4 or 6 and stores the total in MMKV. After each
 * counted load it passes the new total, as a string, to the report callback. The increment, the
 * report and the store run under a write lock, so concurrent calls each see a distinct value.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.Strings;

public class LoadCountingListener implements EcpmReporter {
    private static final String logTag = Strings.decode("");
    private static final String secondaryKey = Strings.decode("");
    private static final String countKey = Strings.decode("");
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV storage = MMKVUtils.mmkvWithID(Strings.decode(""));
    private int loadCount;

    public LoadCountingListener() {
        this.loadCount = this.storage.getInt(Strings.decode(""), 0);
    }

    @Override
    public void onReady(ReportCallback reportCallback) {}

    @Override
    public void onLoadFinished(AdLoader adLoader, ReportCallback reportCallback) {
        if (adLoader == null) return;
        int status = adLoader.getLoadStatus();
        // A null loader and every other status are ignored, with no report.
        if (status != 6 && status != 4) {
            return;
        }
        this.lock.writeLock().lock();
        try {
            ++this.loadCount;
            String id = adLoader.getLoaderId();
            LogUtils.logd(logTag, Strings.decode("") + id);
            LogUtils.logd(logTag, Strings.decode("") + this.loadCount);
            // For example, if the stored count was 7, this load reports "8" and then writes 8
            // back.
            reportCallback.onReport(String.valueOf(this.loadCount));
            this.storage.encode(countKey, this.loadCount);
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    @Override
    public int getPriority() {
        return 5;
    }
}
