/*
 * Base for loaders that take part in server-to-server bidding before loading a TTAdSdk ad. loadAd
 * asks S2SBiddingController for a bid. A usable answer passes its markup, price and notice URL
 * lists to setBidPriceAndUrls; otherwise a failure with a code and message is posted to the UI
 * thread. applyPriceToMarkup later writes the scaled price into adMarkup, and createAdSlot passes
 * that markup to the slot through withBid. The report methods parse the stored JSON URL lists and
 * send one GET request per URL, and the results of those requests are only logged. Subclasses
 * supply the slot code id and may add builder extras or a reflection target.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.adcore.core.AdLoaderCallback;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.config.LoaderConfig;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.net.GETNetRequest;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.csjcore.bidding.entry.S2SResultResponse;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 已适配竞价相关逻辑的广告加载器基类
 */
public abstract class BiddingAdLoader2 extends com.telmeno.core.adcore.ad.loader.BiddingLoaderBase {

    /**
     * Bid markup from the bidding response. createAdSlot sends it only when it is non-empty, and
     * applyPriceToMarkup needs it non-null unless price fill is disabled.
     */
    protected String adMarkup;
    /**
     * When true, createAdSlot turns on render control for the slot.
     */
    protected boolean renderControlEnabled;

    protected BiddingAdLoader2(Context context, AdSourceBase sourceConfig, PositionConfigBean.PositionConfigItem positionItem, AdLoaderCallback adLoaderCallback, AdContainerParams adContainer, String sdkSlotId) {
        super(context, sourceConfig, positionItem, adLoaderCallback, adContainer, sdkSlotId);
    }


    /**
     * 目标展示上报成功
     */
    private void onTrackSucceeded(String response) {
        // Tracking results are only logged, so a failed show report is not retried.
        LogUtils.logd(TAG + Strings.decode(""), Strings.decode(""));

    }

    /**
     * 目标展示上报失败
     */
    private void onTrackFailed(VolleyError error) {
        LogUtils.logd(TAG + Strings.decode(""), Strings.decode(""));

    }

    /**
     * 下发监测成功
     */
    private void onPingSucceeded(String response) {
        LogUtils.logd(TAG + Strings.decode(""), Strings.decode(""));

    }

    /**
     * 下发监测失败
     */
    private void onPingFailed(VolleyError error) {
        LogUtils.logd(TAG + Strings.decode(""), Strings.decode(""));

    }

    /**
     * 通知上报成功，暂未处理返回消息
     */
    private void onNotifySucceeded(String response) {
        // The notify response body is not read.
        LogUtils.logd(TAG, Strings.decode(""));

    }

    /**
     * 通知上报失败
     */
    private void onNotifyFailed(VolleyError error) {
        LogUtils.logd(TAG, Strings.decode(""));
    }

    /**
     * Builds the slot in order: screen size, subclass extras, optional render control and bid
     * markup, and for splash ads the container's measured size when both sides are positive.
     * Example: a 1080x0 container that has not been laid out falls back to the app screen size.
     */
    protected AdSlot createAdSlot() {
        int width = ScreenUtils.getAppScreenWidth();
        int height = ScreenUtils.getAppScreenHeight();
        AdSlot.Builder slotBuilder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(width, height)
                .setUserID(getUserId())
                .setMediaExtra(getMediaExtra())
                .setOrientation(1);
        // Extras are applied before the splash size step below, so a size set here for a splash ad
        // can be replaced by the container size.
        applyBuilderExtras(slotBuilder);
        if (renderControlEnabled) {
            slotBuilder.supportRenderControl();
        }
        if (!TextUtils.isEmpty(adMarkup)) {
            slotBuilder.withBid(adMarkup);
        }
        // With no container or no container view, the screen size set above stays.
        if (getAdSourceType() == AdSourceType.SPLASH) {
            AdContainerParams adContainer = this.adContainer;
            if (adContainer != null) {
                ViewGroup vp = adContainer.getContainerView();
                if (vp != null) {
                    // 开屏广告优先使用容器的实际宽高
                    int widthVp = vp.getWidth();
                    int heightVp = vp.getHeight();
                    if (widthVp > 0 && heightVp > 0) {
                        slotBuilder.setImageAcceptedSize(widthVp, heightVp);
                    } else {
                        // Repeats the screen size already set above, so an unmeasured view keeps
                        // the default.
                        slotBuilder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                    }
                }
            }
        }
        return slotBuilder.build();
    }

