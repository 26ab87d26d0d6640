/*
 * Builds and records advertising statistics events: ad requests, source requests, pool fills,
 * impressions, clicks, closes, rewards, configuration results and load details. Each public static
 * report method copies fields from a StatisticsAdBean or AdStatisticsInfo into a fresh JSONObject
 * through shared helpers such as putAdFields, putPositionFields and putEventData. The object then
 * goes to the singleton's uploadEvent or cacheEvent. Both call buildReportJson, which layers the
 * object over device-wide common parameters that are captured once, and then save the result
 * through StatisticsEventController. uploadEvent also forwards two particular event names to a
 * third-party statistics backend.
 */
package com.telmeno.core;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.JsonUtils;
import com.telmeno.core.adcore.ad.controller.StatisticsEventController;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.config.AdLoaderConfig;
import com.telmeno.core.adcore.ad.statistics.bean.AdStatisticsInfo;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsEventBean;
import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.SceneUtil;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.sensorsdata.StatisticsDataAUtils;
import com.telmeno.core.statistics.third_party.ThirdPartyFactory;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NetworkTypeResolver;
import unnamed.Strings;

/**
 * All reporting goes through one lazily created instance that holds the device parameters; the
 * public entry points are static and reach it through getInstance.
 */
public class StatisticsReporter {
    /**
     * Log tag used for the debug JSON dumps in buildReportJson and reportSourceRequest; nothing in
     * this class assigns it.
     */
    public static String logTag;
    /**
     * Device and app parameters gathered once when the singleton is constructed; the map is
     * unmodifiable, and buildReportJson copies it into a new JSONObject for each event, so no
     * event can change it.
     */
    private final Map<String, Object> commonParams;

    /**
     * Maps an error code to the messages that shouldSkipError matches for that code. An empty
     * value covers every message for the code; otherwise the value is either a single message or
     * several joined by a separator.
     */
    private static final Map<Integer, String> errorCodes = new HashMap<>();

    static {
        // The table is filled once in the static initializer and only read afterwards, by
        // shouldSkipError.
        errorCodes.put(310001,
                Strings.decode(""));
        errorCodes.put(40021, Strings.decode(""));
        errorCodes.put(40006,
                Strings.decode(""));
        errorCodes.put(40004, Strings.decode(""));
        errorCodes.put(40003,
                Strings.decode(""));
        errorCodes.put(20001,
                Strings.decode(""));

        errorCodes.put(6000, Strings.decode(""));
        errorCodes.put(5004, Strings.decode(""));
        errorCodes.put(200, "");
    }

    /**
     * Private so the only instance is the one InstanceHolder creates; building it queries the
     * Context, the PackageManager and the display, so AdCoreManager must already have a context.
     */
    private StatisticsReporter() {
        commonParams = buildCommonParams();
    }

    /**
     * Initialization-on-demand holder: the JVM initializes this class, and so builds the instance,
     * on the first getInstance call, and class initialization runs only once even when threads
     * race.
     */
    private static class InstanceHolder {
        private static final StatisticsReporter INSTANCE = new StatisticsReporter();
    }

    /**
     * Used only by the static report methods; the first call triggers buildCommonParams.
     */
    private static StatisticsReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 组请求参数
     */
    private JSONObject buildReportJson(String event, JSONObject jsonObject) throws JSONException {
        // Starts each event from a fresh copy of the common parameters, so per-event keys added
        // below never leak into the shared map or into other events.
        JSONObject jsonObjectCopy = new JSONObject(commonParams);
        // The network type is read on every event rather than stored with the common parameters,
        // because it can change while the app runs.
        String netType = NetworkTypeResolver.getNetworkType(AdCoreManager.getContext());
        jsonObjectCopy.put(Strings.decode(""), netType);
        IUserService userService = ModuleService.getService(IUserService.class);
        // The city of the logged-in WeChat user, or null when there is no login result.
        WxUserLoginResult result = userService.getWxUserInfo();
        String currentCity = result != null ? result.getCurrentCity() : null;
        jsonObjectCopy.put(Strings.decode(""), currentCity);
        // java.sql.Timestamp.toString gives a local-time string with fractional seconds, for
        // example "2000-01-02 03:04:05.678".
        String sensorsTime = new Timestamp(System.currentTimeMillis()).toString();
        jsonObjectCopy.put(Strings.decode(""), sensorsTime);
        // Combines the event's own fields with the copy, and the copy is what gets returned and
        // saved. Keys put before this call hold the defaults.
        StatisticsDataAUtils.mergeJson(jsonObject, jsonObjectCopy);

        // True only when the network type string equals one particular decoded value; the result
        // is stored as its own boolean field.
        boolean containSimcard = netType.equals(Strings.decode(""));
        jsonObjectCopy.put(Strings.decode(""), containSimcard);
        // These three keys are written after the merge, so the merge cannot replace them.
        jsonObjectCopy.put(Strings.decode(""), netType);
        jsonObjectCopy.put(Strings.decode(""), true);

        // Debug builds pretty-print each event wrapped as an object keyed by the event name.
        if (AdCoreManager.isDebug()) {
            JSONObject object = new JSONObject();
            // Events whose name has this prefix are logged with only their own fields; every other
            // event is logged with the full merged payload.
            if (event.startsWith(Strings.decode(""))) {
                object.put(event, jsonObject);
            } else {
                object.put(event, jsonObjectCopy);
            }
            LogUtils.logd(logTag, JsonUtils.formatJson(object.toString()));
        }
        // Returned to uploadEvent or cacheEvent, which save it; a JSONException from any put above
        // reaches those callers instead.
        return jsonObjectCopy;
    }

