/*
 * Collects analytics events and routes them to several reporting back ends. Most helpers build a
 * JSONObject of fixed keys and pass it to the synchronized doStatistics. That method either hands
 * the event to the StatisticsReporter or, while the ad service reports the Android ID as disabled,
 * queues it in pendingStatistics. A later disableAndroidId(false) replays the queue and flushes
 * the StatCacheManager. Ad click, show, video and error events go to AdStatisticController
 * instead, and a few methods report through the ad service, a third-party uploader, a URL ping or
 * the UROI SDK. One shared instance comes from getIns.
 */
package com.telmeno.core.statistics;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.device.Md5Utils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.cache.StatCacheManager;
import com.telmeno.core.statistics.net.AdStatisticController;
import com.telmeno.core.statistics.third_party.ThirdPartyFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Strings;
import unnamed.UroiAdData;
import unnamed.UroiStatsReporter;

public class StatisticsManager {

    public Context context;
    /**
     * Published with double-checked locking in getIns; volatile so other threads never see a
     * half-built manager.
     */
    public static volatile StatisticsManager instance;
    /**
     * Events held back while the Android ID is disabled; created on the first held event and only
     * touched inside the two synchronized methods, so one lock guards it.
     */
    public List<PendingStatistic> pendingStatistics;
    public StatisticsReporter reporter;
    /**
     * Set by recordPageEnterFrom and consumed once: the next single-argument doPageShowStatistics
     * attaches it and resets it to null.
     */
    public static volatile String pageEnterFrom;

    /**
     * Pairs an event name with its parameters; the JSONObject is held by reference, so changes the
     * caller makes later show up when the event is replayed.
     */
    public class PendingStatistic{
        public String eventName;
        public JSONObject params;

        public PendingStatistic(String eventName, JSONObject params) {
            this.eventName = eventName;
            this.params = params;
        }
    }