    protected void applyBuilderExtras(AdSlot.Builder builder) {
        // Prime rit and load sequence are attached only when the global LoaderConfig allows it;
        // otherwise the method only logs.
        if (LoaderConfig.getInstance().isPrimeRitEnabled()) {
            LogUtils.logi(TAG, Strings.decode("") + codeId + Strings.decode("") + primeRit + Strings.decode("") + adloadSeq);
            builder.setPrimeRit(primeRit)
                    .setAdloadSeq(adloadSeq);
        } else {
            LogUtils.logi(TAG, Strings.decode("") + codeId + Strings.decode(""));
        }
    }

    /**
     * A null map is ignored, and only a String value is copied; that one value fills both request
     * id fields.
     */
    protected void applyRequestIds(Map<String, Object> extraMap) {
        if (extraMap == null) {
            return;
        }
        Object requestId = extraMap.get(Strings.decode(""));
        if (requestId instanceof String) {
            statisticsBean.setCsjRequestId((String) requestId);
            statisticsBean.setPlacementRequestId((String) requestId);
        }
    }

    @Override
    protected void fillAdStatistics() {
        // advanceData stays null unless the nested JSON text parses, so statistics are filled only
        // from a parsed object.
        JSONObject advanceData = null;
        try {
            // The raw data must be a JSONObject; any other type throws here and is handled by the
            // catch below like a parse error.
            JSONObject rawData = (JSONObject) getRawAdData();
            if (rawData != null && rawData.has(Strings.decode(""))) {
                // The nested field holds JSON text that is parsed into a new object, and two
                // top-level raw fields are copied into it so every read below uses one object.
                advanceData = new JSONObject(rawData.optString(Strings.decode(""), Strings.decode("")));
                advanceData.put(Strings.decode(""), rawData.optString(Strings.decode(""), null));
                advanceData.put(Strings.decode(""), rawData.optString(Strings.decode(""), null));
            }
        } catch (Throwable throwable) {
            // On any failure, the class name of the reflection target is recorded when one is
            // given.
            LogUtils.loge(null, Strings.decode(""));
            if (getAdReflectionTarget() != null) {
                statisticsBean.setAdReflectionAbnormalClassName(getAdReflectionTarget().getClass().getName());
            }
        } finally {
            // Also runs after a failure, so if a put call threw, the object that was already
            // parsed is still read.
            if (advanceData != null) {
                statisticsBean.setAdAppName(advanceData.optString(Strings.decode(""), null));
                statisticsBean.setAdAppDeveloperName(advanceData.optString(Strings.decode(""), null));
                statisticsBean.setAdAppPackageName(advanceData.optString(Strings.decode(""), null));
                statisticsBean.setAdDesc(advanceData.optString(Strings.decode(""), null));
                statisticsBean.setAdTitle(advanceData.optString(Strings.decode(""), null));
            }
        }
    }

    /**
     * Returns null here, so a failure in fillAdStatistics records no class name unless a subclass
     * overrides this.
     */
    protected Object getAdReflectionTarget() {
        return null;
    }

    protected TTAdNative createAdNative2() {
        // Builds a new TTAdNative from the SDK's ad manager on each call, bound to this loader's
        // context.
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }


