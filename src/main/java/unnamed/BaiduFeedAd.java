/*
 * Loads one Baidu native feed ad for a bidding ad slot, wraps it for display and reports the
 * bidding outcome back to the Baidu SDK. `loadAd` requests feed ads through a manager built for
 * the slot code. The first response is kept in `nativeResponse`, priced when bidding is on, and
 * wrapped in a `NativeAdView`. Later, `onBiddingFail` or the show listener installed by `showAd`
 * use that same stored response to send a loss or win notice. Every failure path records an error
 * message and calls `finishLoad`.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import ad.baidu.core.feed.nativead.view.NativeAdView;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdWorkerCallback;
import com.telmeno.core.adcore.core.AdWorkerLoadListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.List;

public class BaiduFeedAd extends BiddingAdLoader {
    /**
     * Built once per loader from the slot code the superclass sets up, so `slotCodeId` must
     * already be assigned when the super constructor returns.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Stays null until a load succeeds; `onBiddingFail` and the show listener check it before
     * reporting to the SDK.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAd(Context context, AdSlotInfo slot, PositionConfigBean.PositionConfigItem positionConfigItem, AdWorkerCallback adWorkerCallback, AdWorkerLoadListener adWorkerLoadListener, String tag) {
        super(context, slot, positionConfigItem, adWorkerCallback, adWorkerLoadListener, tag);
        nativeManager = new BaiduNativeManager(context, slotCodeId);
    }

    @Override
    protected void loadAd() {
        // Default request parameters with no custom settings.
        RequestParameters parameters = new RequestParameters.Builder().build();
        nativeManager.loadFeedAd(parameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeFail(int reasonCode, String message) {
                // Failure text is the code, a decoded separator, then the SDK message; `onNoAd`
                // builds the same shape, so both end the load the same way.
                String errorMessage = reasonCode + Strings.decode("") + message;
                LogUtils.loge(logTag, Strings.decode("") + errorMessage);
                setErrorMessage(errorMessage);
                finishLoad();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> adElementList) {
                LogUtils.logi(logTag, Strings.decode(""));
                // An empty or null result counts as a failed load, so `finishLoad` still runs and
                // the worker is not left waiting.
                if (adElementList == null || adElementList.size() == 0) {
                    setErrorMessage(Strings.decode(""));
                    finishLoad();
                    return;
                }

                // Only the first response is used; any extra ads in the list are ignored.
                nativeResponse = adElementList.get(0);
                if (isBiddingEnabled()) {
                    // The ECPM level string is turned into a double bid only when bidding is
                    // enabled; otherwise no bid price is set here.
                    double price = parsePriceToDouble(nativeResponse.getECPMLevel());
                    setBidPrice(price);
                }
                // The success path notifies `onAdLoaded` instead of calling `finishLoad`.
                nativeAd = new NativeAdView(callback, nativeResponse, listener);
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onNoAd(int errorCode, String s) {
                String errorMessage = errorCode + Strings.decode("") + s;
                LogUtils.loge(logTag, Strings.decode("") + errorMessage);
                setErrorMessage(errorMessage);
                finishLoad();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, Strings.decode(""));
            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(logTag, Strings.decode(""));
            }
        });
    }

    @Override
    protected void onBiddingFail(AdLoader winAdLoader) {
        super.onBiddingFail(winAdLoader);
        // A loss is reported only if a response was actually loaded; the status code from the
        // superclass is passed as the value sent to the SDK.
        if (nativeResponse != null) {
            String ecpm = getBiddingStatusCode();
            LogUtils.logd(logTag, Strings.decode("") + getAdSource().getSourceType() + Strings.decode("") + slotCodeId + Strings.decode("") + ecpm);
            nativeResponse.biddingFail(ecpm);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        if (nativeAd != null) {
            // The adapter forwards the usual events to `listener` and adds the win report on the
            // first show callback.
            nativeAd.setAdListener(new AdListenerAdapter(listener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    //竞价成功上报
                    if (isBiddingEnabled() && nativeResponse != null) {
                        LogUtils.logd(logTag, Strings.decode("") + getAdSource().getSourceType() + Strings.decode("") + slotCodeId + Strings.decode("") + nativeResponse.getECPMLevel());
                        // The win is reported with this ad's own ECPM level, and only when bidding
                        // is enabled.
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        // Runs whether or not an ad view exists, so callers get the ready notice even when nothing
        // was loaded.
        notifyReady();
    }

}
