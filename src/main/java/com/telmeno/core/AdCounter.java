/*
 * Counts calls to recordAndNotify for users attributed within the last day, and keeps the running
 * total in an MMKV store so it survives restarts. Each counted call increments under a write lock,
 * passes the new total as a string to the callback, then saves it. getCode identifies this
 * reporter as 10030, and onAdLoaded does nothing.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.Strings;

public class AdCounter implements EcpmReporter {
    private static final String TAG = Strings.decode("");
    private static final String UNUSED_KEY = Strings.decode("");
    private static final String COUNT_KEY = Strings.decode("");

    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV store;
    private int count;
    public AdCounter() {
        store = MMKVUtils.mmkvWithID(Strings.decode(""));
        // The counter resumes from the stored value, or starts at 0 when nothing has been saved.
        this.count = store.getInt(Strings.decode(""), 0);
    }
    @Override
    public void recordAndNotify(ReportCallback reportCallback) {
        IUserService userService = ModuleService.getService(IUserService.class);
        if(userService != null){
            long attribution_time =  userService.getUserAttributionTime();
            // Users attributed more than 24 hours (86,400,000 ms) ago are not counted. When no
            // user service is available the check is skipped and counting proceeds.
            if(System.currentTimeMillis() - attribution_time > 24 * 3600 * 1000L){
                LogUtils.logd(TAG, Strings.decode(""));
                return;
            }
        }

        lock.writeLock().lock();
        try{
            count += 1;
            LogUtils.logd(TAG, Strings.decode("") + count);
            // The callback runs inside the lock, before the value is stored, so a throwing
            // callback leaves the increment in memory but unsaved.
            reportCallback.onReport(String.valueOf(count));
            store.encode(COUNT_KEY, count);
        }finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public int getCode() {
        return 10030;
    }

    @Override
    public void onAdLoaded(AdLoader adLoader, ReportCallback reportCallback) {

    }
}