    /**
     * 下发监测
     */
    @Override
    protected void requestPings() {
        // The base pings run first; then one placeholder is replaced in each URL from urlListJson
        // and the URL is sent as a GET.
        super.requestPings();
        List<String> list = JSON.parseArray(urlListJson, String.class);
        if (list != null) {
            for (String url : list) {
                url = url.replace(Strings.decode(""), Strings.decode(""));
                LogUtils.logd(TAG + Strings.decode(""), Strings.decode("") + url);
                GETNetRequest request = (GETNetRequest) GETNetRequest.requestBuilder(AdCoreManager.getContext()).Url(url)
                        .Success(response -> BiddingAdLoader2.this.onPingSucceeded(response))
                        .Fail((VolleyError error) -> {
                            BiddingAdLoader2.this.onPingFailed(error);
                        }).build();
                request.request();
            }
        }
    }

    /**
     * 目标展示上报
     */
    @Override
    protected void reportShowUrls() {
        // Nothing is reported without stored URLs or when bidding is not required.
        if (urlListJson != null && isBiddingRequired()) {
            String winerAdn = "";
            // The winner name comes from the attached loader's source type; with no loader or no
            // matching type it stays empty, and empty text is substituted.
            if (loader != null) {
                String sourceType = loader.getSourceConfig().getSourceType();
                if (sourceType.equals(Strings.decode(""))) {
                    winerAdn = Strings.decode("");
                } else if (sourceType.equals(Strings.decode(""))) {
                    winerAdn = Strings.decode("");
                } else if (sourceType.equals(Strings.decode(""))) {
                    winerAdn = Strings.decode("");
                } else if (sourceType.equals(Strings.decode(""))) {
                    winerAdn = Strings.decode("");
                } else if (sourceType.equals(Strings.decode(""))) {
                    winerAdn = Strings.decode("");
                } else if (sourceType.equals(Strings.decode(""))) {
                    winerAdn = Strings.decode("");
                }
            }
            List<String> list = JSON.parseArray(urlListJson, String.class);
            if (list != null) {
                for (String url : list) {
                    // Each URL gets three substitutions: a fixed replacement, the bid rank and the
                    // winner name. For a bidRank of 3, the rank placeholder becomes the text 3.
                    url = url.replace(Strings.decode(""), Strings.decode(""));
                    url = url.replace(Strings.decode(""), String.valueOf(bidRank));
                    url = url.replace(Strings.decode(""), winerAdn);
                    LogUtils.logd(TAG + Strings.decode(""), Strings.decode("") + String.valueOf(bidRank) + Strings.decode("") + winerAdn);
                    final String requestUrl = url;
                    GETNetRequest request = (GETNetRequest) GETNetRequest.requestBuilder(AdCoreManager.getContext()).Url(requestUrl)
                            .Success(response -> BiddingAdLoader2.this.onTrackSucceeded(response))
                            .Fail((VolleyError error) -> {
                                BiddingAdLoader2.this.onTrackFailed(error);
                            }).build();
                    request.request();
                }
            }
        }
    }

    /**
     * 通知上报
     */
    @Override
    protected void reportNotifyUrls() {
        if (notifyUrlListJson != null && isBiddingRequired()) {
            // Notify URLs are sent unchanged, with no placeholder substitution.
            List<String> list = JSON.parseArray(notifyUrlListJson, String.class);
            if (list != null) {
                for (String url : list) {
                    final String requestUrl = url;
                    GETNetRequest request = (GETNetRequest) GETNetRequest.requestBuilder(AdCoreManager.getContext()).Url(requestUrl)
                            .Success(response -> BiddingAdLoader2.this.onNotifySucceeded(response))
                            .Fail((VolleyError error) -> {
                                BiddingAdLoader2.this.onNotifyFailed(error);
                            }).build();
                    request.request();
                }
            }
        }
    }

