/*
 * Accumulates the eCPM of shown ads while the user's attribution is at most one day old, turns the
 * running sum into ARPU and reports it when it changes. reportEcpm checks the attribution age and
 * converts the price through DailyEcpmReporter.convertAndCallback. It then updates count, sum and
 * ARPU under a write lock and saves them as JSON in MMKV. Unlike the daily reporter, the totals
 * never reset by date, and each instance loads its own copy of the stored state.
 */
package com.telmeno.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.Strings;

public class UserEcpmReporter implements EcpmReporter{

    private final static String logTag = Strings.decode("");

    private final static String cacheKey =  Strings.decode("");

    /**
     * Only the write lock is used; it makes each read-add-report-persist step atomic.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Sums are persisted as strings to keep BigDecimal precision, and there is no day field
     * because the totals never reset by date.
     */
    private static class CacheData {
        @JSONField(name = "currentAdShowCount")
        public int showCount;

        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;

        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;

        public static String toJson(int showCount,
                                    String accumulativeEcpm,
                                    String accumulativeArpu ) {
            CacheData data  = new CacheData();
            data.showCount = showCount;
            data.accumulativeEcpm = accumulativeEcpm;
            data.accumulativeArpu = accumulativeArpu;
            return JSON.toJSONString(data);
        }
    }

    private MMKV storage = MMKVUtils.mmkvWithID(
            Strings.decode(""));

    private BigDecimal accumulativeEcpm = null;

    private BigDecimal accumulativeArpu = null;

    private int showCount = 0;

    /**
     * The constructor is public, so each instance restores totals from storage and keeps its own
     * in-memory sums from then on.
     */
    public UserEcpmReporter() {
        String cacheStr = storage.decodeString(
                Strings.decode(""), null);
        if (!TextUtils.isEmpty(cacheStr)) {
            CacheData data = JSON.parseObject(cacheStr, CacheData.class);
            if (data != null) {
                showCount = data.showCount;
                accumulativeEcpm = new BigDecimal(data.accumulativeEcpm);
                accumulativeArpu = new BigDecimal(data.accumulativeArpu);
            }
        }
        if (accumulativeEcpm == null) {
            accumulativeEcpm  = new BigDecimal(0);
        }
        if (accumulativeArpu == null) {
            accumulativeArpu  = new BigDecimal(0);
        }
    }

    /**
     * Once attribution is older than 24 * 3600 * 1000 = 86,400,000 ms, this price is not
     * accumulated at all; without a user service, it is accumulated with no age check.
     */
    private void reportWithUserCheck(String tag, double price, ReportCallback callback) {
        // 用户归因超过一天后不再累计
        IUserService userService = ModuleService.getService(IUserService.class);
        if ( userService != null) {
            long diff = userService.getUserAttributionTime();
            if (System.currentTimeMillis() - diff > 24 * 3600 * 1000) {
                LogUtils.logd(logTag, Strings.decode(""));
                return;
            }
        }
        DailyEcpmReporter.getInstance().convertAndCallback(price,
                inPrice->accumulateEcpm(tag, userService, callback, inPrice));
    }

    private void accumulateEcpm(String tag, IUserService userService,
                                ReportCallback callback, BigDecimal price) {
        lock.writeLock().lock();
        try {
            LogUtils.logd(logTag, Strings.decode("") + tag);
            LogUtils.logd(logTag, Strings.decode("") + price);
            // 广告展示次数
            LogUtils.logd(logTag, Strings.decode("") + this.showCount);
            // 累计Ecpm
            LogUtils.logd(logTag, Strings.decode("") + this.accumulativeEcpm.toString());
            // 累计Arpu
            LogUtils.logd(logTag, Strings.decode("") + this.accumulativeArpu.toString());

            // 累加当前价格
            this.showCount += 1;
            // Count and sum grow with no daily reset; the cache write at the end persists them.
            this.accumulativeEcpm = this.accumulativeEcpm.add(price);
            LogUtils.logd(logTag, Strings.decode("") + this.showCount);
            LogUtils.logd(logTag, Strings.decode("") + this.accumulativeEcpm.toString());
            // ArPu = (accumulativeEcpm * 100) / 1000
            BigDecimal Arpu = this.accumulativeEcpm.multiply(
                    BigDecimal.valueOf(100L)).divide(BigDecimal.valueOf(1000L), 3, RoundingMode.UP);
            LogUtils.logd(logTag, Strings.decode("") + Arpu.toString());

            // A report needs a user service and attribution no older than one day; otherwise the
            // totals and ARPU are still updated and saved, and only the callback is skipped.
            if (userService != null) {
                long diff = userService.getUserAttributionTime();
                if (System.currentTimeMillis() - diff <= 24 * 3600 * 1000) {
                    // Example: a sum of 0.0001 gives 0.0001 * 100 / 1000 = 0.00001, which rounds
                    // up at scale 3 to 0.001; a report goes out only when this differs by
                    // compareTo from the previous ARPU.
                    if (Arpu.compareTo(this.accumulativeArpu) != 0) {
                        LogUtils.logd(logTag, Strings.decode(""));
                        if (callback != null) {
                            callback.onReport(Arpu.toString());
                        }
                    }
                } else {
                    LogUtils.logd(logTag, Strings.decode(""));
                }
            }

            LogUtils.logd(logTag, Strings.decode(""));
            // Saved whether or not a report went out, so the next call compares against it.
            this.accumulativeArpu = Arpu;

            // 使用本地缓存
            String cacheStr = CacheData.toJson(showCount,
                    accumulativeEcpm.toString(),
                    accumulativeArpu.toString());
            storage.encode(cacheKey, cacheStr);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void reportEcpm(AdLoader adLoader, ReportCallback callback){
        // adLoader must not be null; its tag and eCPM are read directly.
        reportWithUserCheck(adLoader.getTag(), adLoader.getEcpm(),
                callback);
    }

    @Override
    public void setCallback(ReportCallback callback) {

    }

    @Override
    public int getAdType() {
        return 10029;
    }

}
