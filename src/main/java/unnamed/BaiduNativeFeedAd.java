/*
 * Loads a native feed ad through the Baidu SDK native manager and shows it through a render object
 * kept in baseAd. On load it keeps the first response, records its eCPM as the bid price when
 * bidding is enabled, builds the render and notifies the listener; an empty list, onNativeFail and
 * onNoAd all end as load errors. showAd wraps the render's listener so that a display also reports
 * the bidding win, and notifyBiddingFailed reports losses. Both bidding paths need the response
 * stored by the load callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import ads.core.source.baidu.nativead.render.BaiduNativeAdRender;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdLoaderCallback;
import com.telmeno.core.adcore.core.AdStatisticsListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.List;

public class BaiduNativeFeedAd extends BiddingAdLoader{

    /**
     * Built once in the constructor from placementId, which the superclass constructor must
     * already have set.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Holds the first ad of the latest successful load. It is null until then, and both bidding
     * paths check for that.
     */
    private NativeResponse nativeResponse;

    public BaiduNativeFeedAd(Context context, AdSlot2 slot,
                            PositionConfigBean.PositionConfigItem sourceItem,
                            AdLoaderCallback adLoaderCallBack,
                            AdStatisticsListener staticsListener,
                            String localSdkAdPosId) {
        super(context, slot, sourceItem, adLoaderCallBack, staticsListener,
                localSdkAdPosId);
        nativeManager = new BaiduNativeManager(context, placementId);
    }


    @Override
    protected void notifyBiddingFailed(AdLoader winnerAdLoader) {
        super.notifyBiddingFailed(winnerAdLoader);
        // The loss is logged and sent to the SDK only when a response was loaded; otherwise
        // nothing reaches the SDK.
        if (nativeResponse != null) {
            String statusCode = getBiddingStatusCode();
            LogUtils.logd(logTag, Strings.decode("") + getSourceItem().getSourceType()
                    + Strings.decode("") + placementId
                    + Strings.decode("") + statusCode);
            nativeResponse.biddingFail(statusCode);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        // When a render exists, its listener is replaced with an adapter over listener.
        // super.onAdShowed keeps the adapter's usual forwarding before the win is reported, and
        // showBaseAd is called whether or not a render exists.
        if (baseAd != null) {
            baseAd.setAdListener(new AdListenerAdapter(listener, null){
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if (isBiddingEnabled() && nativeResponse != null) {
                        LogUtils.logd(logTag, Strings.decode("") + getSourceItem().getSourceType()
                                + Strings.decode("") + placementId
                                + Strings.decode("") + nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        showBaseAd(activity);
    }

    @Override
    protected void loadAd() {
        // The request uses default parameters; nothing is customised.
        RequestParameters requestParameters = new RequestParameters.Builder()
                .build();
        BaiduNativeManager.FeedAdListener adLoadListener = new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(logTag, Strings.decode(""));
                // A null or empty list is handled like a failure, so the load still ends through
                // onLoadFinished.
                if (list==null || list.size() == 0) {
                    onLoadError(Strings.decode(""));
                    onLoadFinished();
                    return;
                }
                // Only the first response is used, and any others are ignored.
                nativeResponse = list.get(0);
                if (isBiddingEnabled()) {
                    double price = parsePriceToDouble(nativeResponse.getECPMLevel());
                    setBiddingPrice(price);
                }
                // The render gets the same listener, and the bid price has already been set before
                // onAdLoaded is forwarded.
                baseAd = new BaiduNativeAdRender(appContext, nativeResponse, listener);
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
            @Override
            public void onNativeFail(int errorCode, String reason) {
                // The error text starts with the numeric code, followed by the reason.
                String error = errorCode + Strings.decode("") + reason;
                LogUtils.loge(logTag, Strings.decode("") + error);
                onLoadError(error);
                onLoadFinished();
            }

            @Override
            public void onVideoDownloadSuccess() {
                // Video download results only log here; they do not change the load state.
                LogUtils.logi(logTag, Strings.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(logTag, Strings.decode(""));
            }

            @Override
            public void onNoAd(int errorCode, String reason) {
                // No fill ends the load the same way as onNativeFail.
                String error = errorCode + Strings.decode("") + reason;
                LogUtils.loge(logTag, Strings.decode("") + error);
                onLoadError(error);
                onLoadFinished();
            }

            @Override
            public void onLpClosed() {

            }
        };
        nativeManager.loadFeedAd(requestParameters, adLoadListener);
    }
}