    @Override
    protected void applyPriceToMarkup() {
        // rawPrice is divided by 1000 and then by 100. For example, 250000 gives 250 and then 2.5,
        // and the text 2.5 is written into the markup.
        double price = (rawPrice / 1000.0) / 100.0;
        if (!LoaderConfig.getInstance().isPriceFillDisabled()) {
            // 填充价格信息
            adMarkup = adMarkup.replace(Strings.decode(""), String.valueOf(price));
            LogUtils.logd(TAG, Strings.decode("") + getPlacementId() + Strings.decode("") + getSlotId() + Strings.decode("") + price + Strings.decode(""));
        } else {
            LogUtils.logd(TAG, Strings.decode("") + getPlacementId() + Strings.decode("") + getSlotId() + Strings.decode(""));
        }
        // The base class runs after the markup step, whether or not price fill was disabled.
        super.applyPriceToMarkup();
    }

    /**
     * 加载广告
     */
    @Override
    protected void loadAd() {
        // Without bidding the fallback load runs and no bid is requested.
        if (!isBiddingRequired()) {
            loadFallback();
            return;
        }
        // A missing slot code id fails the load with code 504 before any network call.
        if (TextUtils.isEmpty(getSlotCodeId())) {
            postBidFailure(String.valueOf(504), Strings.decode(""));
            return;
        }
        S2SBiddingController.getInstance().requestBidding(
                getSlotCodeId(), appId, codeId,
                new ICommonRequestListener<S2SResultResponse>() {
                    @Override
                    public void onSuccess(S2SResultResponse s2SResultResponse) {
                        // Results are handled on the UI thread and dropped if the loader was
                        // released in the meantime.
                        ThreadUtils.runInUIThread(() -> {
                            if (released) {
                                return;
                            }
                            // adMarkup takes the response value even when it is empty; only
                            // non-empty markup goes on to price parsing.
                            if (!TextUtils.isEmpty(adMarkup = s2SResultResponse.adm)) {
                                //调取竞价接口成功
                                try {
                                    // A price that does not parse, or a null price, throws and is
                                    // swallowed, so the response falls through to the failure path
                                    // below with its status code while adMarkup keeps the markup.
                                    Double bidPrice = Double.parseDouble(s2SResultResponse.price);
                                    List<String> notifyUrlList = s2SResultResponse.winNoticeUrl;
                                    List<String> pingUrlList = s2SResultResponse.lossNoticeUrl;
                                    setBidPriceAndUrls(adMarkup,
                                            bidPrice,
                                            JSON.toJSONString(notifyUrlList),
                                            JSON.toJSONString(pingUrlList));
                                    // A successful bid returns here, so reaching the lines below
                                    // means no usable bid.
                                    return;
                                } catch (Exception e) {
                                }
                            }

                            String code = s2SResultResponse.statusCode;
                            String msg = s2SResultResponse.desc;
                            // An empty description is replaced by a fixed message.
                            if (TextUtils.isEmpty(msg)) {
                                msg = Strings.decode("");
                            }
                            postBidFailure(code, msg);
                        });
                    }

                    @Override
                    public void onFail(String msg) {
                        // Transport failures reuse code 504 with the listener's message.
                        postBidFailure(String.valueOf(504), msg);
                    }
                }
        );
    }


    /**
     * Posts to the UI thread, so every failure path, including the empty slot id check in loadAd,
     * is handled there.
     */
    private void postBidFailure(String code, String msg) {
        ThreadUtils.runInUIThread(() -> {
            handleBidFailure(code, msg);
        });
    }

    /**
     * Ignored after release. Otherwise the load fails, the code and message are joined into the
     * fail reason, and the show URLs are reported, which sends requests only if a URL list was
     * stored.
     */
    private void handleBidFailure(String code, String msg) {
        if (released) {
            return;
        }
        notifyLoadFailed();
        setFailReason(code + Strings.decode("") + msg);
        reportShowUrls();
    }

    /**
     * An empty or null value makes loadAd fail with code 504 instead of bidding.
     */
    protected abstract String getSlotCodeId();

}
