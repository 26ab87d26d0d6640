/*
 * Fetches ad configuration from the server through a ConfigLoader and turns each JSON response
 * into a fastjson bean for the caller's callback. Most requests map a success to onSuccess with
 * the parsed bean and a Volley error to onFail with its message. The per-position request does
 * more: on success it may prefer a cached config when the server asks for a pre-cached strategy,
 * on failure it falls back to PositionConfigCache, and before delivery it copies position-level
 * fields onto every ad and bid item. The high-eCPM request stamps its pool configs the same way,
 * and getInstance lazily creates one shared instance.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import unnamed.Strings;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.ad.data.AdConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.IPositionConfigListener;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.PositionConfigCache;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdConfigDetailBean;
import com.obraren.sceneadsdk.adcore.core.PageRouter;
import com.obraren.sceneadsdk.base.net.StarbabaServerError;
import com.obraren.sceneadsdk.base.net.ResponseCallback;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告配置管理类
 */
public class PositionConfigController {
    /**
     * 日志TAG
     */
    private static final String LOG_TAG = Strings.decode("");

    /**
     * Performs every network request of this class; each load method hands it a success lambda
     * receiving the raw JSONObject and an error lambda receiving a VolleyError.
     */
    private ConfigLoader configLoader;

    private Context appContext;

    private void init() {

    }

    /**
     * single instance
     */
    private static volatile PositionConfigController instance;

    private PositionConfigController(Context context) {

        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not keep an Activity alive; the loader is built with the same context.
        this.appContext = context.getApplicationContext();
        configLoader = new ConfigLoader(appContext);
        init();
    }

    /**
     * Double-checked locking on the volatile field creates the instance once; the context argument
     * matters only to the call that creates it and is ignored afterwards.
     */
    public static PositionConfigController getInstance(Context context) {
        if (instance == null) {
            synchronized (PositionConfigController.class) {
                if (instance == null) {
                    instance = new PositionConfigController(context);
                }
            }
        }

        return instance;
    }

    /**
     * 拉取SDK聚合广告配置信息
     * @param listener
     */
    public void loadAdConfig(final ResponseCallback<AdConfigBean> listener) {
        configLoader.requestAdConfig(jsonObject -> {
            notifySuccess(listener, jsonObject);
        }, error -> {
            notifyFail(listener, error);
        });
    }

    /**
     * Converts the org.json object back to text and reparses it with fastjson, which fills the
     * bean by its field names.
     */
    private static void notifySuccess(ResponseCallback<AdConfigBean> listener, JSONObject jsonObject) {
        AdConfigBean adConfigBean = JSON.parseObject(jsonObject.toString(), AdConfigBean.class);
        listener.onSuccess(adConfigBean);
    }

    private static void notifyFail(ResponseCallback<AdConfigBean> listener, VolleyError error) {
        listener.onFail(error.getMessage());
    }

    /**
     * 根据adPositionId,拉取广告配置链实现信息
     * @param adProductId
     * @param adPositionId
     * @param listener
     */
    public void loadPositionConfig(final String adProductId, final String adPositionId, final IPositionConfigListener listener) {
        // A failed request is not reported as failure directly: handleLocalCacheFail first tries
        // the last cached config for this position.
        configLoader.requestPositionConfig(adPositionId, response -> handleLoadedConfig(adPositionId, adProductId, listener, response),
                error -> handleLocalCacheFail(adPositionId, adProductId, listener, error));
    }

