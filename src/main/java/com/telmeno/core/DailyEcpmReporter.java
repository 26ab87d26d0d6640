/*
 * Accumulates the eCPM of shown ads for the current calendar day, turns the running sum into an
 * ARPU figure and hands it to a ReportCallback when it changes. reportEcpm converts the loader's
 * price to a BigDecimal through convertAndCallback and ends in accumulateEcpm. That method resets
 * the totals on a new day, adds the price, recomputes ARPU and saves count, sums and day as JSON
 * in MMKV. One shared instance holds the totals, which the constructor restores from storage, and
 * a write lock serializes updates.
 */
package com.telmeno.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.Strings;

/**
 * 每日Ecpm
 */
public class DailyEcpmReporter implements EcpmReporter{

    private final static String logTag = Strings.decode("");

    private final static String storageKey =  Strings.decode("");
    private final static String dateKey =  Strings.decode("");

    private final static String cacheKey =  Strings.decode("");

    /**
     * Only the write side is used; it makes each read-add-report-persist step atomic across
     * threads.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Produces the day stamps that isSameDay and isFirstShowToday compare; SimpleDateFormat is not
     * thread-safe, and its uses inside accumulateEcpm run under the write lock.
     */
    private final SimpleDateFormat dateFormat =
            new SimpleDateFormat(Strings.decode(""), Locale.getDefault());

    /**
     * Sums are stored as strings so the BigDecimal values survive the JSON round trip exactly;
     * cacheDayArpu holds the formatted day of the last update.
     */
    private static class CacheData {
        @JSONField(name = "currentAdShowCount")
        public int showCount;

        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;

        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;

        @JSONField(name = "cacheDayARPU")
        public String cacheDayArpu;

        public static String toJson(int showCount,
                                    String accumulativeEcpm,
                                    String accumulativeArpu,
                                    String cacheDayArpu) {
            CacheData data  = new CacheData();
            data.showCount = showCount;
            data.accumulativeEcpm = accumulativeEcpm;
            data.accumulativeArpu = accumulativeArpu;
            data.cacheDayArpu = cacheDayArpu;
            return JSON.toJSONString(data);
        }
    }

    private MMKV storage = MMKVUtils.mmkvWithID(
            Strings.decode(""));

    private BigDecimal accumulativeEcpm = null;

    private BigDecimal accumulativeArpu = null;

    private int showCount = 0;

    /**
     * Formatted day of the last update; null or empty makes isSameDay false, so the next report
     * starts again from zero.
     */
    private String cacheDay = null;

    /**
     * A missing entry, or one that fastjson parses to null, leaves showCount at 0 and both sums at
     * zero.
     */
    private DailyEcpmReporter() {
        String cacheStr = storage.getString(
                Strings.decode(""), null);
        if (!TextUtils.isEmpty(cacheStr)) {
            CacheData data = JSON.parseObject(cacheStr, CacheData.class);
            if (data != null) {
                showCount = data.showCount;
                accumulativeEcpm = new BigDecimal(data.accumulativeEcpm);
                accumulativeArpu = new BigDecimal(data.accumulativeArpu);
                cacheDay = data.cacheDayArpu;
            }
        }
        if (accumulativeEcpm == null) {
            accumulativeEcpm  = new BigDecimal(0);
        }
        if (accumulativeArpu == null) {
            accumulativeArpu  = new BigDecimal(0);
        }
    }

    public interface BigDecimalCallback {
        void accept(BigDecimal price);
    }

    /**
     * BigDecimal.valueOf uses the double's shortest decimal string, so 0.1 stays 0.1 instead of
     * its binary expansion; the callback runs at once on the caller's thread, and the other
     * reporters reuse this method.
     */
    public void convertAndCallback(double price, BigDecimalCallback callback) {
        // 直接使用原始价格
        BigDecimal bigDecimalPrice = BigDecimal.valueOf(price);
        callback.accept(bigDecimalPrice);
    }

    private static class InstanceHolder {
        private static final DailyEcpmReporter instance =
                new DailyEcpmReporter();
    }

    @Override
    public void setCallback(ReportCallback callback) {

    }

    public static DailyEcpmReporter getInstance() {
        return InstanceHolder.instance;
    }

