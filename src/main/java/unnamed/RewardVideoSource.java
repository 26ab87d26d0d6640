/*
 * Loads and shows a full-screen video ad through TTAdNative and treats it as a reward video in
 * bidding. One slot builder serves both loadAd and the bidding token request. On load the ad is
 * stored, request ids are applied from its media extras, a download listener and an interaction
 * listener are attached, and onAdLoaded is sent. The listener forwards shows, bar clicks, closes,
 * completion and skips to adCallback and records shows and completions with VideoPlayTracker.
 * showAd attaches both listeners again and plays the ad in the game gift bonus scene.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.telmeno.core.adcore.ad.controller.VideoPlayTracker;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdLoadConfig;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class RewardVideoSource extends BiddingAdLoader2 {
    private TTFullScreenVideoAd rewardVideoAd;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public RewardVideoSource(Context context, AdSourceBase adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdLoadConfig appConfig, AdWorkerParams positionHandloer, String positionId) {
        super(context, adSource, positionConfigItem, appConfig, positionHandloer, positionId);
    }

    private AdSlot createAdSlot2() {
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(slotCodeId).setExpressViewAcceptedSize(500, 500).setSupportDeepLink(true).setOrientation(TTAdConstant.VERTICAL);
        // Here the bid markup is set before the builder extras, the reverse of the order in
        // FeedSource, so the extras are applied last.
        if (!TextUtils.isEmpty(adMarkup)) {
            builder.withBid(adMarkup);
        }
        applyBuilderExtras(builder);
        return builder.build();
    }

    @Override
    protected String getSlotCodeId() {
        // Returns a bidding token for this slot, passing true and 8 where FeedSource passes false
        // and 5.
        String token = TTAdSdk.getAdManager().getBiddingToken(createAdSlot2(), true, 8);
        return token;
    }

    @Override
    protected void showAd(Activity targetActivity) {
        if (rewardVideoAd != null && targetActivity != null) {
            //在获取到广告后展示
            rewardVideoAd.setDownloadListener(new ExpressDownloadListener(this));
            rewardVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            // No extra scene string is passed; the third argument is null.
            rewardVideoAd.showFullScreenVideoAd(targetActivity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected void loadAd() {
        AdSlot adSlot = createAdSlot2();
        getAdNative().loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                LogUtils.loge(logTag, this.toString() + Strings.decode("") + sourceName + Strings.decode("") + slotCodeId + Strings.decode("") + code + Strings.decode("") + message);
                resetLoading();
                loadFailed(code + Strings.decode("") + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.logi(logTag, this.toString() + Strings.decode("") + sourceName + Strings.decode("") + slotCodeId);
                rewardVideoAd = ad;
                applyRequestIds(rewardVideoAd.getMediaExtraInfo());
                rewardVideoAd.setDownloadListener(new ExpressDownloadListener(RewardVideoSource.this));
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(logTag, Strings.decode("") + sourceName + Strings.decode("") + slotCodeId);
                        if (adCallback != null) {
                            adCallback.onAdShowed();
                        }
                        // Records the show under the container's track tag, or under an empty tag
                        // when no container is set.
                        VideoPlayTracker.getInstance(appConfig)
                                .recordShow(container!=null?container.getTrackTag():"");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(logTag, Strings.decode(""));
                        if (adCallback != null) {
                            adCallback.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(logTag, Strings.decode(""));
                        // On close, the reward is marked finished before the close is reported, so
                        // listeners see onRewardFinish first. A close always counts as reward
                        // finish here, even after a skip.
                        if (adCallback != null) {
                            adCallback.onRewardFinish();
                            adCallback.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(logTag, Strings.decode(""));
                        if (adCallback != null) {
                            adCallback.onVideoFinish();
                        }
                        // Completion is recorded with the tracker even when adCallback is null.
                        VideoPlayTracker.getInstance(appConfig).recordComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(logTag, Strings.decode(""));
                        if (adCallback != null) {
                            adCallback.onSkippedVideo();
                        }
                    }
                };
                rewardVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
                if (adCallback != null) {
                    adCallback.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.logi(logTag, this.toString() + Strings.decode(""));
            }

            // This overload, which receives the ad, does nothing; only the no-argument form logs
            // the cache.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }
        });
    }

    @Override
    protected JSONObject getExtraInfo() throws Throwable {
        // Reads a private field declared on the ad's runtime class, then calls a declared
        // no-argument method on its value to get the JSONObject. A missing field or method throws
        // to the caller.
        Field ttAdLoadFieldCache = rewardVideoAd.getClass().getDeclaredField(Strings.decode(""));
        ttAdLoadFieldCache.setAccessible(true);
        Object rewardVideoObject = ttAdLoadFieldCache.get(rewardVideoAd);
        Method method = rewardVideoObject.getClass().getDeclaredMethod(Strings.decode(""));
        JSONObject object = (JSONObject) method.invoke(rewardVideoObject);
        return object;
    }

    @Override
    protected boolean isRewardVideo() {
        return true;
    }
}
