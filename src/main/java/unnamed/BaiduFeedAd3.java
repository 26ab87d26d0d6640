/*
 * Loads one Baidu feed ad sized to the app screen width, wraps the first response in a
 * BaiduMaterialView, and on show adds that view to the container. When bidding is enabled, the
 * response's eCPM level becomes this loader's price. That level is reported back as a bidding
 * success each time the ad is shown, and a loss is reported with a failure code when another
 * loader wins. The nativeResponse field links the load, show and bidding paths, so no bidding
 * report goes out until a load has succeeded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import ad.adapter.baidu.nativead.material.view.BaiduMaterialView;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ScreenUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainerProvider;
import com.telmeno.core.adcore.core.IAdListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.List;

/**
 * Feed流信息流广告
 */
public class BaiduFeedAd3 extends BiddingAdLoader {

    /**
     * One manager per loader, built from positionId with the last flag true; every requestFeedAd
     * call reuses it.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * First response of the latest successful load; null until onNativeLoad stores it, which is
     * why both bidding reports check it first.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAd3(Context context, AdSlot2 adSlot, PositionConfigBean.PositionConfigItem platformPosId,
                        IAdListener adListener, AdContainerProvider adContainerProvider, String sspName) {
        super(context, adSlot, platformPosId, adListener, adContainerProvider, sspName);
        nativeManager = new BaiduNativeManager(context, positionId, true);
    }
    
    @Override
    protected void reportBiddingFail(AdLoader winnerAd) {
        super.reportBiddingFail(winnerAd);
        if(nativeResponse != null) {
            String code = getBiddingFailCode();
            LogUtils.logd(logTag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + code);
            nativeResponse.biddingFail(code);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Without a container there is nowhere to place the view, so the show ends here as a load
        // failure.
        if (containerProvider == null || containerProvider.getContainer() == null) {
            LogUtils.loge(logTag, StringDecoder.decode(""));
            setLoadFailMessage(StringDecoder.decode(""));
            handleLoadFailure();
            return;
        }
        // nativeAdData is only set in onNativeLoad; if it is still null the listener is not
        // replaced, but addAdViewToContainer still runs.
        if(nativeAdData != null){
            // The wrapper keeps the original callbacks through super and adds the win report each
            // time the ad is shown.
            nativeAdData.setAdListener(new AdListenerAdapter(adListener, null){
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if (isBiddingEnabled() && nativeResponse != null) {
                        LogUtils.logd(logTag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + nativeResponse.getECPMLevel());
                        // The win price sent back is the same eCPM level string that was parsed
                        // into setEcpm at load time.
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        addAdViewToContainer();
    }

    @Override
    protected void requestFeedAd() {
        int adWidth = ScreenUtils.getAppScreenWidth();
        // Height is width divided by about 16/9; for example, a width of 1080 gives 607.5,
        // truncated by the cast to 607.
        int adHeight = (int)(1f*adWidth/1.77777777f);
        RequestParameters requestParameters = new RequestParameters.Builder().setWidth(adWidth).setHeight(adHeight).build();
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeFail(int errCode, String s) {
                String msg = errCode + StringDecoder.decode("") + s;
                LogUtils.loge(logTag, StringDecoder.decode("") + msg);
                setLoadFailMessage(msg);
                handleLoadFailure();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // A null or empty list counts as a failed load, like an SDK error.
                if (list == null || list.size() == 0) {
                    setLoadFailMessage(StringDecoder.decode(""));
                    handleLoadFailure();
                    return;
                }
                // Only the first response is kept; any others are ignored.
                nativeResponse = list.get(0);
                if (isBiddingEnabled()) {
                    double price = parsePriceToDouble(nativeResponse.getECPMLevel());
                    setEcpm(price);
                }
                nativeAdData = new BaiduMaterialView(context, nativeResponse, adListener);
                ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                if(adListener != null){
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAd(int errCode, String s) {
                String msg = errCode + StringDecoder.decode("") + s;
                LogUtils.loge(logTag, StringDecoder.decode("") + msg);
                setLoadFailMessage(msg);
                handleLoadFailure();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }
        });
    }

    @Override
    protected boolean isPreloadable() {
        return true;
    }
}
