/*
 * Adapts an SDK reward video ad to the bidding loader. loadAd creates the RewardVideoAd with a
 * listener, applies download, user and extra-info settings, and then starts the load. The listener
 * forwards show, click, close, skip and completion events to adCallback. It reports the ECPM price
 * to bidding when the video download finishes, and it treats onAdFailed or a failed download as a
 * load failure. showAd plays the instance stored by loadAd, and once the ad is shown, its own ECPM
 * level is reported to the SDK as the winning bid.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdConfig;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

public class BaiduRewardVideoAdapter extends BiddingAdLoader {

    private RewardVideoAd rewardVideoAd;
    public BaiduRewardVideoAdapter(Context context, AdSlot2 adSlot, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdConfig adConfig, String adSource) {
        super(context, adSlot, positionConfigItem, adListener, adConfig, adSource);
    }

    @Override
    protected void onBiddingFailed(AdLoader nextAdLoader) {
        super.onBiddingFailed(nextAdLoader);
        if (rewardVideoAd != null) {
            String baiduResultCode = getBiddingStatusCode();
            rewardVideoAd.biddingFail(baiduResultCode);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        rewardVideoAd.show();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected void loadAd(){
        rewardVideoAd = new RewardVideoAd(adContext, placementId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                LogUtils.logi(logTag, Strings.decode(""));
                if(adCallback != null){
                    adCallback.onAdShowed();
                }
               // After adCallback hears of the show, the ad's own ECPM level is passed to
               // biddingSuccess, with a debug log of source type, placement and price.
               if(rewardVideoAd != null){
                   LogUtils.logd(logTag,  Strings.decode("") + getAdSource().getSourceType() +Strings.decode("")+placementId +Strings.decode("") +rewardVideoAd.getECPMLevel());
                   rewardVideoAd.biddingSuccess(rewardVideoAd.getECPMLevel());
               }
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(logTag, Strings.decode(""));
                if(adCallback != null){
                    adCallback.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float v) {
                LogUtils.logi(logTag, Strings.decode(""));
                if(adCallback != null){
                    adCallback.onAdClosed();
                }

            }

            @Override
            public void onAdFailed(String s) {
                LogUtils.loge(logTag, Strings.decode("") + s);
                // Only a message is recorded, because this callback supplies no error code.
                recordErrorMessage(s);
                notifyLoadFailed();
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(logTag, Strings.decode(""));

                if(adCallback != null){
                    adCallback.onVideoFinish();
                }

            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, Strings.decode(""));
                // A load counts as done when the download finishes, not in onAdLoaded. When
                // bidding is enabled, the price is reported before adCallback.onAdLoaded.
                if(isBiddingEnabled()){
                    double priceValue = parsePriceToDouble(rewardVideoAd.getECPMLevel());
                    notifyPrice(priceValue);
                }
                if(adCallback != null){
                    adCallback.onAdLoaded();
                }

            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(logTag, Strings.decode(""));
                // A failed download is a load failure, and a fixed message is recorded before it
                // is signalled.
                recordErrorMessage(Strings.decode(""));
                notifyLoadFailed();
            }

            @Override
            public void onRewardVerify(boolean b) {


            }

            @Override
            public void onAdLoaded() {
                LogUtils.logi(logTag, Strings.decode(""));

            }

            @Override
            public void onAdSkip(float v) {
                LogUtils.logi(logTag, Strings.decode(""));
                if(adCallback != null){
                    adCallback.onSkippedVideo();
                }
            }
        },false);
        // Download policy, user id and extra info are applied after construction and before
        // load(). The user id and extra info come from the base loader.
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUserId(getUserId());
        rewardVideoAd.setExtraInfo(getExtraInfo());
        rewardVideoAd.load();
    }
}
