/*
 * Wraps RewardVideoAd as a bidding reward-video loader. loadBiddingAd creates and loads the ad,
 * and its listener forwards SDK events to adListener. The load is reported only after the video is
 * cached, and the bid price is recorded first when bidding is on. Load and cache failures are
 * recorded, then loadNext moves on to the next source. Winning is reported to the SDK when the ad
 * shows and losing in onBiddingFailed. showAd dereferences rewardVideoAd, so loadBiddingAd must
 * run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.log.LogUtils;

public class BaiduRewardAd extends BiddingAdLoader {

    /**
     * Null until loadBiddingAd creates it.
     */
    private RewardVideoAd rewardVideoAd;


    public BaiduRewardAd(Context context, AdSourceBase adSource, PositionConfigBean.PositionConfigItem positionConfigItem, com.telmeno.core.adcore.core.r adParam, com.telmeno.core.adcore.core.p adListener, String mCodeId) {
        super(context,adSource, positionConfigItem, adParam, adListener, mCodeId);
    }

    @Override
    protected void onBiddingFailed(AdLoader ad) {
        super.onBiddingFailed(ad);
        if (rewardVideoAd != null) {
            String errorCode = getBiddingStatusCode();
            LogUtils.logd(logTag, Strings.decode("") +
                    getSource().getSourceType() + Strings.decode("") + positionId +
                    Strings.decode("") + errorCode);
            rewardVideoAd.biddingFail(errorCode);
        }
    }

    @Override
    protected void showAd(Activity activity){
        rewardVideoAd.show();
    }

    @Override
    protected boolean isPreloadEnabled() {
        // Always opts this source into the base loader's preloading.
        return true;
    }

    @Override
    protected void loadBiddingAd() {
        //初始化广告

        rewardVideoAd = new RewardVideoAd(context, positionId,  new RewardVideoAd.RewardVideoAdListener() {
            /**
             * 播放页被关闭时触发
             * @param v  关闭时的播放进度
             */
            @Override
            public void onAdClose(float v) {
                LogUtils.logi(logTag, Strings.decode(""));
                //任意位置返回或触发 close 事件
                if (adListener != null) {
                    // Closing fires onRewardFinish and then onAdClosed, whatever the playback
                    // progress v is.
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            /**
             * 广告点击时触发
             */
            @Override
            public void onAdClick() {
                LogUtils.logi(logTag, Strings.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            /**
             * 广告加载失败时触发
             * @param s  错误码及错误信息
             */
            @Override
            public void onAdFailed(String s) {
                LogUtils.loge(logTag, Strings.decode("") + s);
                // The failure is recorded before control moves to the next source.
                recordLoadFailure(s);
                loadNext();
            }

            @Override
            public void onAdLoaded() {
                LogUtils.logi(logTag, Strings.decode(""));
            }

            /**
             * 广告展示时触发，同时上报竞价成功
             */
            @Override
            public void onAdShow() {
                LogUtils.logi(logTag, Strings.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                // The ad's own ECPM level is reported as the winning price, and only while bidding
                // is enabled.
                if (isBiddingEnabled() && rewardVideoAd != null) {
                    LogUtils.logd(logTag, Strings.decode("") +
                            getSource().getSourceType() + Strings.decode("") + positionId +
                            Strings.decode("") +
                            rewardVideoAd.getECPMLevel());
                    rewardVideoAd.biddingSuccess(rewardVideoAd.getECPMLevel());
                }
            }

            /**
             * 跳过广告时触发
             *
             * @param v  关闭时的播放进度
             */
            @Override
            public void onAdSkip(float v) {
                LogUtils.logi(logTag, Strings.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            /**
             * 激励验证回调
             *
             * @param b 是否发放奖励
             */
            @Override
            public void onRewardVerify(boolean b) {
                LogUtils.logi(logTag, Strings.decode("") + b);
                // The reward is granted only when the SDK passes true.
                if (adListener != null && b) {
                    LogUtils.logi(logTag, Strings.decode(""));
                    adListener.onStimulateSuccess();
                }
            }

            /**
             * 广告缓存失败时触发，即视频下载失败
             */
            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(logTag, Strings.decode(""));
                recordLoadFailure(Strings.decode(""));
                loadNext();
            }

            /**
             * 视频缓存成功时调用
             */
            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, Strings.decode(""));
                if (isBiddingEnabled()) {
                    String mPrice = rewardVideoAd.getECPMLevel();
                    // The ECPM level string is turned into a double and stored before
                    // adListener.onAdLoaded fires, so the price is set by the time listeners learn
                    // of the load.
                    double price = parsePriceToDouble(mPrice);
                    setEcpmPrice(price);
                }

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            /**
             * 播放页播放视频完成
             */
            @Override
            public void playCompletion() {
                LogUtils.logi(logTag, Strings.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }
        }, false);

        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        // The user id and extra info are attached before load, so they go out with the request.
        rewardVideoAd.setUserId(getUserId());// 用户id
        rewardVideoAd.setExtraInfo(getExtraInfo()); // 设置扩展参数
        rewardVideoAd.load();

    }
}
