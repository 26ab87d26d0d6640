/*
 * Wraps an SDK express interstitial ad as a bidding loader. loadAd builds the SDK object and
 * registers a listener that turns SDK events into base-class calls. A load counts as successful in
 * the video-download callback: when bidding is on, the ECPM price goes to the bidding logic first,
 * and then adCallback is told the ad loaded. Failures record the error code and message before
 * load failure is notified. showAd later displays the same instance held in expressAd.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdConfig;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;

public class BaiduExpressInterstitialAdapter extends BiddingAdLoader {
    private ExpressInterstitialAd expressAd;

    public BaiduExpressInterstitialAdapter(Context context, AdSlot2 adSlot, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdConfig adConfig, String adSource) {
        super(context, adSlot, positionConfigItem, adListener, adConfig, adSource);
    }

    @Override
    protected void onBiddingFailed(AdLoader nextAdLoader) {
        super.onBiddingFailed(nextAdLoader);
        if (expressAd != null) {
            String baiduResultCode = getBiddingStatusCode();
            expressAd.biddingFail(baiduResultCode);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        // Shows only when the SDK reports the ad is ready; otherwise a show failure with code -100
        // is reported instead of calling show.
        if(expressAd != null && expressAd.isReady()){
            expressAd.show(activity);
        }else{
            this.reportShowFailed(-100, Strings.decode(""));
        }
    }

    @Override
    protected void loadAd() {
        // Each load replaces the previous SDK object, so later bidding and show calls act on the
        // most recent one.
        expressAd = new ExpressInterstitialAd(context,placementId);
        expressAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onADExposureFailed() {
                reportShowFailed(-100, Strings.decode(""));
            }

            @Override
            public void onADExposed() {
                LogUtils.logi(logTag, Strings.decode(""));
                if(adCallback != null){
                    adCallback.onAdShowed();
                }
            }

            @Override
            public void onADLoaded() {
                LogUtils.logi(logTag, Strings.decode(""));
            }

            @Override
            public void onNoAd(int i, String s) {
                LogUtils.logi(logTag, Strings.decode(""));
                recordError(i, s);
                notifyLoadFailed();
            }

            @Override
            public void onAdClose() {
                LogUtils.logi(logTag, Strings.decode(""));
                if(adCallback != null){
                    adCallback.onAdClosed();
                }
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(logTag, Strings.decode(""));
            }

            @Override
            public void onAdFailed(int i, String s) {
                // Handled the same way as onNoAd: the code and message are recorded before the
                // failure is signalled.
                LogUtils.logi(logTag, Strings.decode(""));
                recordError(i, s);
                notifyLoadFailed();
            }

            @Override
            public void onAdCacheFailed() {
                LogUtils.logi(logTag, Strings.decode(""));
            }

            @Override
            public void onAdCacheSuccess() {
                LogUtils.logi(logTag, Strings.decode(""));
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(logTag, Strings.decode(""));
                if(adCallback != null){
                    adCallback.onAdClicked();
                }
            }

            @Override
            @Deprecated
            public void onVideoDownloadSuccess() {
                // The price is reported only when bidding is enabled, and before
                // adCallback.onAdLoaded. The ECPM level string is converted with
                // parsePriceToDouble.
                if(isBiddingEnabled()){
                    double priceValue = parsePriceToDouble(expressAd.getECPMLevel());
                    notifyPrice(priceValue);
                }
                if(adCallback != null){
                    LogUtils.logi(logTag, Strings.decode(""));
                    adCallback.onAdLoaded();
                }
            }

            @Override
            @Deprecated
            public void onVideoDownloadFailed() {
                LogUtils.logi(logTag, Strings.decode(""));
            }
        });

        // The listener is attached before load, so every load outcome reaches it.
        expressAd.load();
    }
}