    private void convertAndAccumulate(String tag,
                                      double price,
                                      ReportCallback callback) {
        convertAndCallback(price, inPrice -> accumulateEcpm(tag, callback, inPrice));
    }

    private boolean isSameDay(String cacheDay) {
        if (TextUtils.isEmpty(cacheDay)) {
            return false;
        }
        return cacheDay.equals(
                dateFormat.format(System.currentTimeMillis()));
    }

    private void accumulateEcpm(String tag,
                                ReportCallback callback, BigDecimal price) {
        lock.writeLock().lock();
        try {
            LogUtils.logd(logTag, Strings.decode("") + tag);
            LogUtils.logd(logTag, Strings.decode("") + price);
            // If no day is recorded or the day differs, the count and both sums restart at zero
            // before this price is added.
            if (!isSameDay(cacheDay)) {
                this.showCount = 0;
                this.accumulativeEcpm = new BigDecimal(0);
                this.accumulativeArpu = new BigDecimal(0);
            }

            // 当前日期的广告展示次数
            LogUtils.logd(logTag, Strings.decode("") + this.showCount);
            // 当前日期的累计Ecpm
            LogUtils.logd(logTag, Strings.decode("") + this.accumulativeEcpm.toString());
            // 当前日期的累计Arpu
            LogUtils.logd(logTag, Strings.decode("") + this.accumulativeArpu.toString());

            // 累加当前价格
            this.showCount += 1;
            // Example: a sum of 12.5 plus a price of 3.0 gives 15.5, so ARPU = 15.5 * 100 / 1000 =
            // 1.550; with scale 3 and RoundingMode.UP, a sum of 0.0001 gives 0.001.
            this.accumulativeEcpm = this.accumulativeEcpm.add(price);
            LogUtils.logd(logTag, Strings.decode("") + this.showCount);
            LogUtils.logd(logTag, Strings.decode("") + this.accumulativeEcpm.toString());
            // ArPu = (accumulativeEcpm * 100) / 1000
            BigDecimal Arpu = this.accumulativeEcpm.multiply(
                    BigDecimal.valueOf(100L)).divide(
                    BigDecimal.valueOf(1000L), 3, RoundingMode.UP);
            LogUtils.logd(logTag, Strings.decode("") + Arpu.toString());

            // A report goes out only on the day the first show was recorded; on later days the
            // ARPU is still computed and saved but not passed on.
            if (isFirstShowToday()) {
                // 首次记录的日期为今天时才上报结果

                LogUtils.logd(logTag, Strings.decode(""));
                // compareTo ignores scale, so a restored 1.550 and a new 1.550, or 0 and 0.000,
                // count as equal and send no report.
                if (Arpu.compareTo(this.accumulativeArpu) != 0) {
                    LogUtils.logd(logTag, Strings.decode(""));
                    if (callback != null) {
                        callback.onReport(Arpu.toString());
                    }
                }
            } else {
                LogUtils.logd(logTag, Strings.decode(""));
            }
            LogUtils.logd(logTag, Strings.decode(""));
            // Saved whether or not a report went out, so the next call compares against the latest
            // value.
            this.accumulativeArpu = Arpu;

            cacheDay = dateFormat.format(System.currentTimeMillis());
            // 使用本地缓存
            String cacheStr = CacheData.toJson(showCount,
                    accumulativeEcpm.toString(),
                    accumulativeArpu.toString(),
                    cacheDay);
            storage.putString(cacheKey, cacheStr);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * The first-show day is written only when absent, so it keeps the first day ever recorded and
     * this returns false on every later day.
     */
    private boolean isFirstShowToday() {
        String dateStr = storage.getString(dateKey, null);
        if (TextUtils.isEmpty(dateStr)) {
            // 第一次展示该广告
            storage.putString(dateKey,
                    dateFormat.format(System.currentTimeMillis()));
            return true;
        }
        return dateStr.equals(dateFormat.format(System.currentTimeMillis()));
    }

    @Override
    public void reportEcpm(AdLoader adLoader, ReportCallback callback){
        // A null loader is ignored and produces no callback.
        if (adLoader == null) return;
        convertAndAccumulate(adLoader.getTag(), adLoader.getEcpm(),
                callback);
    }

    @Override
    public int getAdType(){
        return 10;
    }
}
