/*
 * Abstract base for KsAdSDK loaders that can run a server-side bidding round before loading. For
 * non-bidding positions, requestAd calls loadAd directly. Otherwise it gets a bid request token
 * from KsAdSDK and sends it with positionId to RemoteConfigController. The winning bid's price,
 * notice URL and serialized data go to handleBidResult. buildScene reuses that serialized
 * bidResponse, and failures in the round are posted to the UI thread. bindAdInfo copies app and
 * description fields from the ad into adStatistics, and reportWinNotice sends a GET to the win
 * notice URL.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.BaseAdLoader;
import com.telmeno.core.adcore.core.AdCore;
import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.adcore.core.AdParams;
import com.telmeno.core.base.net.GETNetRequest;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import java.util.HashMap;
import java.util.List;

public abstract class BiddingAd extends BaseAdLoader {
    /**
     * JSON of the winning BidData, set before handleBidResult; buildScene attaches it only when it
     * is non-empty.
     */
    protected String bidResponse;

    public BiddingAd(Context ctx, AdSlot2 request, PositionConfigBean.PositionConfigItem item,
                     AdCore adCore, AdParams adConfig, String biddingPriceField) {
        super(ctx, request, item, adCore, adConfig, biddingPriceField);
    }

    private void handleFailure(String code, String message) {
        // Once destroyed, failures are dropped so no callbacks fire after teardown.
        if(destroyed ) {
            return;
        }
        onLoadFailed();
        setLoadFailMessage(code + Strings.decode("") + message);
        onFinish();
    }

    private void logSuccess(String response) {
        LogUtils.logd(logTag + Strings.decode(""), Strings.decode(""));
    }

    private void logNetworkError(VolleyError error) {
        LogUtils.logd(logTag + Strings.decode(""), Strings.decode(""));
    }

    private String getBidRequestToken2(){
        // A null load manager yields no token, which requestAd turns into a 504 failure.
        if(KsAdSDK.getLoadManager() == null){
            return null;
        }
        // Token comes from the same scene builder used for loading, including any bidResponse
        // already stored.
        String token = KsAdSDK.getLoadManager().getBidRequestToken(buildScene().build());
        return token;
    }

    /**
     * Reports the failure on the UI thread.
     */
    private void failOnMainThread(String code, String message){
        // Bid callbacks may arrive on another thread, so the failure handling is posted to the UI
        // thread.
        ThreadUtils.runInUIThread(()->{
            handleFailure(code, message);
        });
    }

    @Override
    protected void bindAdInfo() {
        AdInfo nativeAd;
        // The cast is inside the try, so a result that is not an AdInfo is caught and logged like
        // any other error.
        try {
            nativeAd = (AdInfo) readMediaExtra();
            if(nativeAd == null){
                return;
            }
        } catch (Throwable tw) {
            tw.printStackTrace();
            LogUtils.loge(null, Strings.decode(""));
            return;
        }
        AdInfo.AdBaseInfo baseInfo = nativeAd.adBaseInfo;
        if(baseInfo != null) {
            // With an app name, app, developer and package names are recorded; otherwise the
            // product name stands in as the app name.
            if(!TextUtils.isEmpty(baseInfo.appName)){
                adStatistics.setAdAppName(nativeAd.adBaseInfo.appName);
                adStatistics.setAdAppDeveloperName(nativeAd.adBaseInfo.corporationName);
                adStatistics.setAdAppPackageName(nativeAd.adBaseInfo.appPackageName);
            } else {
                adStatistics.setAdAppName(nativeAd.adBaseInfo.productName);
            }
            adStatistics.setAdDesc(nativeAd.adBaseInfo.adDescription);
        }
    }

    @Override
    public boolean isBiddingMode() {
        return isBiddingPosition();
    }

    @Override
    protected void reportWinNotice() {
        // No request is made when no win notice URL is stored. Otherwise a placeholder in it is
        // replaced with the current eCPM, for example 12.5 becomes "12.5".
        if(winNoticeUrl != null){
            String p = String.valueOf(getEcpmPrice());
            String exactlyRequest = winNoticeUrl.replace(Strings.decode(""), p);
            final BiddingAd self = this;
            LogUtils.logd(logTag + Strings.decode(""), Strings.decode("") + exactlyRequest);
            GETNetRequest runner = (GETNetRequest) GETNetRequest.requestBuilder(AdCoreManager.getContext())
                    .Url(exactlyRequest)
                    .Success(x -> { self.logSuccess(x); }).Fail(x-> { self.logNetworkError(x);}).build();
            runner.request();
        }
    }

    @Override
    protected void requestAd() {
        if(isBiddingPosition() ) {
            String oKey = getBidRequestToken2();
            // A null or empty token fails immediately with code 504, and no network call is made.
            if (TextUtils.isEmpty(oKey)) {
                int errorCode = 504;
                String errorMsg = Strings.decode("");
                failOnMainThread(String.valueOf(errorCode), errorMsg);
                return;
            }
            RemoteConfigController.getInstance().requestConfig(oKey, positionId,
                    new ICommonRequestListener<BiddingResponse>() {
                        @Override
                        public void onSuccess(BiddingResponse t) {
                            BiddingResponse.BidData bidData = t.data;
                            if (bidData != null) {
                                List<BiddingResponse.BidData.BidItem> ads = bidData.ads;
                                if(ads != null && !ads.isEmpty()){
                                    // The first bid item is taken as the winner.
                                    BiddingResponse.BidData.BidItem winnerData = ads.get(0);
                                    // Items without a price fall through to the 504 failure below.
                                    if(!TextUtils.isEmpty(winnerData.price)) {
                                        try {
                                            // ecpm is copied from the raw price, and the notice
                                            // URL placeholder is filled with that same raw price.
                                            winnerData.ecpm = winnerData.price;
                                            if (winnerData.noticeUrl != null) {
                                                winnerData.noticeUrl = winnerData.noticeUrl.replace(Strings.decode(""), winnerData.price);
                                            }
                                            // The raw price is divided by 100, for example "1250"
                                            // gives 12.5. A non-numeric price throws
                                            // NumberFormatException, which is caught and ends in
                                            // the 504 failure.
                                            Double price = Double.parseDouble(winnerData.price) / 100f;
                                            // Serialized before handleBidResult so that later
                                            // buildScene calls already carry it.
                                            bidResponse = JSON.toJSONString(bidData);
                                            handleBidResult(bidResponse, price, winnerData.noticeUrl, null);
                                            return;
                                        } catch (Exception e) {
                                            // fall through to the failure report
                                        }
                                    }
                                }
                            }
                            // Reached when data, ads or price is missing, or when parsing the
                            // price failed.
                            failOnMainThread(String.valueOf(504), Strings.decode(""));
                        }

                        @Override
                        public void onFail(String errorMessage) {
                            // Transport failures pass the request's own error message with code
                            // 504.
                            failOnMainThread(String.valueOf(504), errorMessage);
                        }
                    });
        } else {
            loadAd();
        }
    }

    /**
     * When the load manager is missing, the load fails without running the task. Unlike
     * handleFailure, this path neither checks destroyed nor calls onFinish.
     */
    protected void runIfSdkReady(Runnable runnable) {
        if(KsAdSDK.getLoadManager() == null){
            String message = Strings.decode("");
            onLoadFailed();
            setLoadFailMessage(message);
        } else {
            runnable.run();
        }
    }

    @Override
    protected void onFinish() {
    }

    protected KsScene.Builder buildScene(){
        // positionId must be numeric; Long.parseLong throws NumberFormatException otherwise.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(positionId));
        HashMap<String, String> callbackExtraData = new HashMap<>();
        String appId = getAppId();
        // The app id and app name go into the reward callback extra data under decoded keys.
        callbackExtraData.put(Strings.decode(""), appId);
        String appName = getAppName();
        callbackExtraData.put(Strings.decode(""), appName);
        builder.rewardCallbackExtraData(callbackExtraData);

        if(!TextUtils.isEmpty(bidResponse)){
            builder.setBidResponse(bidResponse);
        }
        return builder;
    }
}
