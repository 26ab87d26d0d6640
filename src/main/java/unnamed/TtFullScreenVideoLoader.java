/*
 * Loads and shows a ByteDance open ad SDK full-screen video ad through TTAdNative, built on
 * BiddingAdLoader2. loadAd sends a request built by createAdSlot. On load it stores the ad,
 * applies request ids from its media extra info, and installs a download listener plus an
 * interaction listener; that listener passes show, click, close, complete and skip to adListener
 * and records shows and completions in VideoAdRecorder. It then calls onAdLoaded. showAd sets both
 * listeners again before showing, so it needs a prior successful load. getSlotCodeId returns an
 * SDK bidding token, and getAdInfo reaches an internal media extra object by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.telmeno.core.adcore.ad.controller.VideoAdRecorder;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class TtFullScreenVideoLoader extends BiddingAdLoader2 {

    private TTFullScreenVideoAd fullScreenVideoAd;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoListener;

    public TtFullScreenVideoLoader(Context context, AdSlot2 adSlot2, PositionConfigBean.PositionConfigItem mConfigItem, AdListener listener, AdContainer adContainer, String slotId) {
        super(context, adSlot2, mConfigItem, listener, adContainer, slotId);
    }

    @Override
    protected void showAd(Activity activity) {
        // Without a loaded ad or an activity the call does nothing, and no show failure is
        // reported.
        if (null != fullScreenVideoAd && null != activity) {
            fullScreenVideoAd.setDownloadListener(new ExpressDownloadListener(this));//全屏广告注入下载监听
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(fullScreenVideoListener);
            // Shows the ad with the GAME_GIFT_BONUS scene constant and a null extra.
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    protected AdSourceType getSourceType2() {
        // Reports this full-screen loader as the INTERACTION source type.
        return AdSourceType.INTERACTION;
    }

    @Override
    protected void loadAd() {
        createAdNative2().loadFullScreenVideoAd(createAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            /**
             * 请求广告失败回调
             * @param code 错误码
             * @param message 错误信息
             */
            @Override
            public void onError(int code, String message) {
                // Here toString() resolves to the anonymous listener, not to the loader, because
                // it is called inside the anonymous class.
                LogUtils.loge(logTag, toString() + Strings.decode("") + sourceTag + Strings.decode("") + slotId + Strings.decode("") + code + Strings.decode("") + message);
                resetAd();
                notifyLoadFailed(code + Strings.decode("") + message);
            }

            /**
             * 视频广告加载完毕回调
             * @param ad
             */
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.logi(logTag, toString() + Strings.decode("") + sourceTag + Strings.decode("") + slotId);
                fullScreenVideoAd = ad;
                applyRequestIds(fullScreenVideoAd.getMediaExtraInfo());
                fullScreenVideoAd.setDownloadListener(new ExpressDownloadListener(TtFullScreenVideoLoader.this));//全屏广告注入下载监听
                fullScreenVideoListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(logTag, Strings.decode("") + sourceTag + Strings.decode("") + slotId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        // Records the show under the container's scene tag, or under an empty tag
                        // when there is no container.
                        VideoAdRecorder.getInstance(slot).recordShow(adContainer != null ? adContainer.getSceneTag() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(logTag, Strings.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(logTag, Strings.decode(""));
                        if (adListener != null) {
                            // Every close, skipped or not, fires onRewardFinish before onAdClosed.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(logTag, Strings.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                        // The completion is recorded even when adListener is null.
                        VideoAdRecorder.getInstance(slot).recordComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(logTag, Strings.decode(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                };
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(fullScreenVideoListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.logi(logTag, toString() + Strings.decode(""));
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }
        });
    }

    @Override
    protected boolean isPreloadEnabled() {
        // Preloading is turned off for this loader.
        return false;
    }

    @Override
    protected String getSlotCodeId() {
        // Builds the bidding token from a new createAdSlot on each call, with the arguments true
        // and 8.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 8);
    }

    @Override
    public void release() {
        // The base release runs first, and then the ad reference is dropped so that a later showAd
        // does nothing.
        super.release();
        if (fullScreenVideoAd != null){
            fullScreenVideoAd = null;
        }
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable {
        // Two steps of reflection: read a private field, then call a no-argument declared method
        // on its value. A missing member, a null field value or a result that is not a JSONObject
        // throws to the caller.
        Field mediaExtraField = fullScreenVideoAd.getClass().getDeclaredField(Strings.decode(""));
        mediaExtraField.setAccessible(true);
        Object adObject = mediaExtraField.get(fullScreenVideoAd);
        Method mediaExtraMethod = adObject.getClass().getDeclaredMethod(Strings.decode(""));
        return (JSONObject) mediaExtraMethod.invoke(adObject);
    }
}
