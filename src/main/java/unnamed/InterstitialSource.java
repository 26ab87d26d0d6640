/*
 * Loads and shows an interstitial ad from the KsAdSDK load manager as a bidding source. loadAd
 * defers the request through runIfSdkReady. The load listener keeps the first ad and a single
 * interaction listener that forwards clicks, dismisses, shows and skips to adCallback. showAd
 * attaches that listener again and plays the ad, taking the sound choice from soundSetting.
 * Failures and empty results reset loading before reporting, and getExtraInfo reads the first
 * AdInfo out of the ad's private template by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdLoadConfig;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class InterstitialSource extends BiddingAd {
    private KsInterstitialAd interstitialAd;
    /**
     * Kept in a field so that showAd can set the same listener again before showing.
     */
    private KsInterstitialAd.AdInteractionListener interactionListener;

    public InterstitialSource(Context context, AdSourceBase adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdLoadConfig appConfig, AdWorkerParams positionHandloer, String positionId) {
        super(context, adSource, positionConfigItem, appConfig, positionHandloer, positionId);
    }

    private void loadInterstitial() {
        KsAdSDK.getLoadManager().loadInterstitialAd(buildScene().build(), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.loge(logTag, Strings.decode("") + i + Strings.decode("") + s);
                resetLoading();
                loadFailed(i + Strings.decode("") + s);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                LogUtils.logi(logTag, Strings.decode("")+list);
                // A null or empty list is treated as a failed load, not as a success with no ad.
                if (list == null || list.size() == 0) {
                    resetLoading();
                    loadFailed(Strings.decode(""));
                    return;
                }
                interstitialAd = list.get(0);
                interactionListener = new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(logTag, Strings.decode(""));
                        if (adCallback != null) {
                            adCallback.onAdClicked();
                        }
                    }

                    @Override
                    public void onPageDismiss() {
                        LogUtils.logi(logTag, Strings.decode(""));
                        if (adCallback != null) {
                            adCallback.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        LogUtils.logi(logTag, Strings.decode("") + code + Strings.decode("") + extra);
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(logTag, Strings.decode(""));
                        if (adCallback != null) {
                            adCallback.onAdShowed();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        LogUtils.logi(logTag, Strings.decode(""));
                    }

                    @Override
                    public void onVideoPlayStart() {
                        LogUtils.logi(logTag, Strings.decode(""));
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        LogUtils.logi(logTag, Strings.decode(""));
                    }

                    @Override
                    public void onSkippedAd() {
                        LogUtils.logi(logTag, Strings.decode(""));
                        if (adCallback != null) {
                            adCallback.onSkippedVideo();
                        }
                    }

                };
                // The listener is attached here at load and again in showAd. onAdLoaded is
                // signalled only once both the ad and the listener are stored.
                interstitialAd.setAdInteractionListener(interactionListener);
                if (adCallback != null) {
                    adCallback.onAdLoaded();
                }
            }

            @Override
            public void onRequestResult(int i) {
                LogUtils.logi(logTag, Strings.decode("")+i);
            }
        });
    }

    @Override
    protected void showAd(Activity targetActivity) {
        // Does nothing when no ad has loaded or no activity is given.
        if (interstitialAd != null && targetActivity != null) {
            KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().build();
            interstitialAd.setAdInteractionListener(interactionListener);
            // A soundSetting of 0 keeps the SDK's default and 1 mutes the video. Any other value
            // turns sound on; for example, 2 enables sound.
            if (soundSetting != 0) {
                if (soundSetting == 1) {
                    playConfig.setVideoSoundEnable(false);
                } else {
                    playConfig.setVideoSoundEnable(true);
                }
            }
            interstitialAd.showInterstitialAd(targetActivity, playConfig);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    protected Object getExtraInfo() throws Throwable {
        // Reads a private field declared on the ad's runtime class. A missing field throws
        // NoSuchFieldException, and a null interstitialAd throws NullPointerException, to the
        // caller.
        Field adTemplateField = interstitialAd.getClass().getDeclaredField(Strings.decode(""));
        adTemplateField.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) adTemplateField.get(interstitialAd);
        // Returns the first AdInfo only when the template exists and has at least one entry, and
        // otherwise returns null.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            AdInfo adInfo = adTemplate.adInfoList.get(0);
            return adInfo;
        }
        return null;
    }

    @Override
    protected void loadAd() {
        // Loading goes through runIfSdkReady, unlike the other sources here, which call their
        // loaders directly.
        runIfSdkReady(() -> loadInterstitial());
    }

    @Override
    public boolean isBiddingMode() {
        return true;
    }
}