    private void handleLoadedConfig(String adPositionId, String adProductId, IPositionConfigListener listener, JSONObject jsonObject) {

        // The cached config replaces the server's only when the server marks the position as using
        // a pre-cached strategy and a cache entry exists.
        PositionConfigBean cachePosConfig = null;
        PositionConfigBean apiPosConfig = null;
        // A null response leaves both configs null, so dispatchConfig reports a failure and
        // nothing is cached.
        if (jsonObject != null) {

            apiPosConfig = JSON.parseObject(jsonObject.toString(), PositionConfigBean.class);
            // Marks the bean as coming from the server; the failure fallback sets this flag to
            // true on the cached beans it serves.
            apiPosConfig.setLocalCacheConfig(false);

            //服务器返回该广告位使用预缓存的广告平台策略时，加载广告前，优先返回已缓存平台策略给到SDK
            if (apiPosConfig.isUsePreStg()) {

                String msg = Strings.decode("") + adPositionId;

                LogUtils.logd(Strings.decode(""), msg);
                cachePosConfig = PositionConfigCache.get(adPositionId);
                if (cachePosConfig != null) {
                    if (PageRouter.isDebug()) {
                        String msgSucc = Strings.decode("") + JSON.toJSONString(cachePosConfig);
                        LogUtils.logd(Strings.decode(""), msgSucc);
                    }
                }
            }
        }

        // Example: usePreStg true with a cached entry delivers the cached bean; usePreStg true
        // with no entry delivers the server bean, which the check below then keeps out of the
        // cache.
        dispatchConfig(adProductId, adPositionId, listener, cachePosConfig == null ? apiPosConfig : cachePosConfig);

        // Runs after dispatchConfig, so the stored bean already carries the item fields
        // applyBeanToItems stamped, including this call's product id; configs that use the
        // pre-cached strategy never overwrite the cache.
        if (apiPosConfig != null && !apiPosConfig.isUsePreStg()) {
            //仅广告位配置未使用预缓存的广告平台策略时，需要添加至缓存中
            PositionConfigCache.put(adPositionId, apiPosConfig);
        }
    }

    private void handleLocalCacheFail(String adPositionId, String adProductId, IPositionConfigListener listener, VolleyError error) {

        // A cached config, if any, is delivered as a success and flagged as local, so the caller
        // can tell it from a fresh server result.
        PositionConfigBean cachePosConfig = PositionConfigCache.get(adPositionId);
        if (cachePosConfig != null) {

            cachePosConfig.setLocalCacheConfig(true);
            dispatchConfig(adProductId, adPositionId, listener, cachePosConfig);
        } else {
            // -1 is the code reported when the error type carries no code of its own.
            int errorCode = -1;
            String msg = error.getMessage();
            // Server errors supply their own code and get a fixed prefix on the message.
            if (error instanceof StarbabaServerError) {
                errorCode = ((StarbabaServerError) error).getErrorCode();
                msg = Strings.decode("") + msg;
            } else if (error instanceof ParseError) {
                // For parse errors the message is extended with every stack frame of the error,
                // each appended after a fixed prefix, so the failure text shows where parsing
                // broke.
                StackTraceElement[] stackTraceElementList = error.getStackTrace();
                StringBuilder sb = new StringBuilder();
                for (StackTraceElement element : stackTraceElementList) {
                    sb.append(Strings.decode(""));
                    sb.append(element.toString());
                }
                msg += sb.toString();
            }

            // Only this branch checks the listener; the cache-hit branch leaves that to
            // dispatchConfig.
            if (listener != null) {
                listener.onGetConfigFail(errorCode, msg);
            }
        }
    }

    /**
     * Copies the position's identity, strategy, crowd, module, type and limit fields onto each
     * item so an item carries the position's data itself; a null list is skipped. The position's
     * show limit becomes the item's max show count.
     */
    private void applyBeanToItems(String adProductId, String adPositionId, PositionConfigBean positionConfigBean, ArrayList<PositionConfigBean.PositionConfigItem> list) {
        if (list == null) {
            return;
        }

        for (PositionConfigBean.PositionConfigItem item : list) {


            item.setVAdPosId(positionConfigBean.getVAdPosId());
            item.setVadPosName(positionConfigBean.getVadPosName());
            // adProductId may be null, as on the high-eCPM path, and is then written as null.
            item.setAdProductID(adProductId);
            item.setAdPositionID(adPositionId);
            item.setStgId(positionConfigBean.getStgId());
            item.setStgName(positionConfigBean.getStgName());
            item.setCrowdId(positionConfigBean.getCrowdId());
            item.setModuleId(positionConfigBean.getModuleId());
            item.setModuleName(positionConfigBean.getModuleName());

            item.setCpAdPosId(positionConfigBean.getCpAdPosId());
            item.setAdPosName(positionConfigBean.getAdPosName());
            item.setAdPositionType(positionConfigBean.getAdPositionType());
            item.setAdPositionTypeName(positionConfigBean.getAdPositionTypeName());

            item.setMaxShowCount(positionConfigBean.getShowLimit());
            item.setEcpmLimit(positionConfigBean.getEcpmLimit());
            item.setMuted(positionConfigBean.getMuted());

        }
    }

