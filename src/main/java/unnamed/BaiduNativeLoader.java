/*
 * Loads a Baidu feed ad for this position and wraps the first response in a material view for
 * display. A video-style response (style 37) gets a BaiduMaterialView and a video preload; any
 * other style gets a BaiduNativeMaterialView. An empty result, a failure or no-ad records the
 * reason and hands off to loadNext(); a good result calls adListener.onAdLoaded(). When bidding is
 * enabled, the ECPM level string becomes the price through parsePriceToDouble and setEcpm. Later,
 * showAd reports a bidding win once the ad is shown, and onBiddingLost reports a loss. Both
 * reports read nativeResponse, so they only reach Baidu after a successful load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import adsource.baidu.feed.nativead.view.impl.BaiduMaterialView;
import adsource.baidu.feed.nativead.view.impl.BaiduNativeMaterialView;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.IAdListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.List;

public class BaiduNativeLoader extends BiddingAdLoader{

    /**
     * Created once in the constructor with the base class's positionId, and reused by every
     * loadAd() call.
     */
    private BaiduNativeManager baiduNativeManager;
    /**
     * Holds the first response from the latest successful load; it stays null until onNativeLoad
     * gets a non-empty list.
     */
    private NativeResponse nativeResponse;

    public BaiduNativeLoader(Context context, AdSourceBase adPlatformConfig, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdContainerParams adContainer, String sceneId) {
        super(context, adPlatformConfig, positionConfigItem, adListener, adContainer, sceneId);

        baiduNativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected void loadAd() {
        RequestParameters.Builder builder = new RequestParameters.Builder();
        // Width starts at 0 and is only set on the request when a container exists and has a
        // positive width. An unmeasured container (width 0) leaves the request without a width.
        int width = 0;
        ViewGroup container;
        if(params != null && (container = params.getContainer()) != null) {
            width = container.getWidth();
        }
        if(width > 0) {
            builder.setWidth(width);
        }
        baiduNativeManager.loadFeedAd(builder.build(), new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {

                LogUtils.logi(logTag, Strings.decode(""));

                // A null or empty list counts as a load failure, the same as an SDK error, so the
                // loader chain moves on.
                if(list == null || list.size() == 0) {
                    recordLoadFailure(Strings.decode(""));
                    loadNext();
                    return;
                }
                // Only the first response is kept; the rest of the list is dropped.
                nativeResponse = list.get(0);
                if(isBiddingEnabled()) {
                    // parsePriceToDouble divides by 100: an ECPM level of "250" gives 2.5. An
                    // empty level gives -1.0 and an unparsable one gives -2.0, and these are
                    // passed to setEcpm too.
                    double price = parsePriceToDouble(nativeResponse.getECPMLevel());
                    setEcpm(price);
                }

                // style type 37 carries video material, which is preloaded
                if (nativeResponse.getStyleType() == 37) {
                    LogUtils.logi(logTag, Strings.decode(""));
                    baseNativeAd = new BaiduMaterialView(context, nativeResponse, adListener);
                    ((XAdNativeResponse)nativeResponse).preloadVideoMaterial();
                }else {
                    LogUtils.logi(logTag, Strings.decode(""));
                    baseNativeAd = new BaiduNativeMaterialView(nativeResponse, adListener);
                }

                // Fired only after baseNativeAd is assigned, so a show that follows this event has
                // a view to display.
                if(adListener != null) {
                    adListener.onAdLoaded();
                }

            }

            @Override
            public void onNativeFail(int reasonCode, String message) {
                // onNativeFail and onNoAd are handled the same way: code and message are joined,
                // logged, recorded as the failure reason, and the next loader is tried.
                String string = reasonCode + Strings.decode("") + message;
                LogUtils.loge(logTag, Strings.decode("") + string);
                recordLoadFailure(string);
                loadNext();
            }

            @Override
            public void onNoAd(int reasonCode, String message) {
                String string = reasonCode + Strings.decode("") + message;
                LogUtils.loge(logTag, Strings.decode("") + string);
                recordLoadFailure(string);
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, Strings.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(logTag, Strings.decode(""));
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(logTag, Strings.decode(""));
            }
        });
    }

    @Override
    protected void onBiddingLost(AdLoader notifyLoader) {
        super.onBiddingLost(notifyLoader);
        // super runs first. The Baidu loss notice is sent only when a response was loaded, with a
        // status code derived from the last parsed price.
        if(nativeResponse != null) {
            String code = getBiddingStatusCode();
            LogUtils.logd(logTag, Strings.decode("") + getSource().getSourceType() + Strings.decode("") + positionId + Strings.decode("") +code);
            nativeResponse.biddingFail(code);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        // The native ad's listener is replaced with an adapter around adListener. The adapter's
        // onAdShowed still runs through super, and the bidding win is reported only on display.
        BaseNativeAd nativeAd = baseNativeAd;
        if(nativeAd != null) {
            nativeAd.setAdListener(new AdListenerAdapter(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if(isBiddingEnabled()) {
                        if(nativeResponse != null) {
                            LogUtils.logd(logTag, Strings.decode("") + getSource().getSourceType() + Strings.decode("") + positionId +Strings.decode("") + nativeResponse.getECPMLevel());
                            // The win is reported with the response's own ECPM level, not the
                            // divided price given to setEcpm.
                            nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                        }
                    }
                }
            });
        }
        // showNativeAd() runs whether or not a native ad was built, so what happens with nothing
        // loaded depends on the base class.
        showNativeAd();
    }
}
