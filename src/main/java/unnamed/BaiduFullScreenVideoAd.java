/*
 * Wraps the Baidu SDK full-screen video ad as a loader that can take part in bidding. loadAd
 * builds and loads the SDK object, and its listener passes SDK events on to the inherited listener
 * and to the base class's onLoadError and onLoadFinished hooks. When bidding is enabled, the SDK's
 * eCPM level becomes the bid price once the video has downloaded and is reported back as the win
 * when the ad shows; losses are reported through notifyBiddingFailed. showAd relies on loadAd
 * having set the SDK object first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdLoaderCallback;
import com.telmeno.core.adcore.core.AdStatisticsListener;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

public class BaiduFullScreenVideoAd extends BiddingAdLoader {
    /**
     * Assigned only in loadAd and null before that. notifyBiddingFailed checks for null, while
     * showAd expects a completed load.
     */
    private FullScreenVideoAd fullScreenVideoAd;

    public BaiduFullScreenVideoAd(Context context, AdSlot2 slot,
                                  PositionConfigBean.PositionConfigItem sourceItem,
                                  AdLoaderCallback adLoaderCallBack,
                                  AdStatisticsListener staticsListener,
                                  String localSdkAdPosId) {
        super(context, slot, sourceItem, adLoaderCallBack, staticsListener,
                localSdkAdPosId);
    }

    @Override
    protected void notifyBiddingFailed(AdLoader winnerAdLoader) {
        // The base handling runs first. The SDK hears of the loss only if an ad object exists,
        // using the status code from getBiddingStatusCode.
        super.notifyBiddingFailed(winnerAdLoader);
        if (fullScreenVideoAd != null) {
            String statusCode = getBiddingStatusCode();
            fullScreenVideoAd.biddingFail(statusCode);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        fullScreenVideoAd.show();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected void loadAd() {
        // Each callback logs and then forwards to listener only when one is set, so with a null
        // listener the event is just logged.
        FullScreenVideoAd.FullScreenVideoAdListener fullScreenVideoAdListener = new FullScreenVideoAd.FullScreenVideoAdListener() {

            @Override
            public void playCompletion() {
                // 视频播放完成回调
                LogUtils.logi(logTag, Strings.decode(""));
                if (listener != null) {
                    listener.onVideoFinish();
                }
            }

            @Override
            public void onAdShow() {
                //广告成功展示
                LogUtils.logi(logTag, Strings.decode(""));
                if (listener != null) {
                    listener.onAdShowed();
                }
                // Reports the win to the SDK at display time, passing the ad's own eCPM level back
                // as the winning price.
                if (isBiddingEnabled() && fullScreenVideoAd != null) {
                    LogUtils.logd(logTag, Strings.decode("") + getSourceItem().getSourceType()
                            + Strings.decode("") + placementId
                            + Strings.decode("") + fullScreenVideoAd.getECPMLevel());
                    fullScreenVideoAd.biddingSuccess(fullScreenVideoAd.getECPMLevel());
                }
            }

            @Override
            public void onAdClick() {
                //广告被点击
                LogUtils.logi(logTag, Strings.decode(""));
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float playScale) {
                //广告被关闭
                LogUtils.logi(logTag, Strings.decode(""));
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                //广告下载完成
                LogUtils.logi(logTag, Strings.decode(""));
                // The bid price is set before onAdLoaded is forwarded, so anything that reacts to
                // the load already sees the price.
                if (isBiddingEnabled()) {
                    double price = parsePriceToDouble(fullScreenVideoAd.getECPMLevel());
                    setBiddingPrice(price);
                }
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                //广告下载失败
                LogUtils.loge(logTag, Strings.decode(""));
                // A download failure counts as a load failure: the error is recorded and then
                // onLoadFinished ends the load, the same pair that onAdFailed uses.
                onLoadError(Strings.decode(""));
                onLoadFinished();
            }

            @Override
            public void onAdSkip(float playScale) {
                //广告被跳过
                LogUtils.logi(logTag, Strings.decode(""));
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }

            // This callback only logs; readiness reaches listener from onVideoDownloadSuccess
            // instead.
            @Override
            public void onAdLoaded() {
                //广告加载成功
                LogUtils.logi(logTag, Strings.decode(""));
            }

            @Override
            public void onAdFailed(String reason) {
                //广告加载失败
                LogUtils.loge(logTag, Strings.decode("") + reason);
                onLoadError(reason);
                onLoadFinished();
            }
        };

        // The listener has to exist before this line because the SDK object takes it in its
        // constructor. load then starts the request, and results arrive through the callbacks
        // above.
        fullScreenVideoAd = new FullScreenVideoAd(appContext, placementId, fullScreenVideoAdListener, false);
        fullScreenVideoAd.load();
    }

}
