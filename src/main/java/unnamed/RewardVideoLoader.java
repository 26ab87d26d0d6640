/*
 * Abstract base for loaders that build Tencent GDT rewarded video ads and can get a server bid
 * before loading. startLoadAd picks the path. When state is 5 and the configured bidding type is
 * 1, it requests a bid using the SDK buyer id and handles the reply on the UI thread: the first
 * option's price, divided by 100, goes to onBidSuccess, and any other outcome goes to
 * notifyLoadFailed plus a status 4 report. In every other case it clears cachedPrice and
 * cachedResponse and calls loadAd directly. reportEvent and loadTemplateUrl fill tokens in URLs
 * and send GET requests, but only under those same state and bidding conditions. Subclasses supply
 * reportLoaderEnd and reportBidResult, which run around loading when requests are enabled and
 * bidding mode is off.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.ad.loader.AdSourceTypeResolver;
import com.telmeno.core.adcore.ad.loader.BaseAdLoader;
import com.telmeno.core.adcore.ad.loader.config.LoaderConfig;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.ErrorAdListener;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.net.GETNetRequest;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.utils.device.Md5Utils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.gdtcore.GDTSource;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public abstract class RewardVideoLoader extends BaseAdLoader {

    /**
     * Tokens that are replaced in reportUrl and requestUrl before those GET requests are sent.
     */
    private static final String PRICE_PLACEHOLDER = Strings.decode("");
    private static final String SOURCE_PLACEHOLDER = Strings.decode("");
    private static final String STATUS_PLACEHOLDER = Strings.decode("");

    /**
     * Read once from LoaderConfig in the constructor; the value 1 turns on bidding mode and the
     * bid request path.
     */
    protected final int biddingType;

    public RewardVideoLoader(Context context, AdSlot2 adSlot2, PositionConfigBean.PositionConfigItem mConfigItem, AdListener listener, AdContainer adContainer, String slotId) {
        super(context, adSlot2, mConfigItem, listener, adContainer, slotId);
        biddingType = LoaderConfig.getInstance().getBiddingType();
        // Takes the Activity behind the context and falls back to the top activity. It may still
        // be null, which hasActivity reports.
        activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
    }

    /**
     * These logging helpers serve as callbacks for the GET requests; they log fixed text and
     * ignore the error or result they receive.
     */
    private void onVolleyErrorLog(VolleyError error) {
        LogUtils.logd(logTag+Strings.decode(""), Strings.decode(""));
    }

    private void onRequestErrorLog(VolleyError error) {
        LogUtils.logd(logTag, Strings.decode(""));
    }

    private void onRequestSuccessLog(String result) {
        LogUtils.logd(logTag+Strings.decode(""), Strings.decode(""));
    }

    private void onSuccessResponseLog(String result) {
        LogUtils.logd(logTag, Strings.decode(""));
    }

    protected abstract void reportLoaderEnd();

    protected abstract void reportBidResult(String reqId, int reportCode);

    public String getAppId2() {
        // Assumes the source is a GDTSource; any other source type throws ClassCastException.
        return ((GDTSource) getSource()).getAppId();
    }

    protected Activity activity;

    /**
     * 广告参数回写适配
     */
    @Override
    protected void applyAdInfo(){
        // Declared outside the try so the finally block can copy whatever fields were gathered
        // before an exception. It stays null only if getAdInfo throws or returns null, and then
        // adDisplayInfo is left unchanged.
        JSONObject adInfoJson = null;

        try {
            JSONObject sourceJson = (JSONObject) getAdInfo();
            if(sourceJson == null) {
                return;
            }

            adInfoJson = new JSONObject();
            adInfoJson.put(Strings.decode(""), sourceJson.optString(Strings.decode(""), null));
            adInfoJson.put(Strings.decode(""), sourceJson.optString(Strings.decode(""), null));
            adInfoJson.put(Strings.decode(""), sourceJson.optString(Strings.decode(""), null));
            // The nested object is stored as a JSON string and parsed again here. A malformed
            // string throws JSONException, which the catch logs, and the fields put earlier still
            // reach adDisplayInfo.
            JSONObject simpleInfoJson = new JSONObject(sourceJson.optString(Strings.decode(""), Strings.decode("")));
            adInfoJson.put(Strings.decode(""), simpleInfoJson.optString(Strings.decode(""), null));
            adInfoJson.put(Strings.decode(""), simpleInfoJson.optString(Strings.decode(""), null));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtils.loge(null, Strings.decode(""));
        } finally {
            if (adInfoJson != null) {
                // Any field missing from adInfoJson is set to null through optString's fallback.
                adDisplayInfo.setAdAppName(adInfoJson.optString(Strings.decode(""), null));
                adDisplayInfo.setAdAppDeveloperName(adInfoJson.optString(Strings.decode(""), null));
                adDisplayInfo.setAdAppPackageName(adInfoJson.optString(Strings.decode(""), null));
                adDisplayInfo.setAdDesc(adInfoJson.optString(Strings.decode(""), null));
                adDisplayInfo.setAdTitle(adInfoJson.optString(Strings.decode(""), null));
            }
        }
    }

    @Override
    protected void onLoaderStart(AdLoader mAdLoader) {
        super.onLoaderStart(mAdLoader);
        // Runs only when requests are enabled and bidding mode is off. It passes one of two fixed
        // ids, chosen by comparing the source type with a fixed value, together with reportCode to
        // the subclass.
        if(isRequestEnabled() && !isBiddingMode()){
            reportBidResult(Strings.decode(mAdLoader.getSource().getSourceType().equals(Strings.decode("")) ? "" : ""), reportCode);
        }
    }

    @Override
    protected void onLoaderEnd(AdLoader mAdLoader) {
        super.onLoaderEnd(mAdLoader);
        // Uses the same condition as onLoaderStart, so the end report is sent under the same mode
        // as the start report.
        if(isRequestEnabled() && !isBiddingMode()){
            reportLoaderEnd();
        }
    }

    @Override
    protected boolean isBiddingMode() {
        return biddingType == 1;
    }

    @Override
    public boolean hasActivity() {
        return activity != null;
    }

    @Override
    protected AdRequestCallback wrapPrimaryRequest(AdRequestCallback listener) {
        return new PrimaryAdRequestWrapper(listener);
    }

    @Override
    protected AdRequestListener wrapSecondaryRequest(AdRequestListener listener) {
        return new SecondaryAdRequestWrapper(listener);
    }

    @Override
    protected void reportExposure() {
        // The MD5 hex of the source type is sent as the source, reportCode as the price and 1 as
        // the status; reportEvent drops the report unless the bidding conditions hold.
        reportEvent(Md5Utils.MD5Encode(adLoader.getSource().getSourceType()), reportCode, 1);
    }

    @Override
    protected AdSourceType getSourceType2() {
        return AdSourceTypeResolver.resolve(this);
    }

    /**
     * 加载转接模板url
     */
    @Override
    protected void loadTemplateUrl() {
        // Runs only in bidding mode with state 5 and a non-null requestUrl. A zero bidPrice fills
        // the price token with an empty string; a bidPrice of 150 fills it with "150".
        if(requestUrl != null && state == 5 && biddingType == 1) {
            String url = requestUrl.replace(PRICE_PLACEHOLDER, bidPrice == 0 ? "" : String.valueOf(bidPrice));
            GETNetRequest mGETRequestTemplateUrl = (GETNetRequest) GETNetRequest.requestBuilder(AdCoreManager.getContext())
                    .Url(url)
                    .Success(result -> onSuccessResponseLog(result))
                    .Fail(error -> onRequestErrorLog(error))
                    .build();
            mGETRequestTemplateUrl.request();
        }
    }

    /**
     * 初始化广点通激励视频
     * @param mContext
     * @param resultCallback
     */
    protected RewardVideoAD createRewardVideoAd(Context mContext, String posId, RewardVideoADListener resultCallback, String custom2) {
        RewardVideoAD rewardVideoAD;//广点通激励视频广告对象
        // soundSetting maps as follows: 0 leaves the option unset, 1 gives false and any other
        // value gives true. The constructor is then chosen by whether custom2 is present; with
        // custom2 and soundSetting 0, true is passed because the five-argument constructor needs a
        // value.
        Boolean videoOption = null;
        if (soundSetting != 0) {
            videoOption = soundSetting != 1;
        }

        if (TextUtils.isEmpty(custom2)) {
            if (videoOption == null) {
                rewardVideoAD = new RewardVideoAD(mContext, posId, resultCallback);
            } else {
                rewardVideoAD = new RewardVideoAD(mContext, posId, resultCallback, videoOption);
            }
        } else {
            rewardVideoAD = videoOption != null ?
                    new RewardVideoAD(mContext, posId, resultCallback, videoOption, custom2) :
                    new RewardVideoAD(mContext, posId, resultCallback, true, custom2);
        }

        // Every ad built here carries the user id and custom data in its server-side verification
        // options.
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setUserId(getUserId())
                .setCustomData(getCustomData())
                .build();
        rewardVideoAD.setServerSideVerificationOptions(options);

        return rewardVideoAD;
    }

    /**
     * 加载广点通激励视频广告流程
     */
    @Override
    protected void startLoadAd() {
        // Only state 5 with bidding type 1 goes through the bid request; every other combination
        // clears the cached bid and loads directly.
        if (state == 5) {
            if (biddingType == 1) {
                HashMap<String, Object> headMap = new HashMap<>();
                // An empty map is passed to the SDK when asking for the buyer id, which is sent
                // with the bid request.
                String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId(headMap);
                AdConfigNetController.getInstance().requestConfig(getAppId2(), slotId, buyerId, new ICommonRequestListener<AdConfigResponse>() {
                    @Override
                    public void onSuccess(AdConfigResponse response) {
                        // Success and failure are both moved to the UI thread before they touch
                        // loader state.
                        ThreadUtils.runInUIThread(() -> handleResponse(response));
                    }

                    @Override
                    public void onFail(String reason) {
                        // A network failure is reported with code 504.
                        runFailure(String.valueOf(504), reason);
                    }

                    private void runFailure(String code, String message) {
                        ThreadUtils.runInUIThread(() -> handleFailure(code, message));
                    }

                    private void handleFailure(String code, String message) {
                        // If the load was cancelled while the request was running, the late result
                        // is ignored.
                        if (cancelled) {
                            return;
                        }
                        resetAd();
                        notifyLoadFailed(code + Strings.decode("") + message);
                        // Sends a status 4 report with an empty source and a zero price, which
                        // leaves the price token empty.
                        reportEvent("", 0, 4);
                    }

                    private void handleResponse(AdConfigResponse response) {
                        if (cancelled) {
                            return;
                        }
                        // Parse response
                        String scene = response.requestId;
                        // requestId becomes the scene argument of onBidSuccess.
                        List<AdConfigResponse.BidItem> bids = response.bids;
                        
                        if (bids == null || bids.isEmpty()) {
                            runFailure(response.message, Strings.decode(""));
                            return;
                        }
                        
                        // Only the first bid, and below only its first option, are used.
                        AdConfigResponse.BidItem bidItem = bids.get(0);
                        List<AdConfigResponse.BidItem.Option> options = bidItem.options;
                        
                        if (options == null || options.isEmpty()) {
                            runFailure(response.message, Strings.decode(""));
                            return;
                        }
                        
                        AdConfigResponse.BidItem.Option option = options.get(0);
                        String cpm = option.priceCents;
                        
                        if (cpm != null) {
                            try {
                                // priceCents is a string that is divided by 100, so "250" becomes
                                // 2.5. A non-numeric string throws NumberFormatException; the
                                // catch swallows it and control reaches runFailure below.
                                double priceDouble = Double.parseDouble(cpm) / 100.0;
                                onBidSuccess(scene, priceDouble, option.adType, option.adId);
                                return;
                            } catch (Exception e) {
                                // Fall through to failure
                            }
                        }
                        
                        // Reached when cpm is null or cannot be parsed; runFailure posts to the UI
                        // thread again, and handleFailure checks cancelled before failing.
                        runFailure(response.message, Strings.decode(""));
                    }
                });
            } else {
                cachedPrice = null;
                cachedResponse = null;
                loadAd();
            }
        } else {
            cachedPrice = null;
            cachedResponse = null;
            loadAd();
        }
    }

    protected void notifyShowFailed(int errorCode, String errorMsg){
        // An ErrorAdListener gets the code and message in an ErrorInfo; any other listener gets
        // the plain callback.
        if(adListener != null){
            if(adListener instanceof ErrorAdListener){
                ((ErrorAdListener) adListener).onAdShowFailed(new ErrorInfo(errorCode, errorMsg));
            } else {
                adListener.onAdShowFailed();
            }
        }
    }

    protected void reportEvent(String source, int price, int status){
        if(reportUrl != null && state == 5 && biddingType == 1) {
            // Fills the price, source and status tokens. Price 0 leaves the price token empty,
            // while price 120 with status 1 gives "120" and "1".
            String url = reportUrl.replace(PRICE_PLACEHOLDER, price == 0 ? "" : String.valueOf(price)).replace(SOURCE_PLACEHOLDER, source);
            url = url.replace(STATUS_PLACEHOLDER, String.valueOf(status));
            LogUtils.logd(logTag + Strings.decode(""), Strings.decode("") + url);
            GETNetRequest mGETReportUrl = (GETNetRequest) GETNetRequest.requestBuilder(AdCoreManager.getContext())
                    .Url(url)
                    .Success(result -> onRequestSuccessLog(result))
                    .Fail(error -> onVolleyErrorLog(error))
                    .build();
            mGETReportUrl.request();
        }
    }

    protected void notifyPrice(int cpa, String priceStr){
        // The price depends on the mode. Bidding applies cachedPrice only when it is non-null.
        // Non-bidding with state 5 divides cpa by 100, so 250 becomes 2.5, and treats -1 as no
        // price. Other states parse priceStr and skip a non-numeric value without a report.
        if(state == 5) {
            if (biddingType == 1) {
                if(cachedPrice != null){
                    applyPrice(cachedPrice);
                }
            } else {
                if(cpa != -1) {
                    applyPrice(cpa / 100.0);
                }
            }
        } else {
            try {
                applyPrice(Double.valueOf(priceStr));
            } catch(Exception ex) {}
        }
    }
}