    /**
     * 广告请求上报
     */
    public static void reportAdRequest(StatisticsAdBean bean) {
        // A null bean produces no event.
        if (bean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Position and ad identity fields come first; the timing fields follow.
            putAdFields(bean, jsonObject);
            jsonObject.put(Strings.decode(""), bean.getStartRequestTime()); //开始请求时间
            jsonObject.put(Strings.decode(""), bean.getFinishRequestTime()); //返回广告时间
            jsonObject.put(Strings.decode(""), bean.getAdRequestTake()); //用时
            // Extra event data attached to the bean is merged in last, after all fixed fields.
            putEventData(jsonObject, bean);
            // A JSONException thrown by any put stops the event here, so nothing partial is
            // uploaded.
            StatisticsReporter.getInstance().uploadEvent(Strings.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告加载耗时
     */
    public static void reportAdRequestWithIndex(StatisticsAdBean bean, int requestTimesIndex) {
        if (bean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            putAdFields(bean, jsonObject);
            jsonObject.put(Strings.decode(""), bean.getStartRequestTime()); //开始请求时间
            jsonObject.put(Strings.decode(""), bean.getFinishRequestTime()); //返回广告时间
            jsonObject.put(Strings.decode(""), bean.getAdRequestTake()); //用时
            // Same payload as reportAdRequest plus the caller's request count.
            jsonObject.put(Strings.decode(""), requestTimesIndex); //请求次数
            putEventData(jsonObject, bean);
            StatisticsReporter.getInstance().uploadEvent(Strings.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * 广告请求的源广告的耗时
     */
    public static void reportSourceRequest(StatisticsAdBean bean, int err_code, String err_msg) {
        if (bean == null) {
            return;
        }
        // When the bean is not flagged for source-request upload, debug builds only log the
        // payload (without event data) and the method returns without saving anything.
        if (!bean.isSourceRequestUpload()) {
            if (AdCoreManager.isDebug()) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    putAdFields(bean, jsonObject);
                    jsonObject.put(Strings.decode(""), err_code);
                    jsonObject.put(Strings.decode(""), err_msg);
                    jsonObject.put(Strings.decode(""), bean.getStartRequestTime()); //开始请求时间
                    jsonObject.put(Strings.decode(""), bean.getFinishRequestTime()); //返回时间

                    jsonObject.put(Strings.decode(""), bean.getAdRequestTake()); //用时
                    // The price and material timings are included only when positive, so a value
                    // of 0 or a negative sentinel leaves the key out.
                    if (bean.getS2SRequestPriceTake() > 0) {
                        jsonObject.put(Strings.decode(""), bean.getS2SRequestPriceTake()); //价格请求用时
                    }
                    if (bean.getS2SRequestMaterialTake() > 0) {
                        jsonObject.put(Strings.decode(""), bean.getS2SRequestMaterialTake()); //物料请求用时
                    }

                    // Wraps the payload under a second decoded key next to a decoded label, purely
                    // for the log line.
                    JSONObject object = new JSONObject();
                    object.put(Strings.decode(""), Strings.decode(""));
                    object.put(Strings.decode(""), jsonObject);
                    LogUtils.logd(logTag, JsonUtils.formatJson(object.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // This return is the only exit on the not-flagged path, in debug and release builds
            // alike.
            return;
        }
        // The extra filtering below applies only to one strategy type; any other type goes
        // straight to the upload at the end. A null strategy type would throw here.
        String stgType = bean.getStgType();
        if (stgType.equals(Strings.decode(""))) {
            String priority = bean.getPriority();
            // When priority equals a particular decoded value, the error filter is bypassed: an
            // info line is logged and the event is uploaded.
            if (!Strings.decode("").equals(priority)) {
                // When shouldSkipError returns false, the event is only debug-logged and not
                // saved. When it returns true because the code and message match errorCodes,
                // execution falls through to the upload below.
                if (!shouldSkipError(err_code, err_msg)) {
                    if (AdCoreManager.isDebug()) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            putAdFields(bean, jsonObject);
                            jsonObject.put(Strings.decode(""), err_code);
                            jsonObject.put(Strings.decode(""), err_msg);
                            jsonObject.put(Strings.decode(""), bean.getStartRequestTime()); //开始请求时间
                            jsonObject.put(Strings.decode(""), bean.getFinishRequestTime()); //返回时间

                            jsonObject.put(Strings.decode(""), bean.getAdRequestTake()); //用时
                            if (bean.getS2SRequestPriceTake() > 0) {
                                jsonObject.put(Strings.decode(""), bean.getS2SRequestPriceTake()); //价格请求用时
                            }
                            if (bean.getS2SRequestMaterialTake() > 0) {
                                jsonObject.put(Strings.decode(""), bean.getS2SRequestMaterialTake()); //物料请求用时
                            }

                            JSONObject object = new JSONObject();
                            object.put(Strings.decode(""), Strings.decode(""));
                            object.put(Strings.decode(""), jsonObject);
                            LogUtils.logd(logTag, JsonUtils.formatJson(object.toString()));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Ends the path taken when shouldSkipError returned false.
                    return;
                }
            } else {
                // No return follows, so execution continues to the upload.
                LogUtils.logi(logTag, Strings.decode(""));
            }
        }

        // Reached when the bean is flagged for upload and either the strategy type differs, the
        // priority bypass applied, or shouldSkipError returned true.
        JSONObject jsonObject = new JSONObject();
        try {
            putAdFields(bean, jsonObject);
            jsonObject.put(Strings.decode(""), err_code);
            jsonObject.put(Strings.decode(""), err_msg);
            jsonObject.put(Strings.decode(""), bean.getStartRequestTime()); //开始请求时间
            jsonObject.put(Strings.decode(""), bean.getFinishRequestTime()); //返回时间

            jsonObject.put(Strings.decode(""), bean.getAdRequestTake()); //用时
            if (bean.getS2SRequestPriceTake() > 0) {
                jsonObject.put(Strings.decode(""), bean.getS2SRequestPriceTake()); //价格请求用时
            }
            if (bean.getS2SRequestMaterialTake() > 0) {
                jsonObject.put(Strings.decode(""), bean.getS2SRequestMaterialTake()); //物料请求用时
            }
            // Unlike the debug-only payloads above, the uploaded one also carries the bean's extra
            // event data.
            putEventData(jsonObject, bean);
            StatisticsReporter.getInstance().uploadEvent(Strings.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告填充
     */
    public static void reportAdPoolDetail(StatisticsAdBean bean, long finiishTime, long insertPlacementTime, long fillAdTime) {
        // There is no null check, so callers must pass a non-null bean. Instead of putAdFields
        // this writes a pool-oriented set of fields after the position fields.
        JSONObject jsonObject = new JSONObject();
        try {
            putPositionFields(bean, jsonObject);
            jsonObject.put(Strings.decode(""), bean.getSourceId());
            jsonObject.put(Strings.decode(""), bean.getPlacementId());
            jsonObject.put(Strings.decode(""), bean.getStgId());
            jsonObject.put(Strings.decode(""), bean.getStgName());
            jsonObject.put(Strings.decode(""), bean.getCrowdId());
            jsonObject.put(Strings.decode(""), bean.getAdModule());
            jsonObject.put(Strings.decode(""), bean.getAdModuleName());
            jsonObject.put(Strings.decode(""), bean.getStgType());
            // Both the eCPM and the revealed eCPM are written as the bean reports them, with no
            // sentinel check.
            jsonObject.put(Strings.decode(""), bean.getAdEcpm()); //展示成本 eCPM

            jsonObject.put(Strings.decode(""), bean.getAdEcpmReveal());

            jsonObject.put(Strings.decode(""), bean.getFillCount());// 填充广告数量
            jsonObject.put(Strings.decode(""), bean.getUnitRequestNum());
            jsonObject.put(Strings.decode(""), bean.getUnitRequestType());
            jsonObject.put(Strings.decode(""), bean.getPriority()); //优先级
            jsonObject.put(Strings.decode(""), bean.getWeight()); //权重
            jsonObject.put(Strings.decode(""), bean.getStratifyBestWaiting()); //分层竞排等待时间
            jsonObject.put(Strings.decode(""), finiishTime); // 完成时间
            jsonObject.put(Strings.decode(""), insertPlacementTime); // 填充单元时间
            jsonObject.put(Strings.decode(""), fillAdTime); // 填充广告时间
            jsonObject.put(Strings.decode(""), bean.getSessionId()); // session id


            jsonObject.put(Strings.decode(""), bean.isUseLocalStg());
            jsonObject.put(Strings.decode(""), bean.getCachePlacementId());
            jsonObject.put(Strings.decode(""), bean.getCacheSourceId());
            // -1 marks an unknown cached or current eCPM, and the key is then left out; 0 is still
            // reported.
            if (bean.getCachePlacementEcpm() != -1) {
                jsonObject.put(Strings.decode(""), bean.getCachePlacementEcpm());
            }
            jsonObject.put(Strings.decode(""), bean.getCachePlacementPriority());

            jsonObject.put(Strings.decode(""), bean.getCurrentPlacementId());
            jsonObject.put(Strings.decode(""), bean.getCurrentSourceId());
            if (bean.getCurrentPlacementEcpm() != -1) {
                jsonObject.put(Strings.decode(""), bean.getCurrentPlacementEcpm());
            }
            jsonObject.put(Strings.decode(""), bean.getCurrentPlacementPriority());
            // Cache time is reported only when positive.
            if (bean.getCacheTake() > 0) {
                jsonObject.put(Strings.decode(""), bean.getCacheTake());
            }

            // The limit type is always written, with 0 or 7 as set by applyLimitConfig; the limit
            // details below appear only when non-empty.
            jsonObject.put(Strings.decode(""), bean.getLimitType());
            if (!TextUtils.isEmpty(bean.getLimitStg())) {
                jsonObject.put(Strings.decode(""), bean.getLimitStg());
            }
            if (bean.getLimitAdId() != null && bean.getLimitAdId().size() > 0) {
                jsonObject.put(Strings.decode(""), bean.getLimitAdId());
            }
            if (bean.getLimitPlatform() != null && bean.getLimitPlatform().size() > 0) {
                jsonObject.put(Strings.decode(""), bean.getLimitPlatform());
            }
            if (!TextUtils.isEmpty(bean.getMSessionId())) {
                jsonObject.put(Strings.decode(""), bean.getMSessionId()); // session id
            }
            jsonObject.put(Strings.decode(""), bean.getPreloadType());

            // putLimitFields runs after the explicit limit puts above and writes from the same
            // bean getters.
            putLimitFields(jsonObject, bean);
            // putLimitFields and putEventData both come before the upload, so any JSONException
            // from them also skips the event.
            putEventData(jsonObject, bean);
            StatisticsReporter.getInstance().uploadEvent(Strings.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies ad-limit settings from a position config onto the bean so later reports carry them. A
     * non-empty limit strategy sets limit type 7 and an empty one sets 0, so the type always ends
     * up reset. Ad-id and platform lists are copied only when non-empty, so an empty config list
     * leaves whatever the bean already had.
     */
    public static void applyLimitConfig(StatisticsAdBean bean, PositionConfigBean config) {
        if (!TextUtils.isEmpty(config.getLimitStg())) {
            LogUtils.logi(Strings.decode(""), Strings.decode("") + config.getLimitStg());
            bean.setLimitStg(config.getLimitStg());
            // This is the only place in the class where the limit type is set; reportAdPoolDetail
            // writes it out unconditionally.
            bean.setLimitType(7);
        } else {
            bean.setLimitType(0);
        }
        // The list is logged only in debug builds, serialized with fastjson.
        if (config.getLimitAdId() != null && config.getLimitAdId().size() > 0) {
            if (AdCoreManager.isDebug()) {
                LogUtils.logi(Strings.decode(""), Strings.decode("") + JSON.toJSONString(config.getLimitAdId()));
            }
            bean.setLimitAdId(config.getLimitAdId());
        }
        if (config.getLimitPlatform() != null && config.getLimitPlatform().size() > 0) {
            if (AdCoreManager.isDebug()) {
                LogUtils.logi(Strings.decode(""), Strings.decode("") + JSON.toJSONString(config.getLimitPlatform()));
            }
            bean.setLimitPlatform(config.getLimitPlatform());
        }

    }

    /**
     * 广告展示上报
     */
    public static void reportAdImpression(StatisticsAdBean bean, AdStatisticsInfo adInfo, int err_code, String err_msg) {
        // Reports a show attempt, successful or not, with the bean's ad fields, timing, show
        // counters and the SDK ids from adInfo when they are present.
        if (bean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            putAdFields(bean, jsonObject);
            // The error code and message are always written, even on success.
            jsonObject.put(Strings.decode(""), err_code);
            jsonObject.put(Strings.decode(""), err_msg);
            // The cache pool snapshot taken at show time is included only when it is non-empty.
            if (!TextUtils.isEmpty(bean.getCachePoolStrWhenAdShow())) {
                jsonObject.put(Strings.decode(""), bean.getCachePoolStrWhenAdShow());
            }
            jsonObject.put(Strings.decode(""), bean.getImpressionType());
            jsonObject.put(Strings.decode(""), bean.getImpressionOrder());
            jsonObject.put(Strings.decode(""), bean.getStartRequestTime()); //开始请求时间
            jsonObject.put(Strings.decode(""), bean.getFinishRequestTime()); //返回时间
            if (bean.getAdpoolAdposId() != null) {
                jsonObject.put(Strings.decode(""), bean.getAdpoolAdposId());
            }
            jsonObject.put(Strings.decode(""), bean.getAdImpressionTake()); //展示用时
            // -1 means no cached placement eCPM was recorded for the ad pool, and the key is then
            // omitted.
            if (bean.getAdPoolCachePlacementEcpm() != -1) {
                jsonObject.put(Strings.decode(""), bean.getAdPoolCachePlacementEcpm());
            }
            // The combined showing time is included only when positive.
            long combinedTake = bean.getAdImpressingTake();
            if (combinedTake > 0) {
                jsonObject.put(Strings.decode(""), combinedTake);
            }
            // adInfo may be null; then neither SDK position id is added.
            if (adInfo != null) {
                if (!TextUtils.isEmpty(adInfo.getCsjPosId())) {
                    jsonObject.put(Strings.decode(""), adInfo.getCsjPosId());
                }
                if (adInfo.getRitId() != null) {
                    jsonObject.put(Strings.decode(""), adInfo.getRitId());
                }

            }
            jsonObject.put(Strings.decode(""), bean.getTodayImpTimes());// 广告位当天展示次数
            jsonObject.put(Strings.decode(""), bean.getTotalImpTimes());// 广告位累计展示次数
            putEventData(jsonObject, bean);

            // Code 200 selects the first event name and every other code the second, so success
            // and failure are recorded under separate event names.
            if (err_code == 200) {
                StatisticsReporter.getInstance().uploadEvent(Strings.decode(""), jsonObject);
            } else {
                StatisticsReporter.getInstance().uploadEvent(Strings.decode(""), jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 广告展示上报结果
     */
    public static void reportAdImpressionResult(StatisticsAdBean bean, String impressionType, int err_code, String err_msg) {
        // Like reportAdImpression but without timing or adInfo ids; the message and the caller's
        // impression type are added only when non-empty.
        if (bean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            putAdFields(bean, jsonObject);
            jsonObject.put(Strings.decode(""), err_code);
            // The error code is always written; an empty or null message leaves its key out.
            if (!TextUtils.isEmpty(err_msg)) {
                jsonObject.put(Strings.decode(""), err_msg);
            }
            // This caller-supplied impressionType is written only when non-empty; the bean's own
            // impression type is still written under another key below.
            if (!TextUtils.isEmpty(impressionType)) {
                jsonObject.put(Strings.decode(""), impressionType);
            }
            if (!TextUtils.isEmpty(bean.getCachePoolStrWhenAdShow())) {
                jsonObject.put(Strings.decode(""), bean.getCachePoolStrWhenAdShow());
            }
            jsonObject.put(Strings.decode(""), bean.getImpressionType());
            jsonObject.put(Strings.decode(""), bean.getImpressionOrder());
            jsonObject.put(Strings.decode(""), bean.getStartRequestTime()); //开始请求时间
            jsonObject.put(Strings.decode(""), bean.getFinishRequestTime()); //返回时间
            if (bean.getAdpoolAdposId() != null) {
                jsonObject.put(Strings.decode(""), bean.getAdpoolAdposId());
            }
            if (bean.getAdPoolCachePlacementEcpm() != -1) {
                jsonObject.put(Strings.decode(""), bean.getAdPoolCachePlacementEcpm());
            }

            jsonObject.put(Strings.decode(""), bean.getTodayImpTimes());// 广告位当天展示次数
            jsonObject.put(Strings.decode(""), bean.getTotalImpTimes());// 广告位累计展示次数
            putEventData(jsonObject, bean);
            StatisticsReporter.getInstance().uploadEvent(Strings.decode(""), jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 广告关闭上报
     */
    public static void reportAdClose(StatisticsAdBean bean) {
        // The close report carries the unit request fields and the close timing on top of the ad
        // fields.
        if (bean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            putAdFields(bean, jsonObject);
            jsonObject.put(Strings.decode(""), bean.getUnitRequestNum());
            jsonObject.put(Strings.decode(""), bean.getUnitRequestType());
            jsonObject.put(Strings.decode(""), bean.getStartRequestTime()); //开始请求时间
            jsonObject.put(Strings.decode(""), bean.getFinishRequestTime()); //返回时间
            jsonObject.put(Strings.decode(""), bean.getAdCloseTake()); //用时
            putEventData(jsonObject, bean);
            StatisticsReporter.getInstance().uploadEvent(Strings.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Has an empty body, so calling it has no effect on the bean or on any report.
     */
    public static void doNothing(StatisticsAdBean bean) {

    }

    /**
     * 广告奖励上报
     */
    public static void reportAdReward(StatisticsAdBean bean) {
        // Same shape as reportAdClose, but the timing comes from getAdRewardTake.
        if (bean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            putAdFields(bean, jsonObject);
            jsonObject.put(Strings.decode(""), bean.getUnitRequestNum());
            jsonObject.put(Strings.decode(""), bean.getUnitRequestType());
            jsonObject.put(Strings.decode(""), bean.getStartRequestTime()); //开始请求时间
            jsonObject.put(Strings.decode(""), bean.getFinishRequestTime()); //返回时间
            jsonObject.put(Strings.decode(""), bean.getAdRewardTake()); //用时
            putEventData(jsonObject, bean);
            StatisticsReporter.getInstance().uploadEvent(Strings.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 广告点击上报，含是否下载安装
     */
    public static void reportAdInstallClick(StatisticsAdBean bean) {
        // Builds the same fields as reportAdClick, including the install flag, and passes its own
        // decoded event name to uploadEvent.
        if (bean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            putAdFields(bean, jsonObject);
            jsonObject.put(Strings.decode(""), bean.getUnitRequestNum());
            jsonObject.put(Strings.decode(""), bean.getUnitRequestType());
            jsonObject.put(Strings.decode(""), bean.getStartRequestTime()); //开始请求时间
            jsonObject.put(Strings.decode(""), bean.getFinishRequestTime()); //返回时间
            if (bean.getAdpoolAdposId() != null) {
                jsonObject.put(Strings.decode(""), bean.getAdpoolAdposId());
            }
            jsonObject.put(Strings.decode(""), bean.getAdClickTake()); //用时
            jsonObject.put(Strings.decode(""), bean.isInstall()); //是否是下载安装
            putEventData(jsonObject, bean);
            StatisticsReporter.getInstance().uploadEvent(Strings.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 广告点击上报
     */
    public static void reportAdClick(StatisticsAdBean bean) {
        // Click payload: ad fields, unit request info, timing, optional ad pool position id, click
        // time and install flag.
        if (bean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            putAdFields(bean, jsonObject);
            jsonObject.put(Strings.decode(""), bean.getUnitRequestNum());
            jsonObject.put(Strings.decode(""), bean.getUnitRequestType());
            jsonObject.put(Strings.decode(""), bean.getStartRequestTime()); //开始请求时间
            jsonObject.put(Strings.decode(""), bean.getFinishRequestTime()); //返回时间
            if (bean.getAdpoolAdposId() != null) {
                jsonObject.put(Strings.decode(""), bean.getAdpoolAdposId());
            }
            jsonObject.put(Strings.decode(""), bean.getAdClickTake()); //用时
            jsonObject.put(Strings.decode(""), bean.isInstall()); //是否是下载安装
            putEventData(jsonObject, bean);
            StatisticsReporter.getInstance().uploadEvent(Strings.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 广告位配置上报
     */
    public static void reportStgConfig(StatisticsAdBean bean) {
        // There is no null check, so callers must pass a non-null bean. putEventData and the
        // upload sit outside the try, so the event is saved even when a put fails part-way.
        JSONObject jsonObject = new JSONObject();
        try {
            putPositionFields(bean, jsonObject);
            jsonObject.put(Strings.decode(""), bean.getStgType());
            jsonObject.put(Strings.decode(""), bean.getStgId());
            jsonObject.put(Strings.decode(""), bean.getStgName());
            jsonObject.put(Strings.decode(""), bean.getCrowdId());
            jsonObject.put(Strings.decode(""), bean.getAdModule());
            jsonObject.put(Strings.decode(""), bean.getAdModuleName());
            jsonObject.put(Strings.decode(""), bean.getConfigResultCode());
            jsonObject.put(Strings.decode(""), bean.getConfigResultMessage());
            jsonObject.put(Strings.decode(""), bean.getStartRequestTime());
            jsonObject.put(Strings.decode(""), bean.getFinishRequestTime());
            jsonObject.put(Strings.decode(""), bean.getAdRequestTake());
            jsonObject.put(Strings.decode(""), bean.getSessionId()); // session id
            // putLimitFields may throw JSONException, which the surrounding catch handles before
            // the upload still runs.
            putLimitFields(jsonObject, bean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Because this runs after the catch, a partially filled object can still be uploaded.
        putEventData(jsonObject, bean);
        StatisticsReporter.getInstance().uploadEvent(Strings.decode(""), jsonObject);

    }


    /**
     * A minimal session event with the position id, session id and both SDK versions; bean must be
     * non-null, and the upload happens even if a put failed.
     */
    public static void reportAdPosSession(StatisticsAdBean bean) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Strings.decode(""), bean.getAdPosId());
            jsonObject.put(Strings.decode(""), bean.getSessionId()); // session id
            // The SDK version comes from the AdLoaderConfig singleton and the promotion SDK
            // version from AdCoreManager parameters, the same sources putPositionFields uses.
            jsonObject.put(Strings.decode(""), AdLoaderConfig.getInstance().getSdkVersion());
            jsonObject.put(Strings.decode(""), AdCoreManager.getParams().getPromotionSdkVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putEventData(jsonObject, bean);
        StatisticsReporter.getInstance().uploadEvent(Strings.decode(""), jsonObject);
    }

    /**
     * Delegates id generation to SceneUtil.newSessionId.
     */
    public static String createSessionId() {
        return SceneUtil.newSessionId();
    }


    /**
     * Returns true when an error code and message match an entry in errorCodes; the parameters
     * receive a code and message despite their names. A code that is not in the table always
     * returns false.
     */
    private static boolean shouldSkipError(int limitId, String limitName) {
        // A single lookup would do, but the code checks containsKey first and then reads the
        // value.
        if (errorCodes.containsKey(limitId)) {
            String excludedPolicies = errorCodes.get(limitId);
            // An empty entry for a code matches every message for that code, including a null
            // message.
            if (TextUtils.isEmpty(excludedPolicies)) {  //排除全部  不直接上报
                return true;
            }
            if (excludedPolicies != null) {
                // With a separator present the entry is a list. split treats the separator as a
                // regular expression, so each piece is compared to the message exactly.
                if (excludedPolicies.contains(Strings.decode(""))) {
                    String[] excladedPolicies = excludedPolicies.split(Strings.decode(""));
                    for (String excl : excladedPolicies) {
                        // Matching is exact and case-sensitive; for an entry "A<sep>B", the
                        // message "B" returns true and "b" or "C" returns false.
                        if (excl.equals(limitName)) {
                            // 排除指定
                            return true;
                        }
                    }
                } else {
                    // A single-message entry must equal the message exactly; a null message never
                    // matches here.
                    if (excludedPolicies.equals(limitName)) {
                        return true;
                    }
                }
            }
        }
        // Codes missing from the table, or messages not listed for their code, return false.
        return false;
    }

    /**
     * 广告排期请求错误上报
     * code 请求状态码
     */
    public static void reportAdRequestError(StatisticsAdBean bean, int code) {
        // A null bean logs a warning and records nothing.
        if (bean == null) {
            LogUtils.logw(Strings.decode(""), Strings.decode(""));
            return;
        }
        LogUtils.logd(Strings.decode(""), Strings.decode("") + bean.getPlacementId() + Strings.decode(""));

        JSONObject jsonObject = new JSONObject();
        try {
            putAdFields(bean, jsonObject);
            jsonObject.put(Strings.decode(""), bean.getStartRequestTime()); //开始请求时间
            jsonObject.put(Strings.decode(""), bean.getFinishRequestTime()); //返回时间
            jsonObject.put(Strings.decode(""), bean.getAdRequestTake()); //用时
            // The code is stored as a string, so 404 becomes "404" rather than a number.
            jsonObject.put(Strings.decode(""), String.valueOf(code));
            putEventData(jsonObject, bean);
            StatisticsReporter.getInstance().uploadEvent(Strings.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Writes the shared ad identity, pricing, style and session fields used by most bean-based
     * reports. It catches its own JSONException, so on failure the fields written so far stay in
     * the object and the caller continues.
     */
    private static void putAdFields(StatisticsAdBean bean, JSONObject jsonObject) {
        // Position fields go first, so every ad payload also carries the position, SDK version and
        // user IP and city data.
        putPositionFields(bean, jsonObject);
        try {
            jsonObject.put(Strings.decode(""), bean.getSourceId());
            jsonObject.put(Strings.decode(""), bean.getPlacementId());
            jsonObject.put(Strings.decode(""), bean.getMediation());
            jsonObject.put(Strings.decode(""), bean.getMediationId());

            jsonObject.put(Strings.decode(""), bean.getStgId());
            jsonObject.put(Strings.decode(""), bean.getStgName());
            jsonObject.put(Strings.decode(""), bean.getCrowdId());
            jsonObject.put(Strings.decode(""), bean.getAdModule());
            jsonObject.put(Strings.decode(""), bean.getAdModuleName());
            jsonObject.put(Strings.decode(""), bean.getStgType());

            long stratifyBestWaiting = bean.getStratifyBestWaiting();
            // -1 marks an unset stratify waiting time, and the key is then omitted; 0 is still
            // written.
            if(stratifyBestWaiting != -1){
                jsonObject.put(Strings.decode(""), stratifyBestWaiting);
            }
            // Each optional string field is added only when non-empty, so null and "" both leave
            // the key out.
            if(!TextUtils.isEmpty(bean.getAderIds())) {
                jsonObject.put(Strings.decode(""), bean.getAderIds());
            }
            if(!TextUtils.isEmpty(bean.getAdFromId())) {
                jsonObject.put(Strings.decode(""), bean.getAdFromId());
            }
            if(!TextUtils.isEmpty(bean.getAdAppName())) {
                jsonObject.put(Strings.decode(""), bean.getAdAppName());
            }
            if(!TextUtils.isEmpty(bean.getAdAppPackageName())) {
                jsonObject.put(Strings.decode(""), bean.getAdAppPackageName());
            }
            if(!TextUtils.isEmpty(bean.getAdAppDeveloperName())) {
                jsonObject.put(Strings.decode(""), bean.getAdAppDeveloperName());
            }
            if(!TextUtils.isEmpty(bean.getAdReflectionAbnormalClassName())) {
                jsonObject.put(Strings.decode(""), bean.getAdReflectionAbnormalClassName());
            }

            if(!TextUtils.isEmpty(bean.getAdvertiser())) {
                jsonObject.put(Strings.decode(""), bean.getAdvertiser());
            }
            if(!TextUtils.isEmpty(bean.getAdTitle())) {
                jsonObject.put(Strings.decode(""), bean.getAdTitle());
            }
            if(!TextUtils.isEmpty(bean.getAdDesc())) {
                jsonObject.put(Strings.decode(""), bean.getAdDesc());
            }
            
            // The promotion eCPM is a nullable object; null leaves the key out, while the eCPM
            // values below are written unconditionally.
            if(bean.getPromotionPrdEcpm() != null){
                jsonObject.put(Strings.decode(""), bean.getPromotionPrdEcpm());
            }

            jsonObject.put(Strings.decode(""), bean.getAdEcpm()); //展示成本
            jsonObject.put(Strings.decode(""), bean.getAdEcpmReveal());
            jsonObject.put(Strings.decode(""), bean.getAdType()); //广告类型
            String adStyleName = bean.getAdStyleName();
            if(!TextUtils.isEmpty(adStyleName)){
                jsonObject.put(Strings.decode(""), adStyleName); //广告样式名称
            }
            jsonObject.put(Strings.decode(""), bean.getAdStyle()); //广告样式
            jsonObject.put(Strings.decode(""), bean.getAdMode()); //广告请求模式
            jsonObject.put(Strings.decode(""), bean.getPriority()); //优先级
            jsonObject.put(Strings.decode(""), bean.getWeight()); //权重
            jsonObject.put(Strings.decode(""), bean.getSessionId()); // session id
            jsonObject.put(Strings.decode(""), bean.getReqSessionId()); // 请求 session id
            if (!TextUtils.isEmpty(bean.getSourceSessionId())) {
                jsonObject.put(Strings.decode(""), bean.getSourceSessionId()); // 源广告 session id
            }

            // The version code is written only when a version name exists, so the two keys appear
            // together or not at all.
            if(!TextUtils.isEmpty(bean.getAdSdkVersionName())){
                jsonObject.put(Strings.decode(""), bean.getAdSdkVersionCode()); // 广告sdk当前版本号
                jsonObject.put(Strings.decode(""), bean.getAdSdkVersionName()); // 广告sdk当前版本名
            }

            // Fill type and fill unit are written as a pair, keyed on the fill unit being
            // non-empty.
            if(!TextUtils.isEmpty(bean.getFillAdpos())){
                jsonObject.put(Strings.decode(""), bean.getFillType()); //填充策略
                jsonObject.put(Strings.decode(""), bean.getFillAdpos()); //填充的广告单元
            }
            // The global share flag decides only whether the wall max price is added; the value
            // written here is the bean's own flag, which can differ from the global one.
            boolean isOpenShare = AdLoaderConfig.isOpenShare();
            jsonObject.put(Strings.decode(""), bean.isOpenShare());
            if(!isOpenShare){
                return;
            }
            // Reached only when sharing is enabled globally; a null price leaves the key out.
            Double wallMaxPrice = AdLoaderConfig.getWallMaxPrice();
            if(wallMaxPrice != null) {
                jsonObject.put(Strings.decode(""), wallMaxPrice);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the ad position identity, limits, SDK versions, request ids and user network data;
     * every bean-based report calls it, directly or through putAdFields. JSONException is caught
     * here, so a failure leaves the fields added so far.
     */
    private static void putPositionFields(StatisticsAdBean bean, JSONObject jsonObject) {
        try {
            jsonObject.put(Strings.decode(""), bean.getPositionId());
            jsonObject.put(Strings.decode(""), bean.getAdPosId());
            jsonObject.put(Strings.decode(""), bean.getAdPosDbId());
            String vAdPoslId = bean.getvAdPosId();
            // A virtual parent position, when present, fills the parent id and name keys;
            // otherwise the position's own id and name fill them, so the parent keys are always
            // present.
            if(!TextUtils.isEmpty(vAdPoslId)){
                jsonObject.put(Strings.decode(""), vAdPoslId); //虚拟父广告位id
                jsonObject.put(Strings.decode(""), bean.getvAdPosName()); //虚拟父广告位name
            }else{
                jsonObject.put(Strings.decode(""), bean.getAdPosId());
                jsonObject.put(Strings.decode(""), bean.getAdPosName());
            }
            jsonObject.put(Strings.decode(""), bean.getAdPosName());
            jsonObject.put(Strings.decode(""), bean.getAdPositionType());
            jsonObject.put(Strings.decode(""), bean.getAdPositionTypeName());
            jsonObject.put(Strings.decode(""), bean.getShowLimit());
            jsonObject.put(Strings.decode(""), bean.getEcpmLimit());
            // Both SDK versions are stamped on every position payload.
            jsonObject.put(Strings.decode(""), AdLoaderConfig.getInstance().getSdkVersion());
            jsonObject.put(Strings.decode(""), AdCoreManager.getParams().getPromotionSdkVersion());
            jsonObject.put(Strings.decode(""), bean.getLoadMode());
            if(!TextUtils.isEmpty(bean.getCsjRequestId())){
                jsonObject.put(Strings.decode(""), bean.getCsjRequestId());
            }

            if(!TextUtils.isEmpty(bean.getPlacementRequestId())){
                jsonObject.put(Strings.decode(""), bean.getPlacementRequestId());
            }

            //登录用户IP和城市
            IUserService userService = ModuleService.getService(IUserService.class);
            // IP and city are added only when the user service exists and returns a login result;
            // otherwise the keys are absent.
            if(userService != null){
                WxUserLoginResult result = userService.getWxUserInfo();
                if(result != null){
                    String userIp = result.getCurrentIp();
                    String userCurrnetCity = result.getCurrentCity();
                    jsonObject.put(Strings.decode(""), userIp);
                    jsonObject.put(Strings.decode(""), userCurrnetCity);
                }
            }
            // The hash code of the target ad worker ties this event to a specific worker instance.
            jsonObject.put(Strings.decode(""), bean.getTargetAdWorkerHashCode());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overload that records only three identifiers from the info object through cacheEvent; info
     * must be non-null.
     */
    public static void reportSourceRequest(AdStatisticsInfo info) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Strings.decode(""), info.getSourceId());
            jsonObject.put(Strings.decode(""), info.getCsjPosId());
            jsonObject.put(Strings.decode(""), info.getAppId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // cacheEvent saves the event like uploadEvent does but never forwards it to the
        // third-party backend.
        StatisticsReporter.getInstance().cacheEvent(Strings.decode(""), jsonObject);
    }

    /**
     * 广告加载完成上报
     */
    public static void reportAdLoadResult(AdStatisticsInfo info) {
        // Load result report: the info fields, result code and message, start and finish times,
        // and timings. info must be non-null.
        JSONObject jsonObject = new JSONObject();
        try {
            putAdInfo(info, jsonObject);
            jsonObject.put(Strings.decode(""), info.getResultCode());
            jsonObject.put(Strings.decode(""), info.getResultMessage());
            jsonObject.put(Strings.decode(""), info.getStartTime());
            jsonObject.put(Strings.decode(""), info.getFinishTime());

            long combinedTake = info.getCombinedTake();
            if (combinedTake > 0) {
                jsonObject.put(Strings.decode(""), combinedTake);
            }

            jsonObject.put(Strings.decode(""), info.getLoadTake());
            jsonObject.put(Strings.decode(""), info.getTotalTake());

            int sourceNum = info.getSourceNum();
            // A negative source count is replaced by a decoded placeholder string, so the key
            // holds a number for 0 or more and a string otherwise; for example -1 gives the
            // placeholder and 0 gives 0.
            jsonObject.put(Strings.decode(""), sourceNum >= 0 ? sourceNum : Strings.decode(""));

            int rank = info.getRank();
            // A non-positive rank is normalized to -1, so 0 and -5 both become -1 while 3 stays 3.
            jsonObject.put(Strings.decode(""), rank > 0 ? rank : -1);
            LogUtils.logd(Strings.decode(""), Strings.decode(""));
            // Logs the timings, source count and rank after normalization into the payload, with
            // combinedTake shown even when it was omitted for being 0 or less.
            LogUtils.logd(Strings.decode(""),
                    Strings.decode("") + combinedTake + Strings.decode("") + Strings.decode("")
                            + Strings.decode("") + info.getLoadTake() + Strings.decode("") + Strings.decode("")
                            + Strings.decode("") + info.getTotalTake()
                            + Strings.decode("") + Strings.decode("") + Strings.decode("") + sourceNum
                            + Strings.decode("")
                            + Strings.decode("") + Strings.decode("") + rank
                            + Strings.decode(""));
            LogUtils.logd(Strings.decode(""), Strings.decode(""));
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Recorded with cacheEvent, so no third-party forwarding.
        StatisticsReporter.getInstance().cacheEvent(Strings.decode(""), jsonObject);
    }

    /**
     * 广告加载过程
     */
    public static void reportAdDetail(AdStatisticsInfo info) {
        // Records a single detail type and value on top of the shared info fields.
        JSONObject jsonObject = new JSONObject();
        try {
            putAdInfo(info, jsonObject);
            jsonObject.put(Strings.decode(""), info.getDetailType());
            jsonObject.put(Strings.decode(""), info.getDetailValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsReporter.getInstance().cacheEvent(Strings.decode(""), jsonObject);
    }

    /**
     * Copies the identity and pricing fields from AdStatisticsInfo. Unlike the bean helpers it
     * lets JSONException reach the caller, whose catch then still records the partly built object.
     */
    private static void putAdInfo(AdStatisticsInfo info, JSONObject obj) throws JSONException {
        final String sid = info.getSourceId();
        obj.put(Strings.decode(""), sid);
        final String csjPosId = info.getCsjPosId();
        obj.put(Strings.decode(""), csjPosId);
        final String appId = info.getAppId();
        obj.put(Strings.decode(""), appId);
        final String source = info.getSource();
        obj.put(Strings.decode(""), source);
        final int adType = info.getAdType();
        obj.put(Strings.decode(""), adType);
        final String adPosId = info.getAdPosId();
        obj.put(Strings.decode(""), adPosId);
        // With no concurrency source id, the concurrency keys fall back to the plain source id and
        // source, so they are always filled.
        if(TextUtils.isEmpty(info.getConcurrencySourceId())) {
            final String concurrency_source_id = info.getSourceId();
            obj.put(Strings.decode(""), concurrency_source_id);
            final String concurrency_source_source = info.getSource();
            obj.put(Strings.decode(""), concurrency_source_source);
        }else{
            final String concurrency_source_id = info.getConcurrencySourceId();
            obj.put(Strings.decode(""), concurrency_source_id);
            final String concurrency_source_source = info.getConcurrencySource();
            obj.put(Strings.decode(""),concurrency_source_source);
        }

        final String scene_id = info.getSceneId();
        obj.put(Strings.decode(""), scene_id);
        final String scene_source = info.getSceneSource();
        obj.put(Strings.decode(""), scene_source);
        final String ad_app_name = info.getAdAppName();
        obj.put(Strings.decode(""), ad_app_name);

        final int sdkVer = info.getSdkVersion();
        obj.put(Strings.decode(""), sdkVer);

        double ecpm = info.getEcpm();
        obj.put(Strings.decode(""), ecpm);

        double ecpmLimit = info.getEcpmLimit();
        obj.put(Strings.decode(""), ecpmLimit);
    }

    /**
     * Reports any StatisticsEventBean by serializing it with fastjson and then re-parsing the text
     * into an org.json object for the common pipeline.
     */
    public static void reportBean(StatisticsEventBean statisticsAdBean) {
        Class beanCls = statisticsAdBean.getClass();
        // The property filter is built for the bean's runtime class, so a subclass is filtered by
        // its own class.
        String json = JSON.toJSONString(statisticsAdBean, new StatisticsPropertyFilter(beanCls));
        try {
            // If the fastjson output fails to parse, nothing is uploaded.
            JSONObject jsonObject = new JSONObject(json);
            StatisticsReporter.getInstance().uploadEvent(Strings.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A generic key/value event holding the two strings under two decoded keys.
     */
    public static void reportKeyValue(String key, String value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Strings.decode(""), key);
            jsonObject.put(Strings.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Saved through cacheEvent, even if a put failed.
        StatisticsReporter.getInstance().cacheEvent(Strings.decode(""), jsonObject);
    }

    /**
     * Adds the limit strategy, ad-id list and platform list, each only when non-empty; the bean's
     * values come from applyLimitConfig.
     */
    private static void putLimitFields(JSONObject jsonObject, StatisticsAdBean bean) throws JSONException {
        if(!TextUtils.isEmpty(bean.getLimitStg())) {
            jsonObject.put(Strings.decode(""), bean.getLimitStg());
        }
        if(bean.getLimitAdId()!= null && bean.getLimitAdId().size() > 0){
            jsonObject.put(Strings.decode(""), bean.getLimitAdId());
        }

        if(bean.getLimitPlatform() != null && bean.getLimitPlatform().size() > 0){
            jsonObject.put(Strings.decode(""), bean.getLimitPlatform());
        }
    }

    /**
     * 奖励时长上报
     */
    public static void reportRewardPlay(StatisticsAdBean bean) {
        // Same fields as reportAdReward, including getAdRewardTake as the timing, but with its own
        // decoded event name.
        if (bean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            putAdFields(bean, jsonObject);
            jsonObject.put(Strings.decode(""), bean.getUnitRequestNum());
            jsonObject.put(Strings.decode(""), bean.getUnitRequestType());
            jsonObject.put(Strings.decode(""), bean.getStartRequestTime()); //开始请求时间
            jsonObject.put(Strings.decode(""), bean.getFinishRequestTime()); //返回时间
            jsonObject.put(Strings.decode(""), bean.getAdRewardTake()); //用时
            putEventData(jsonObject, bean);
            StatisticsReporter.getInstance().uploadEvent(Strings.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes the caller's event name and object straight to cacheEvent; the object gets the common
     * parameters layered over it but is not checked here.
     */
    public static void reportRaw(String evt, JSONObject obj) {
        StatisticsReporter.getInstance().cacheEvent(evt, obj);
    }

    /**
     * Merges the bean's optional extra event data into the payload; callers run it after the fixed
     * fields so the object is complete first.
     */
    private static void putEventData(JSONObject jsonObject, StatisticsAdBean bean) {
        // A bean with no extra data leaves the payload unchanged.
        if (bean.getEventDataJsonObject() != null) {
            StatisticsDataAUtils.mergeJson(bean.getEventDataJsonObject(), jsonObject);
        }
    }

    // region common params

    private Map<String, Object> buildCommonParams() {
        // Collects device and app parameters once; several values are stored twice under two
        // decoded keys.
        HashMap<String, Object> params = new HashMap<>();
        String sdk_ver = Strings.decode("");
        params.put(Strings.decode(""), sdk_ver);
        String os = Strings.decode("");
        params.put(Strings.decode(""), os);
        String osVer = Build.VERSION.RELEASE;
        // Build.VERSION.RELEASE is guarded against null, which would otherwise be stored as a null
        // value.
        osVer = osVer == null ? Strings.decode("") : osVer;
        params.put(Strings.decode(""), osVer);  // os版本
        params.put(Strings.decode(""), osVer);
        // getUdid is called twice and each result stored under its own key.
        String udid = StatisticsDataAUtils.getUdid();
        params.put(Strings.decode(""), udid);
        String udid2 = StatisticsDataAUtils.getUdid();
        params.put(Strings.decode(""), udid2);

        String vendor = Build.BRAND;
        params.put(Strings.decode(""), vendor);
        String model = Build.MODEL;
        // An empty or null model gets a decoded placeholder; otherwise the trimmed model fills
        // both keys.
        if (TextUtils.isEmpty(model)) {
            params.put(Strings.decode(""), Strings.decode(""));
            params.put(Strings.decode(""), Strings.decode(""));
        } else {
            params.put(Strings.decode(""), model.trim());
            params.put(Strings.decode(""), model.trim());
        }
        // If the package lookup fails, the exception is swallowed and the three version keys are
        // left out.
        try {
            String pkgName = AdCoreManager.getContext().getPackageName();
            PackageInfo pi = AdCoreManager.getContext().getPackageManager().getPackageInfo(pkgName, 0);
            params.put(Strings.decode(""), pi.versionName);
            params.put(Strings.decode(""), pi.versionCode);
            params.put(Strings.decode(""), pi.versionName);
        } catch (Exception e) {

        }
        // DisplayMetrics gives the starting size and the fallback used when the display query
        // below throws.
        DisplayMetrics metrics = AdCoreManager.getContext().getResources().getDisplayMetrics();
        int displayWidth = metrics.widthPixels;
        int displayHeight = metrics.heightPixels;
        try {
            Display display = ((WindowManager) AdCoreManager.getContext().getSystemService(Strings.decode("")))
                    .getDefaultDisplay();
            int rotation = display.getRotation();
            // On API 17 and later getRealSize replaces the metrics with the full physical size,
            // including system bar areas.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point point = new Point();
                display.getRealSize(point);
                displayWidth = point.x;
                displayHeight = point.y;
            }
            // Rotation and the raw size are handed to StatisticsDataAUtils to work out the width
            // and height reported.
            params.put(Strings.decode(""), StatisticsDataAUtils.getScreenWidth(rotation, displayWidth, displayHeight));
            params.put(Strings.decode(""), StatisticsDataAUtils.getScreenHeight(rotation, displayWidth, displayHeight));
            params.put(Strings.decode(""), StatisticsDataAUtils.getScreenWidth(rotation, displayWidth, displayHeight));
            params.put(Strings.decode(""), StatisticsDataAUtils.getScreenHeight(rotation, displayWidth, displayHeight));
        } catch (Exception e) {
            // On any failure in the display query, the unadjusted metrics are stored under the
            // same four keys.
            params.put(Strings.decode(""), displayWidth);
            params.put(Strings.decode(""), displayHeight);
            params.put(Strings.decode(""), displayWidth);
            params.put(Strings.decode(""), displayHeight);
        }
        // The Android ID is stored only when non-empty, so the two keys may be missing.
        String md = Machine.getDeviceAndroidId(AdCoreManager.getContext());
        if (!TextUtils.isEmpty(md)) {
            params.put(Strings.decode(""), md);
            params.put(Strings.decode(""), md);
        }

        String sign = AdCoreManager.getSign();
        params.put(Strings.decode(""), sign);
        params.put(Strings.decode(""), 23022);
        params.put(Strings.decode(""), Strings.decode(""));
        params.put(Strings.decode(""), Strings.decode(""));

        params.put(Strings.decode(""), Strings.decode(""));
        // Returned read-only; buildReportJson copies it per event instead of changing it.
        return Collections.unmodifiableMap(params);
    }

    /**
     * Builds the full payload and saves it through StatisticsEventController. A JSONException from
     * buildReportJson is ignored, so that event is silently dropped.
     */
    public void uploadEvent(String evt, final JSONObject data) {
        try {
            JSONObject uploadJSON = buildReportJson(evt, data);
            // saveEvent comes before the third-party forwarding, so the local record exists even
            // if forwarding throws.
            StatisticsEventController.getInstance(AdCoreManager.getContext()).saveEvent(evt, uploadJSON);
            // 指定事件额外交给第三方统计上报
            if (evt.equals(Strings.decode("")) || evt.equals(Strings.decode(""))) {
                // Only these two event names also go to the third-party statistics implementation
                // from ThirdPartyFactory, with the same merged payload.
                ThirdPartyFactory.getStatistics().execUpload(AdCoreManager.getContext(), evt, uploadJSON);
            }
        } catch (JSONException ignored) {
        }

    }

    /**
     * Same as uploadEvent without the third-party forwarding: the payload is built and saved, and
     * a JSONException drops the event silently.
     */
    public void cacheEvent(String evt, final JSONObject data) {
        try {
            JSONObject uploadJSON = buildReportJson(evt, data);
            StatisticsEventController.getInstance(AdCoreManager.getContext()).saveEvent(evt, uploadJSON);
        } catch (JSONException ignored) {
        }
    }

}