    public StatisticsManager(Context context){
        // Keeps the application context rather than the caller's, since the static instance is
        // never released.
        this.context = context.getApplicationContext();
        reporter = new StatisticsReporter(this.context);
    }


    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static StatisticsManager getIns(Context context){
        if (instance == null){
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 统计
     * */
    public void doStatistics(String eventName, Map<?, ?> params) {
        try{
            // A null map becomes null params; a conversion failure is printed and the event is
            // dropped.
            doStatistics(eventName, params == null ? null: new JSONObject(params));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The ad service flag is read on every call, so each event is sent or queued by the state at
     * call time, and queued events keep their arrival order.
     */
    public synchronized void doStatistics(String eventName, JSONObject params){
        // 禁用 AndroidId 时先暂存，恢复后再补发
        if (ModuleService.getService(IModuleSceneAdService.class).isDisableAndroidId()){
            if (pendingStatistics == null){
                pendingStatistics = new ArrayList<>();
            }
            pendingStatistics.add(new PendingStatistic(eventName, params));
        }else {
            reporter.report( eventName, params);
        }
    }


    /**
     * 统计应用程序的启动
     * */
    public void doLaunchStatistics(){
        JSONObject params = new JSONObject();
        try{
            params.put(Strings.decode(""), Strings.decode(""));
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Goes through the ad service's trackEvent, not doStatistics, so this event is never
        // queued and never reaches this class's reporter.
        ModuleService.getService(IModuleSceneAdService.class).trackEvent(Strings.decode(""), params);
    }

    public void doAppStartStatistics(){
        // Sends an event with no parameters; the null passes unchanged to the reporter or the
        // queue.
        this.doStatistics(Strings.decode(""), (JSONObject) null);
    }

    public void doPlayMiniGameEven(String eventType, JSONObject jsonData){
        try{
            if (jsonData == null){
                jsonData = new JSONObject();
            }
            // Writes into the caller's own object, so the caller sees the added key afterwards; a
            // JSONException here means nothing is sent.
            jsonData.put(Strings.decode(""), eventType);
            this.doStatistics(Strings.decode(""), jsonData);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void doMiniGameEven(String eventType, JSONObject jsonData){
        try{
            if (jsonData == null){
                jsonData = new JSONObject();
            }
            // Mirrors doPlayMiniGameEven under another event name, and likewise writes into the
            // caller's object.
            jsonData.put(Strings.decode(""), eventType);
            this.doStatistics(Strings.decode(""), jsonData);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void doPopWindowName(String windowName){
        try{
            JSONObject jsonData = new JSONObject();
            jsonData.put(Strings.decode(""), windowName);
            this.doStatistics(Strings.decode(""), jsonData);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 统计打开广告配置接口.
     * @param adName 广告名
     * */
    public void doRequestAdConfigStatistic(String adName){
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put(Strings.decode(""), adName);
            doStatistics(Strings.decode(""), jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void doAdLoadErrorStatistic(int result, String adName, String sceneName, String timeInterval){
        try{
            JSONObject jsonData = new JSONObject();
            jsonData.put(Strings.decode(""), result);
            jsonData.put(Strings.decode(""), adName);
            jsonData.put(Strings.decode(""), sceneName);
            // The interval is only added when non-empty, so the key is absent rather than blank.
            if (!TextUtils.isEmpty(timeInterval)){
                jsonData.put(Strings.decode(""), timeInterval);
            }
            this.doStatistics(Strings.decode(""), jsonData);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }


    public void doWidgetEvent(String name, String sceneName){
        JSONObject jsonData = new JSONObject();
        try{
            jsonData.put(Strings.decode(""), name);
            jsonData.put(Strings.decode(""), sceneName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent outside the try, so a failed put still sends whatever keys were added before it.
        this.doStatistics(Strings.decode(""), jsonData);
    }

    public void doAdRequestStatistic(int action, SceneAdRequest adRequest, String adName, String sceneName, long holdTime, Map<String, Object> extra){
        try{
            JSONObject jsonData = new JSONObject();
            jsonData.put(Strings.decode(""), action);
            // adRequest must be non-null: a NullPointerException here is not caught by the
            // JSONException handler.
            jsonData.put(Strings.decode(""), adRequest.getAdProductId());
            jsonData.put(Strings.decode(""), adName);
            jsonData.put(Strings.decode(""), sceneName);
            jsonData.put(Strings.decode(""), adRequest.getActivityEntrance());
            jsonData.put(Strings.decode(""), adRequest.getActivitySource());
            WxUserLoginResult sResult = ModuleService.getService(IUserService.class).getWxUserInfo();
            // With no user info the city is null, and JSONObject.put with a null value removes the
            // key instead of storing null.
            String city = sResult != null ? sResult.getCurrentCity() : null;
            jsonData.put(Strings.decode(""), city);
            // Zero or negative hold times are left out.
            if (holdTime > 0) {
                jsonData.put(Strings.decode(""), holdTime);
            }
            if(extra != null) {
                // Extra entries are written last, so one whose key matches a fixed key replaces
                // that value.
                for(Map.Entry<String, Object> entry : extra.entrySet()) {
                    jsonData.put(entry.getKey(), entry.getValue());
                }
            }
            this.doStatistics(Strings.decode(""), jsonData);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void doAdClickStatistics(SceneAdRequest adRequest, String node, String adName, int errorCode, @Nullable Map<String, Object> extra){
        // This and the other ad statistics delegate straight to AdStatisticController and do not
        // pass through this class's pending queue.
        AdStatisticController.getInstance(context).adClicked(adRequest, node, adName, errorCode, extra);
    }

    public void doAdClickStatistics(SceneAdRequest adRequest, String node, String adName, int errorCode, @Nullable Map<String, Object> extra, Map<String, Object> adClickLocationMap){
        AdStatisticController.getInstance(context).adClicked(adRequest, node, adName, errorCode, extra,adClickLocationMap);
    }

    public void doAdVideoStatistics(String node, String adName, String reason, int errorCode, @Nullable Map<String, Object> extra){
        AdStatisticController.getInstance(context).adVideo(node, adName, reason, errorCode, extra);
    }

    public void doAdShowStatistics(SceneAdRequest adRequest, String node, String adName, int errorCode, @Nullable Map<String, Object> extra){
        AdStatisticController.getInstance(context).adShowed(adRequest, node, adName, errorCode, extra);
    }

    public void doAdShowStatistics(SceneAdRequest adRequest, String node, String adName, int errorCode, @Nullable Map<String, Object> extra, Map<String, Object> adShowLocationMap){
        AdStatisticController.getInstance(context).adShowed(adRequest, node, adName, errorCode, extra, adShowLocationMap);
    }

    public void doAdErrorStat(int ad_action, String adName, String sceneName, String errorMsg, String timeInterval){
        AdStatisticController.getInstance(context).adErrorStat(ad_action, adName, sceneName, errorMsg, timeInterval);
    }

    /**
     * 埋点统计页面显示
     */
    public void doPageShowStatistics(String pageName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Strings.decode(""), pageName);
            // Consumed after one use, so a later page shown without a new recordPageEnterFrom call
            // carries no source.
            if (!TextUtils.isEmpty(pageEnterFrom)) {
                jsonObject.put(Strings.decode(""), pageEnterFrom);
                pageEnterFrom = null;
            }
            this.doStatistics(Strings.decode(""), jsonObject);
            // The same object also goes to the third-party uploader, which runs even when
            // doStatistics is holding the event back.
            ThirdPartyFactory.getStatistics().execUpload(context,Strings.decode(""),jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Unlike the single-argument form, this one neither reads nor clears pageEnterFrom.
     */
    public void doPageShowStatistics(String pageName, String action) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Strings.decode(""), pageName);
            if (!TextUtils.isEmpty(action)){
                jsonObject.put(Strings.decode(""), action);
            }
            this.doStatistics(Strings.decode(""), jsonObject);
            ThirdPartyFactory.getStatistics().execUpload(context,Strings.decode(""),jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 埋点统计页面隐藏
     */
    public void doPageHideStatistics(String pageName, long duration) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Strings.decode(""), pageName);
            // Stored as a long; the unit is whatever the caller measured.
            jsonObject.put(Strings.decode(""), duration);
            doStatistics(Strings.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计点击事件
     * */
    public void doClickStatistics(String enterFrom, String scenKey, String action){
        // A click with no scene key produces no event; action and source are optional and only
        // added when non-empty.
        if (TextUtils.isEmpty(scenKey)){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Strings.decode(""), scenKey);
            if (!TextUtils.isEmpty(action)){
                jsonObject.put(Strings.decode(""), action);
            }
            if (!TextUtils.isEmpty(enterFrom)){
                jsonObject.put(Strings.decode(""), enterFrom);
            }
            this.doStatistics(Strings.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计打开活动次数
     */
    public void uploadActivityShow(String action, String activityPath) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Strings.decode(""), action);
            jsonObject.put(Strings.decode(""), activityPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent after the try like doWidgetEvent, so a failed put does not stop the event.
        doStatistics(Strings.decode(""), jsonObject);
        if (ActivityShowRegistry.instance == null) {
            ActivityShowRegistry.instance = new ActivityShowRegistry();
        }
        // Records the path in the shared registry, creating the registry on first use.
        ActivityShowRegistry.instance.activityPaths.add(activityPath);
        if (ActivityShowRegistry.instance == null) {
            ActivityShowRegistry.instance = new ActivityShowRegistry();
        }
        ActivityShowRegistry registry = ActivityShowRegistry.instance;
        Context appContext = AdCoreManager.getContext();
        // 活动路径为空或未登记时给出警告
        if (TextUtils.isEmpty(activityPath) || !registry.activityPaths.contains(activityPath)) {
            LogUtils.logw(null, appContext.getResources().getString(R.string.activity_show_invalid_activity, activityPath));
        }
    }


    public void uploadPackages(){

    }

    /**
     * Only the next single-argument page-show event picks this value up.
     */
    public static void recordPageEnterFrom(String enterFrom){
        StatisticsManager.pageEnterFrom = enterFrom;
    }

    /**
     * Parses launchParam as a JSON object, finds or creates its nested object and writes the
     * source fields into it. The new nested object is attached before filling, which works because
     * the same reference is filled afterwards. Any failure, such as text that is not a JSON
     * object, returns launchParam unchanged.
     */
    public static String addEnterFromToLaunchParam(String launchParam, String enterFrom, String source){
        try{
            JSONObject ret = new JSONObject(launchParam);
            JSONObject extras = ret.optJSONObject(Strings.decode(""));
            if (extras == null){
                extras = new JSONObject();
                ret.put(Strings.decode(""), extras);
            }
            extras.put(Strings.decode(""), enterFrom);
            extras.put(Strings.decode(""), source);
            return ret.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return launchParam;
    }

    public void init(){
        StatCacheManager cacheManager = StatCacheManager.getInstance(context);
        // Registers a StatCacheCallback with the shared cache manager.
        cacheManager.setCallback(new StatCacheCallback(null));
    }

    /**
     * Passing true does nothing here, since the disabled state itself is read from the ad service.
     * Passing false replays held events in their original order through doStatistics, which can
     * re-enter because both methods lock this same instance. It then empties the queue and flushes
     * the cache manager.
     */
    public synchronized void disableAndroidId(boolean isDisable){
        if (!isDisable){
            // 恢复后补发暂存的统计
            if (pendingStatistics != null){
                for (PendingStatistic p : pendingStatistics){
                    doStatistics( p.eventName, p.params);
                }
                pendingStatistics.clear();
            }
            StatCacheManager.getInstance(context).flush();
        }
    }

    public void uploadAdShowStatisticsToKuaiShou(String ksRequestId, long showTime) {
        // Needs a non-empty request id and a positive show time in milliseconds; otherwise it logs
        // a warning and returns.
        if (TextUtils.isEmpty(ksRequestId) || showTime <= 0) {
            LogUtils.logw(null, Strings.decode(""));
            return;
        }
        Calendar show = Calendar.getInstance();
        show.setTimeInMillis(showTime);
        Calendar now = Calendar.getInstance();
        // Compares year and day of year in the device's default time zone; a show at 23:59 checked
        // at 00:01 the next day counts as a different day and is dropped.
        boolean sameDay = show.get(Calendar.YEAR) == now.get(Calendar.YEAR) && show.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        if (!sameDay){
            LogUtils.logw(null, Strings.decode(""));
            return;
        }

        // The request id is itself a URL; two encoded query parameters are appended, the second
        // being the current time in milliseconds, and the result is pinged through the reporter.
        Uri uriShowKuaiShou = Uri.parse(ksRequestId);
        Uri.Builder builderKuaiShouShowReport = uriShowKuaiShou.buildUpon();
        builderKuaiShouShowReport.appendQueryParameter(Strings.decode(""), Strings.decode(""));
        builderKuaiShouShowReport.appendQueryParameter(Strings.decode(""), String.valueOf(System.currentTimeMillis()));
        uriShowKuaiShou = builderKuaiShouShowReport.build();
        String ksReport= uriShowKuaiShou.toString();
        LogUtils.logi(null, Strings.decode("") + ksReport);
        reporter.reportUrl(ksReport);
    }

    public void uploadStatisticsToCSJ(String adName, @NonNull String adSlotId, @NonNull UROIAdEnum.Operate operate,
                                      @NonNull String adSdkName, @Nullable Double ecpm, @Nullable String adRespContent) {
        IModuleSceneAdService adService = ModuleService.getService(IModuleSceneAdService.class);
        // Nothing is reported until the ad service says the UROI SDK has been initialized.
        if (!adService.hasCsjUroiSdkInit()) {
            return;
        }
        UroiAdData.Builder adDataBuilder = new UroiAdData.Builder().setAdSlotId(adSlotId).setOperate(operate);
        UROIAdEnum.ADN adn;
        // Maps the SDK name to an ad network by exact string match; null or any unmatched name
        // becomes other.
        if (Strings.decode("").equals(adSdkName)) {
            adn = UROIAdEnum.ADN.bytedance_pangle;
        } else if (Strings.decode("").equals(adSdkName)) {
            adn = UROIAdEnum.ADN.gdt;
        } else if (Strings.decode("").equals(adSdkName)) {
            adn = UROIAdEnum.ADN.baidu;
        } else {
            adn = UROIAdEnum.ADN.other;
        }
        adDataBuilder.setAdn(adn);
        adDataBuilder.setAdShow(operate == UROIAdEnum.Operate.ad_show);
        adDataBuilder.setAdName(adName);
        adDataBuilder.setSdkVersion(String.valueOf(adService.getSDKVersionCode()));
        // Only an MD5 digest of the ad response is sent, and only when the response is non-empty.
        if (!TextUtils.isEmpty(adRespContent)) {
            adDataBuilder.setAdContentMd5(Md5Utils.MD5Encode(adRespContent));
        }
        // Price data applies only to clicks and shows. A missing or zero eCPM marks the price
        // unknown, and null is checked first so unboxing cannot fail. Otherwise the eCPM is sent
        // as text, for example 12.5 becomes "12.5".
        if (operate == UROIAdEnum.Operate.ad_click || operate == UROIAdEnum.Operate.ad_show) {
            if (ecpm == null || ecpm == 0.0d) {
                adDataBuilder.setUnionType(UROIAdEnum.UnionType.unknown_price);
            } else {
                adDataBuilder.setUnionType(UROIAdEnum.UnionType.waterfall_target);
                adDataBuilder.setEcpm(String.valueOf(ecpm));
            }
        }
        UroiStatsReporter.report(adDataBuilder.build());
    }
}
