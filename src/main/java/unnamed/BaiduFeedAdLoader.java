/*
 * Loads one Baidu feed ad through BaiduNativeManager, wraps the first returned NativeResponse in a
 * NativeAdView, and reports the bidding outcome back to the SDK. loadAd fills nativeResponse and
 * nativeAd and, with bidding on, sets the bid price from the response's eCPM level. showAd later
 * reuses that response to report a win when the ad is displayed, while onLoaderAttached reports a
 * loss with the status code from the base class. Both reports check the shared nativeResponse
 * field, so neither fires before a successful load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import ad.source.baidu.feed.nativead.view.NativeAdView;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdLoaderCallback;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.List;

public class BaiduFeedAdLoader extends BiddingAdLoader {
    /**
     * Set only by a non-empty load result and null until then, which keeps both bidding reports
     * silent.
     */
    private NativeResponse nativeResponse;
    private final BaiduNativeManager nativeManager;

    public BaiduFeedAdLoader(Context context, AdSourceBase sourceConfig, PositionConfigBean.PositionConfigItem positionItem,
                             AdLoaderCallback adLoaderCallback, AdContainerParams adContainer, String sdkSlotId) {
        super(context, sourceConfig, positionItem, adLoaderCallback, adContainer, sdkSlotId);
        // codeId is read after super returns, so the slot id this manager requests with comes from
        // the base-class constructor.
        nativeManager = new BaiduNativeManager(context, codeId);
    }

    @Override
    protected void onLoaderAttached(AdLoader targetLoader) {
        super.onLoaderAttached(targetLoader);
        if (nativeResponse != null) {
            String biddingStatusCode = getBiddingStatusCode();
            LogUtils.logd(TAG, Strings.decode("") + getSourceConfig().getSourceType()
                    + Strings.decode("") + codeId
                    + Strings.decode("") + biddingStatusCode);
            nativeResponse.biddingFail(biddingStatusCode);
        }

    }

    @Override
    protected void showAd(Activity activity) {
        if (nativeAd != null) {
            // Wraps the existing listener so the win is reported at show time, while the original
            // callbacks still run through super.
            nativeAd.setAdListener(new AdListenerWrapper(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if (isBiddingEnabled() && nativeResponse != null) {
                        LogUtils.logd(TAG, Strings.decode("") + getSourceConfig().getSourceType()
                                + Strings.decode("") + codeId
                                + Strings.decode("") + nativeResponse.getECPMLevel());
                        // The win is reported with the same eCPM level that loadAd turned into the
                        // bid price.
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        // The stage change and startShow run even when no ad view was built, leaving that case to
        // startShow.
        loadStage = 2;
        startShow();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected void loadAd() {
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                LogUtils.logi(TAG, Strings.decode(""));
                // A landing-page close is forwarded as an ad close.
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onNativeFail(int i, String s) {
                String errorMsg = i + Strings.decode("") + s;
                LogUtils.loge(TAG, Strings.decode("") + errorMsg);
                setFailReason(errorMsg);
                notifyLoadFailed();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(TAG, Strings.decode(""));
                // A null or empty list counts as a load failure, not as a success with no ad.
                if (list == null || list.size() == 0) {
                    setFailReason(Strings.decode(""));
                    notifyLoadFailed();
                    return;
                }
                // Only the first response is used, and any others are dropped.
                nativeResponse = list.get(0);
                if (isBiddingEnabled()) {
                    // The bid price is set before onAdLoaded fires, so it is already stored when
                    // the load is announced.
                    double price = parsePriceToDouble(nativeResponse.getECPMLevel());
                    setBidPrice(price);
                }
                // nativeAd is assigned before onAdLoaded, so a show started from that callback
                // finds the view.
                nativeAd = new NativeAdView(context, nativeResponse, adListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAd(int i, String s) {
                // No fill is handled exactly like a native failure, with the code and message
                // joined into the fail reason.
                String errorMsg = i + Strings.decode("") + s;
                LogUtils.loge(TAG, Strings.decode("") + errorMsg);
                setFailReason(errorMsg);
                notifyLoadFailed();
            }

            @Override
            public void onVideoDownloadFailed() {
                // Video download results are only logged and never change load state.
                LogUtils.loge(TAG, Strings.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(TAG, Strings.decode(""));
            }
        });
    }
}