    /**
     * Checks run in order: with no listener nothing happens, not even item stamping; a null bean
     * fails with -1; an empty bean succeeds only if it has a strategy id, and is then delivered
     * without stamping; otherwise both item lists are stamped before success.
     */
    private void dispatchConfig(String adProductId, String adPositionId, IPositionConfigListener listener, PositionConfigBean positionConfigBean) {


        //回调为空
        if (listener == null) return;

        //请求数据为空
        if (positionConfigBean == null) {

            listener.onGetConfigFail(-1, Strings.decode(""));
            return;
        }

        //为空对象，无任何广告加载对象
        if (positionConfigBean.isEmpty()) {

            // TextUtils.isEmpty treats both null and an empty string as a missing strategy id.
            if (!TextUtils.isEmpty(positionConfigBean.getStgId())) {

                //有策略ID，仍回调成功
                listener.onGetConfigSuccess(positionConfigBean);
            } else {
                //无策略ID，回调失败
                listener.onGetConfigFail(-1, Strings.decode(""));
            }
            return;
        }


        // Stamping happens before the success callback so the listener receives items already
        // filled with the position's fields.
        applyBeanToItems(adProductId, adPositionId, positionConfigBean, positionConfigBean.getAdConfig());
        applyBeanToItems(adProductId, adPositionId, positionConfigBean, positionConfigBean.getBidConfigs());


        //成功获取到配置，回调给客户端，进行广告加载
        listener.onGetConfigSuccess(positionConfigBean);

    }

    /**
     * 加载全局配置信息
     *
     * @param listener
     */
    public void loadGlobalConfig(final ResponseCallback<GlobalConfigBean> listener) {
        configLoader.requestGlobalConfig(jsonObject -> {
            notifyGlobalSuccess(listener, jsonObject);
        }, error -> {
            notifyGlobalFail(listener, error);
        });
    }

    /**
     * Same conversion as the ad config: the JSON text is reparsed by fastjson into the global
     * config bean.
     */
    private static void notifyGlobalSuccess(ResponseCallback<GlobalConfigBean> listener, JSONObject jsonObject) {
        GlobalConfigBean globalConfigBean = JSON.parseObject(jsonObject.toString(), GlobalConfigBean.class);
        listener.onSuccess(globalConfigBean);
    }

    private static void notifyGlobalFail(ResponseCallback<GlobalConfigBean> listener, VolleyError error) {
        listener.onFail(error.getMessage());
    }

    /**
     * 加载广告配置信息明细
     * @param listener
     */
    public void loadAdConfigDetail(final ResponseCallback<AdConfigDetailBean> listener) {
        // Uses the same success and error mapping as loadAdConfig, with the detail bean as the
        // target type.
        configLoader.requestAdConfigDetail(jsonObject -> {
            notifyAdConfigSuccess(listener, jsonObject);
        }, error -> {
            notifyAdConfigFail(listener, error);
        });
    }

    private static void notifyAdConfigSuccess(ResponseCallback<AdConfigDetailBean> listener, JSONObject jsonObject) {
        AdConfigDetailBean detailBean = JSON.parseObject(jsonObject.toString(), AdConfigDetailBean.class);
        listener.onSuccess(detailBean);
    }

    private static void notifyAdConfigFail(ResponseCallback<AdConfigDetailBean> listener, VolleyError error) {
        listener.onFail(error.getMessage());
    }

    /**
     * 请求高ecpm广告配置接口
     *
     * @param listener
     */
    public void loadHighEcpmConfig(final ResponseCallback<HighEcpmPositionConfigBean> listener) {

        configLoader.requestHighEcpmConfig(jsonObject -> {
            handleHighEcpmResponse(listener, jsonObject);
        }, error -> {
            notifyHighEcpmFail(listener, error);
        });
    }

