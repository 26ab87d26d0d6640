/*
 * Loads and shows a Baidu splash ad for the bidding loader. requestSplashAd builds request
 * parameters sized to the screen, creates the SplashAd with a listener and starts loading. The
 * listener turns SDK callbacks into AdLoadListener calls and bidding updates: on cache success the
 * eCPM level becomes the bidding price when bidding is enabled, and on presentation a bidding
 * success is reported to the SDK. onLoaderStart reports a bidding failure with the base class's
 * status code, showAd needs a container view, and destroy releases the SDK object after the base
 * cleanup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdLoadListener;
import com.telmeno.core.base.utils.log.LogUtils;

public class BaiduSplashAdapter extends BiddingAdLoader {

    /**
     * Assigned in requestSplashAd and null before it, which is why onLoaderStart and destroy check
     * it.
     */
    private SplashAd splashAd;

    public BaiduSplashAdapter(Context context, AdSlot2 adSlot, PositionConfigBean.PositionConfigItem positionConfigItem, AdLoadListener listener, AdContainerParams container, String tag) {
        super(context, adSlot, positionConfigItem, listener, container, tag);
    }

    @Override
    protected void requestSplashAd(){
        // Height and width are the configuration's dp values, not pixels.
        RequestParameters.Builder builder = new RequestParameters.Builder()
                .setHeight(context.getResources().getConfiguration().screenHeightDp)
                .setWidth(context.getResources().getConfiguration().screenWidthDp)
                .addExtra(Strings.decode(""), Strings.decode(""))
                .addExtra(Strings.decode(""), Strings.decode(""))
                .addExtra(Strings.decode(""), Strings.decode(""));

        RequestParameters request = builder.build();
        splashAd = new SplashAd(context.getApplicationContext(), adId, request, new SplashInteractionListener() {
            @Override
            public void onAdDismissed() {
                LogUtils.logi(tag, Strings.decode(""));
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdPresent() {
                LogUtils.logi(tag, Strings.decode(""));
                if (listener != null) {
                    listener.onAdShowed();
                }
                // Reports the ad's own eCPM level back to the SDK as the winning bid once the ad
                // is on screen.
                if(splashAd != null){
                    String invokeMsg = Strings.decode("") + getSource().getSourceType() + Strings.decode("") + adId+Strings.decode("")+splashAd.getECPMLevel();
                    LogUtils.logd(tag, invokeMsg);
                    splashAd.biddingSuccess(splashAd.getECPMLevel());
                }
            }

            @Override
            public void onAdFailed(String s) {
                LogUtils.loge(tag, Strings.decode("") + s);
                // The failure is passed to the base class first, then finishLoad ends this
                // loader's attempt.
                notifyLoadFailed(s);
                finishLoad();
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(tag, Strings.decode(""));
            }

            @Override
            public void onADLoaded() {

            }

            @Override
            public void onAdCacheFailed() {
            }

            @Override
            public void onAdCacheSuccess() {
                // Loaded is signalled here, after the SDK cached the creative, rather than in the
                // empty onADLoaded.
                LogUtils.logi(tag, Strings.decode(""));
                if(isBiddingEnabled()){
                    // The SDK's eCPM level string goes through parsePriceToDouble before it is
                    // used as the bid price.
                    double ecpm = parsePriceToDouble(splashAd.getECPMLevel());
                    setBiddingPrice(ecpm);
                }
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(tag, Strings.decode(""));
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        splashAd.load();
    }

    @Override
    protected void onLoaderStart(AdLoader adLoader){
        super.onLoaderStart(adLoader);
        // A loss is reported only when an ad object was created, using the code from
        // getBiddingStatusCode.
        if(splashAd != null){
            String statusCode = getBiddingStatusCode();
            String invokeMsg = Strings.decode("") + getSource().getSourceType() + Strings.decode("") + adId+Strings.decode("")+statusCode;
            LogUtils.logd(tag, invokeMsg);
            splashAd.biddingFail(statusCode);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    @Override
    protected void showAd(Activity activity) {
        // Without a container view, showing fails early with a show error and the SDK is not asked
        // to show.
        if (container.getContainer() == null) {
            LogUtils.loge(tag, Strings.decode(""));
            notifyShowError(Strings.decode(""));
            return;
        }
        splashAd.show(container.getContainer());
    }
}
