/*
 * Loads one Baidu feed ad for an ad position and prepares a view to render it. loadAd sends a
 * request through BaiduNativeManager. A failure or an empty result is recorded and handed to
 * loadNext(). A success keeps the first response, records its price for bidding, picks a renderer
 * by style and tells the listener. doShow and onBiddingFail later report the auction result back
 * to that same response.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import ad.sdk.source.baidu.feed.view.BaiduFeedAdView;
import ad.sdk.source.baidu.feed.view.BaiduMaterialView;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdConfig;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.List;

/**
 * 百度 feed 信息流广告
 */
public class SplashFeedAdLoader extends BiddingAdLoader {

    /**
     * Built in the constructor for the inherited positionId and reused by every loadAd call.
     */
    private BaiduNativeManager nativeManager;//广告管理类
    /**
     * Holds the first response of the latest successful load and stays null until then, so the
     * bidding reports in doShow and onBiddingFail do nothing before a load.
     */
    private NativeResponse nativeResponse;

    public SplashFeedAdLoader(Context ctx, AdSlot2 adSlot, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfig adConfig, AdWorkerParams adWorkerParams, String sceneId) {
        super(ctx, adSlot, positionConfigItem, adConfig, adWorkerParams,sceneId);
        nativeManager = new BaiduNativeManager(ctx, positionId);
    }


    @Override
    protected void onBiddingFail(AdLoader biddingWinAdLoader) {
        // Passes the status code from getBiddingStatusCode() to the Baidu response, but only when
        // an ad was actually loaded.
        super.onBiddingFail(biddingWinAdLoader);
        if (nativeResponse != null) {
            String errorStatusCode = getBiddingStatusCode();
            LogUtils.logd(logTag , StringDecoder.decode("")+ getSource().getSourceType()+StringDecoder.decode("")+positionId+StringDecoder.decode("")+errorStatusCode);
            nativeResponse.biddingFail(errorStatusCode);
        }
    }

    @Override
    protected void doShow(Activity mainActivity) {
        // Wraps the renderer's listener so that the shown event also reports a bidding win at the
        // response's own ECPM level. Without a renderer the wrap is skipped, but afterShow still
        // runs.
        if(nativeAdRender!=null) {
            nativeAdRender.setAdListener(new AdListenerAdapter(adListener,null){
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if(isBiddingEnabled() && nativeResponse!=null) {
                        LogUtils.logd(logTag ,StringDecoder.decode("")+ getSource().getSourceType()+StringDecoder.decode("")+positionId+StringDecoder.decode("")+nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        adStyle = 2;
        this.afterShow();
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
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onNativeFail(int code, String message) {
                // A native failure and a no-ad answer take the same path: record the code and
                // message, then move on through loadNext().
                String err = code + StringDecoder.decode("") + message;
                LogUtils.loge(logTag, StringDecoder.decode("") + err);
                recordFailMessage(err);
                loadNext();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // A null or empty list counts as a failure too.
                if (list == null || list.size() == 0) {
                    recordFailMessage(StringDecoder.decode(""));
                    loadNext();
                    return;
                }
                // Only the first response is used; any others are ignored.
                nativeResponse = list.get(0);
                if (isBiddingEnabled()) {
                    // The ECPM level arrives as text and is parsed to a double only when bidding
                    // is enabled.
                    double ecpm = parsePriceToDouble(nativeResponse.getECPMLevel());
                    setBiddingEcpm(ecpm);
                }
                // 样式 37 为视频素材，需要预加载视频
                if (nativeResponse.getStyleType() == 37) {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    // Video responses get a material view and start downloading their video now;
                    // the download callbacks below only log.
                    nativeAdRender = new BaiduMaterialView(context, nativeResponse, adListener);
                    ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                } else {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    nativeAdRender = new BaiduFeedAdView(nativeResponse, adListener);
                }
                // The listener hears about the load only after nativeAdRender is set, so a show
                // triggered by this event finds a renderer.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAd(int code, String message) {
                String err = code + StringDecoder.decode("") + message;
                LogUtils.loge(logTag, StringDecoder.decode("") + err);
                recordFailMessage(err);
                loadNext();
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }
        });
    }
}