    /**
     * The listener gets onSuccess in every case; if parsing yields null the stamping is skipped
     * and null is delivered.
     */
    private void handleHighEcpmResponse(ResponseCallback<HighEcpmPositionConfigBean> listener, JSONObject jsonObject) {

        HighEcpmPositionConfigBean highEcpmPositionConfigBean = JSON.parseObject(jsonObject.toString(), HighEcpmPositionConfigBean.class);

        if (highEcpmPositionConfigBean != null) {

            List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> successConfigs = highEcpmPositionConfigBean.successConfigs;
            if (successConfigs != null) {
                // Each element is used as a PositionConfigBean, so the item types extend it. The
                // pool id is written into both position-id fields and the pool name into the
                // position name before stamping, because applyBeanToItems reads those fields;
                // items get the pool id as position id and a null product id.
                for (PositionConfigBean positionConfigBean : successConfigs) {

                    //处理高ecpm接口成功的配置
                    positionConfigBean.setCpAdPosId(positionConfigBean.getAdPoolId());
                    positionConfigBean.setVAdPosId(positionConfigBean.getAdPoolId());
                    positionConfigBean.setAdPosName(positionConfigBean.getAdPoolName());

                    applyBeanToItems(null, positionConfigBean.getAdPoolId(), positionConfigBean, positionConfigBean.getAdConfig());
                    applyBeanToItems(null, positionConfigBean.getAdPoolId(), positionConfigBean, positionConfigBean.getBidConfigs());

                }
            }

            List<HighEcpmPositionConfigBean.ErrorPositionConfigItem> errorConfigs = highEcpmPositionConfigBean.errorConfigs;
            if (errorConfigs != null) {
                // Error configs are prepared exactly like success configs, so both lists reach the
                // listener with stamped items.
                for (PositionConfigBean positionConfigBean : errorConfigs) {
                    //处理高ecpm接口返回失败的配置
                    positionConfigBean.setCpAdPosId(positionConfigBean.getAdPoolId());
                    positionConfigBean.setVAdPosId(positionConfigBean.getAdPoolId());
                    positionConfigBean.setAdPosName(positionConfigBean.getAdPoolName());

                    applyBeanToItems(null, positionConfigBean.getAdPoolId(), positionConfigBean, positionConfigBean.getAdConfig());
                    applyBeanToItems(null, positionConfigBean.getAdPoolId(), positionConfigBean, positionConfigBean.getBidConfigs());


                }
            }

        }

        listener.onSuccess(highEcpmPositionConfigBean);

    }

    private static void notifyHighEcpmFail(ResponseCallback<HighEcpmPositionConfigBean> listener, VolleyError error) {
        listener.onFail(error.getMessage());
    }

    /**
     * 拉取广告产品ID与广告位ID的对应列表
     *
     * @param listener
     */
    public void loadAdProdList(final ResponseCallback<List<AdProdID2PosAdIDBean>> listener) {

        configLoader.requestAdProdList(jsonObject -> {
            notifyProdListSuccess(listener, jsonObject);
        }, error -> {
            notifyProdListFail(listener, error);
        });
    }

    private static void notifyProdListSuccess(ResponseCallback<List<AdProdID2PosAdIDBean>> listener, JSONObject jsonObject) {
        // The product list is read from a single array field of the response; optJSONArray gives
        // null when that field is absent or not an array, and the listener then fails with a null
        // message.
        JSONArray adProdListJsonArray = jsonObject.optJSONArray(Strings.decode(""));

        if (adProdListJsonArray == null) {

            listener.onFail(null);
        } else {
            List<AdProdID2PosAdIDBean> adProdID2PosAdIDBeans = JSON.parseArray(adProdListJsonArray.toString(), AdProdID2PosAdIDBean.class);
            listener.onSuccess(adProdID2PosAdIDBeans);
        }
    }

    private static void notifyProdListFail(ResponseCallback<List<AdProdID2PosAdIDBean>> listener, VolleyError error) {
        // The Volley error is not passed on, so both failure paths of this request report null.
        listener.onFail(null);
    }

}
