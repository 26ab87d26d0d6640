/*
 * Loads and shows one Baidu express feed ad through BiddingAdLoader. The constructor creates a
 * BaiduNativeManager for positionId. requestAd asks that manager for ads and keeps the first one.
 * When bidding is enabled it records that ad's eCPM as the bid price. It then sets an interaction
 * listener and calls render, and a successful render reports the ad as loaded. showAd later adds
 * the express view to the container. Bid results go back to the response: a loss with a status
 * code when onLoaderAttached finds a held response, and a success with the eCPM level on exposure.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ScreenUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdCore;
import com.telmeno.core.adcore.core.AdParams;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.List;

public class BaiduFeedAd2 extends BiddingAdLoader {
    /**
     * Set only in onNativeLoad; showAd treats null or an unavailable ad as a show failure.
     */
    private ExpressResponse expressResponse;

    private final BaiduNativeManager nativeManager;

    public BaiduFeedAd2(Context ctx, AdSlot2 request, PositionConfigBean.PositionConfigItem positionConfig, AdCore adCore, AdParams adConfig, String biddingPriceField) {
        super(ctx, request, positionConfig, adCore, adConfig, biddingPriceField);
        nativeManager = new BaiduNativeManager(ctx, positionId);
    }

    @Override
    protected void onLoaderAttached(AdLoader next) {
        super.onLoaderAttached(next);
        if(expressResponse != null){
            String status = getBiddingStatusCode();
            LogUtils.logd(logTag, Strings.decode("") + getAdSource().getSourceType() + Strings.decode("") + positionId + Strings.decode("") + status);
            expressResponse.biddingFail(status);
        }
    }

    @Override
    protected void showAd(Activity act) {
        // Both show-failure paths report code -100 and stop before anything is added.
        if(expressResponse == null || !expressResponse.isAdAvailable()){
            String error = Strings.decode("");
            reportShowFailed(-100, error);
            return;
        }
        View expressAdView = expressResponse.getExpressAdView();
        if(adParams.getContainer() == null || expressAdView == null){
            String error = Strings.decode("");
            reportShowFailed(-100, error);
            return;
        }
        ViewGroup.LayoutParams params;
        // Style type 41 gets three quarters of the screen width: for example a 1080 px screen
        // gives 810 px, with wrapped height. All other styles fill the parent's width.
        if(expressResponse.getStyleType() == 41){
            params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The activity is bound to the response before the view is added to the container.
        expressResponse.bindInteractionActivity(act);
        adParams.getContainer().addView(expressAdView, params);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected void requestAd() {
        // The request is made with default, empty parameters.
        RequestParameters parameters = new RequestParameters.Builder()
                .build();
        nativeManager.loadExpressAd(parameters, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onLpClosed() {
                LogUtils.logi(logTag, Strings.decode(""));
            }

            @Override
            public void onNativeFail(int code, String msg) {
                // Failure message combines code and text; onNoAd builds it the same way and also
                // fails the load.
                msg = code + Strings.decode("") + msg;
                LogUtils.loge(logTag, Strings.decode("") + msg);
                setLoadFailMessage(msg);
                onLoadFailed();
            }

            @Override
            public void onNativeLoad(List<ExpressResponse> responses) {
                LogUtils.logi(logTag, Strings.decode(""));
                // A null or empty result sets a failure message and fails the load.
                if(responses == null || responses.size() == 0){
                    String message = Strings.decode("");
                    setLoadFailMessage(message);
                    onLoadFailed();
                    return;
                }
                expressResponse = responses.get(0);
                // The eCPM level string becomes the bid price through parsePriceToDouble, and only
                // when bidding is enabled.
                if(isBiddingEnabled()) {
                    double bp = parsePriceToDouble(expressResponse.getECPMLevel());
                    setBiddingEcpm(bp);
                }

                expressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                    @Override
                    public void onAdClick() {
                        LogUtils.loge(logTag, Strings.decode(""));
                        if(adListener!=null){
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdExposed() {
                        // Exposure reports the ad as shown and also reports a bid win at the ad's
                        // own eCPM level.
                        LogUtils.loge(logTag, Strings.decode(""));
                        if(adListener!=null){
                            adListener.onAdShowed();
                        }
                        if (expressResponse != null){
                            LogUtils.logd(logTag, Strings.decode("") + getAdSource().getSourceType() + Strings.decode("") + positionId + Strings.decode("") + expressResponse.getECPMLevel());
                            expressResponse.biddingSuccess(expressResponse.getECPMLevel());
                        }
                    }

                    @Override
                    public void onAdRenderFail(View view, String msg, int code) {
                        String message = code + Strings.decode("") + msg;
                        LogUtils.loge(logTag, Strings.decode("") + message);
                        setLoadFailMessage(message);
                        onLoadFailed();
                    }

                    @Override
                    public void onAdRenderSuccess(View view, float width, float height) {
                        LogUtils.loge(logTag, Strings.decode("") + width + Strings.decode("") + height);
                        // Loaded is reported only here, after rendering succeeds, not when
                        // onNativeLoad delivers the list.
                        if(adListener!=null){
                            adListener.onAdLoaded();
                        }

                    }

                    @Override
                    public void onAdUnionClick() {
                        // Union clicks are only logged and not forwarded to adListener.
                        LogUtils.loge(logTag, Strings.decode(""));
                    }
                });

                // render is called after the listener is set, so render callbacks reach it.
                expressResponse.render();
            }

            @Override
            public void onNoAd(int code, String msg) {
                msg = code + Strings.decode("") + msg;
                LogUtils.loge(logTag, Strings.decode("") + msg);
                setLoadFailMessage(msg);
                onLoadFailed();
            }

            @Override
            public void onVideoDownloadSuccess() {
                // Video download events are only logged.
                LogUtils.logi(logTag, Strings.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(logTag, Strings.decode(""));
            }
        });
    }
}
