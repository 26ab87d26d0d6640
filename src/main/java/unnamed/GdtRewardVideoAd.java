/*
 * Reward-video loader that runs on the SDK's full-screen UnifiedInterstitialAD. loadAd needs an
 * activity. It builds a listener, creates the ad with or without extraData, applies video options
 * and then starts the load. The listener maps SDK events onto the shared adListener: receive
 * reports the price and marks the ad ready, exposure and click map to their callbacks, close maps
 * to reward-finish plus close, and video completion maps to onVideoFinish. The one interstitialAd
 * instance then serves showing, bidding notices, reflective ad info and destroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.core.IAdListener;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

public class GdtRewardVideoAd extends RewardVideoLoader {
    /**
     * Assigned only in loadAd after the activity check, so it stays null when that check fails;
     * the null guards in the other methods cover that path.
     */
    private UnifiedInterstitialAD interstitialAd;

    public GdtRewardVideoAd(Context context, AdSlot2 adSlot2, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener iAdListener, AdWorkerParams config, String logPreTag) {
        super(context, adSlot2, positionConfigItem, iAdListener, config, logPreTag);
    }

    @Override
    protected void sendWinNotice() {
        if (interstitialAd != null) {
            // winPrice is an inherited field; the notice is sent only once an ad object exists.
            interstitialAd.sendWinNotification(winPrice);
        }
    }

    @Override
    protected void sendLossNotice(String higherPriceSourceTag, int higherPriceCpm) {
        if (interstitialAd != null) {
            LogUtils.logd(logTag, Strings.decode("") + getSourceConfig().getSourceType() + Strings.decode("") + placementId + Strings.decode("") + higherPriceSourceTag + Strings.decode("") + higherPriceCpm);
            // A loss is reported with the competing source's cpm and tag, after logging the source
            // type and placement.
            interstitialAd.sendLossNotification(higherPriceCpm, 1, higherPriceSourceTag);
        }
    }

    @Override
    protected JSONObject getAdInfoJson() throws Throwable {
        //反射获取广告信息
        Object obj = ReflectUtils.getFieldValue(interstitialAd, interstitialAd.getClass().getSuperclass().getSuperclass(), Strings.decode(""));
        Object obj1 = ReflectUtils.getFieldValue(obj, obj.getClass(), Strings.decode(""));
        Object obj2 = ReflectUtils.getFieldValue(obj1, obj1.getClass(), Strings.decode(""));
        Object obj3 = ReflectUtils.getFieldValue(obj2, obj2.getClass(), Strings.decode(""));
        JSONObject jsonObject = (JSONObject) ReflectUtils.getFieldValue(obj3, obj3.getClass().getSuperclass(), Strings.decode(""));
        return jsonObject;
    }

    @Override
    protected AdSourceType getSourceType3() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected void loadAd() {
        // Without an activity the SDK ad cannot be constructed, so the load fails at once. The
        // toast is shown only when the core manager is in debug mode.
        if (activity == null) {
            String errorMsg = Strings.decode("");
            LogUtils.logi(logTag, errorMsg);
            // The failure is handled before it is recorded, the same order the onNoAD path uses.
            handleLoadFail();
            recordLoadFail(errorMsg);
            if (AdCoreManager.getInstance().isDebug()) {
                Toast.makeText(appContext, Strings.decode("") + sourceName + " " + errorMsg, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // 1. 实例化插屏广告对象
        UnifiedInterstitialADListener iad = new UnifiedInterstitialADListener() {
            @Override
            public void onNoAD(AdError adError) {
                reportEvent("", 0, 3);
                LogUtils.logi(null, Strings.decode("") + adError.getErrorMsg());
                handleLoadFail();
                // The recorded reason joins the SDK error code and message.
                recordLoadFail(adError.getErrorCode() + Strings.decode("") + adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                LogUtils.logi(null, Strings.decode(""));
                // The price is reported before adReady and onAdLoaded, so the eCPM and level are
                // already known when the load is announced.
                notifyPrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                adReady = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // The media listener is attached only after a successful receive. Most of its
                // callbacks just log, and only onVideoComplete reaches adListener.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        LogUtils.logi(null, Strings.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        LogUtils.logi(null, Strings.decode(""));
                    }

                    @Override
                    public void onVideoReady(long l) {
                        LogUtils.logi(null, Strings.decode("") + l);
                    }

                    @Override
                    public void onVideoStart() {
                        LogUtils.logi(null, Strings.decode(""));
                    }

                    @Override
                    public void onVideoPause() {
                        LogUtils.logi(null, Strings.decode(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(null, Strings.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        // The error detail is appended only for a non-null error; otherwise an
                        // empty suffix is logged.
                        LogUtils.logi(null, Strings.decode("") + (adError != null ? Strings.decode("") + adError.getErrorMsg() + Strings.decode("") + adError.getErrorCode() : ""));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        LogUtils.logi(null, Strings.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        LogUtils.logi(null, Strings.decode(""));
                    }
                });
            }

            @Override
            public void onADExposure() {
                LogUtils.logi(null, Strings.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.logi(null, Strings.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                LogUtils.logi(null, Strings.decode(""));
                if (adListener != null) {
                    // Reward completion is signalled on every close, before onAdClosed, whether or
                    // not onVideoComplete fired.
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADOpened() {
                LogUtils.logi(null, Strings.decode(""));
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onVideoCached() {
                LogUtils.logi(null, Strings.decode(""));
            }
        };
        // A non-empty extraData selects the five-argument constructor with a null middle argument;
        // null or empty uses the three-argument form.
        if (TextUtils.isEmpty(extraData)) {
            interstitialAd = new UnifiedInterstitialAD(activity, placementId, iad);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, placementId, iad, null, extraData);
        }
        // Options are set on the new instance before the load starts.
        applyVideoOption();
        // 2. 加载广告
        interstitialAd.loadFullScreenAD();
    }

    private void applyVideoOption() {
        // autoPlayMode 0 leaves the SDK defaults. A value of 1 mutes both autoplay and the detail
        // page. Any other non-zero value, such as 2, sets both to unmuted.
        if (interstitialAd != null && autoPlayMode != 0) {
            boolean mute = autoPlayMode == 1;
            VideoOption videoOption = new VideoOption.Builder().setAutoPlayMuted(mute).setDetailPageMuted(mute).build();
            interstitialAd.setVideoOption(videoOption);
        }
    }

    @Override
    protected void doShow(Activity targetActivity) {
        if (interstitialAd != null) {
            // Does nothing if loading never created the ad, for example when no activity was
            // available.
            interstitialAd.showFullScreenAD(targetActivity);
        }
    }

    @Override
    public void destroy() {
        // Base teardown runs before the SDK object is destroyed.
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public boolean isServerBidding() {
        return true;
    }
}
