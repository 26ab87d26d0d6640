/*
 * Tracks clicked ads whose app is not yet installed, and reports each click's statistics with the
 * install flag set once the package appears. add puts a record keyed by package name into a
 * concurrent map, which the constructor restores from MMKV. scheduleFlush starts a background
 * HandlerThread on first use and posts flush. flush drops expired records, reports installed ones,
 * saves the rest off-thread, and re-posts itself every minute while anything remains. retryPending
 * restarts that loop for restored records; both public entry points do nothing while install
 * checking is disabled.
 */
package com.telmeno.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.CommonCachedExecutors;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.MMKVFactory;
import unnamed.Strings;

public class InstallTracker {
    private static final String TAG = Strings.decode("");
    private static final String storageKey = Strings.decode("");
    private static final String pendingKey = Strings.decode("");
    private final MMKV store;
    /**
     * Keyed by package name, so a later click on the same package replaces the earlier record.
     */
    private final Map<String, AdClickRecord> pendingItems = new ConcurrentHashMap<>();
    private DelayedWorker flushWorker;

    public static InstallTracker getInstance(){
        return SingletonHolder.instance;
    }

    private void enqueue(AdClickInfo adClickPack) {
        AdClickRecord record = new AdClickRecord();
        String pkg = adClickPack.getPackageName();
        // Packages already present are skipped, so only clicks made before installation are
        // tracked.
        if(AppUtils.isAppInstalled(pkg)){
            LogUtils.logi(TAG, pkg + Strings.decode(""));
            return;
        }
        record.setPackageName(pkg);
        record.setClickTime(adClickPack.getClickTime());
        record.setTrackingData(GsonUtils.toJson(adClickPack.statisticsBean));
        pendingItems.put(pkg, record);
        scheduleFlush();
    }

    private void flush() {
        if(pendingItems.isEmpty()){
            LogUtils.logi(TAG, Strings.decode(""));
            return;
        }
        LogUtils.logi(TAG,Strings.decode(""));
        if(AdCoreManager.isDebugMode()){
            LogUtils.logi(TAG, Strings.decode("") + pendingItems);
        }
        Set<String> pkgs = pendingItems.keySet();
        Iterator<String> iterator = pkgs.iterator();
        ArrayList<String> donePkgs = new ArrayList<>();
        while (iterator.hasNext()){
            String pkg = iterator.next();
            // Expiry is checked first: an expired record is dropped without a report even if the
            // app is now installed.
            if(pendingItems.get(pkg).isExpired()){
                LogUtils.logi(TAG,pkg + Strings.decode(""));
                donePkgs.add(pkg);
            } else if(AppUtils.isAppInstalled(pkg)){
                LogUtils.logi(TAG,pkg + Strings.decode(""));
                String trackingData = pendingItems.get(pkg).getTrackingData();
                // A record without tracking data is still removed once its app is installed, just
                // without a report.
                if(trackingData != null) {
                    StatisticsAdBean bean = GsonUtils.fromJson(trackingData, StatisticsAdBean.class);
                    bean.setInstall(true);
                    StatisticsReporter.reportAdClickSummary(bean);
                }
                donePkgs.add(pkg);
            } else {
                LogUtils.logi(TAG,pkg + Strings.decode(""));
            }
        }
        for (String pkg: donePkgs){
            pendingItems.remove(pkg);
        }
        // Saving runs on a shared executor and serialises the whole map at that moment, so entries
        // added in the meantime may be included too.
        persistAsync();
        //发现还有没处理完的，就继续安排检查
        if(!pendingItems.isEmpty()){
            LogUtils.logi(TAG,Strings.decode(""));
            // Only remaining entries keep the loop alive; once the map is empty, no further flush
            // is posted until add or retryPending runs.
            flushWorker.scheduleDelayed(60*1000);
        } else {
            LogUtils.logi(TAG, Strings.decode(""));
        }
    }

    private void persist() {
        store.encode(pendingKey, GsonUtils.toJson(pendingItems));
    }
    private void scheduleFlush(){
        // The worker thread is created once and reused; its Handler exists before the first post
        // because getLooper waits for the thread's looper.
        if(flushWorker == null){
            Runnable runnable = () -> flush();
            flushWorker = new DelayedWorker(runnable);
            flushWorker.startWorker();
        }
        if(!pendingItems.isEmpty()) {
            LogUtils.logi(TAG,Strings.decode(""));
            // A zero-delay post replaces any pending one-minute retry, so a new click triggers an
            // immediate check.
            flushWorker.scheduleDelayed(0);
        }
    }
    private void persistAsync() {
        CommonCachedExecutors.getInstance().execute(() -> persist());
    }

    private static class DelayedWorker extends HandlerThread {
        private final Runnable task;
        private Handler handler;
        public DelayedWorker(Runnable task) {
            super(Strings.decode(""));
            this.task = task;
        }

        private void startWorker() {
            start();
            if(handler == null) {
                handler = new Handler(getLooper());
            }
        }

        private void scheduleDelayed(long delayMillis) {
            // Removing all queued callbacks first keeps at most one flush waiting on this thread.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(task, delayMillis);
        }
    }

    public void retryPending() {
        if(!AdCoreManager.getInstance().isInstallCheckEnabled()){
            LogUtils.logi(TAG, Strings.decode(""));
            return;
        }
        // There is nothing to resume when storage held no records and nothing has been added.
        if(pendingItems.isEmpty()){
            LogUtils.logi(TAG, Strings.decode(""));
            return;
        }
        scheduleFlush();
    }

    public void add(AdClickInfo adClickStatHolder){
        if(!AdCoreManager.getInstance().isInstallCheckEnabled()){
            LogUtils.logi(TAG, Strings.decode(""));
            return;
        }
        if(adClickStatHolder == null){
            return;
        }
        enqueue(adClickStatHolder);
    }

    private InstallTracker() {
        store = MMKVFactory.create(Strings.decode(""));
        // Restores the records that persist saved in an earlier run; when nothing is stored, the
        // tracker starts empty.
        String json = store.decodeString(Strings.decode(""));
        if(!TextUtils.isEmpty(json)){
            Map<String, AdClickRecord> tmp = GsonUtils.fromJson(json, new TypeToken<Map<String, AdClickRecord>>(){}.getType());
            if(tmp != null){
                pendingItems.putAll(tmp);
            }
        }
    }

    private static class SingletonHolder{
        /**
         * Holder idiom: the instance is built, and its storage read, on the first getInstance
         * call, and class initialisation makes that happen once.
         */
        private static final InstallTracker instance = new InstallTracker();
    }
}
