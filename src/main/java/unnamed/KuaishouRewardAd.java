/*
 * Loads a Kuaishou rewarded video through the SDK load manager once the SDK is ready, and keeps
 * the first ad in rewardVideoAd. When shown, the ad plays in portrait, and the SDK's play, click,
 * reward, skip and dismiss events are forwarded to adListener. Show failures go through
 * notifyShowFailed, which gives an ExtendedAdListener the code and message and any other listener
 * a bare callback. Sound follows soundMode. doShow refuses to play until a load has stored an ad
 * that the SDK still reports as enabled. getAdInfo reads a private field of that ad by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.KsExtraRewardType;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerProvider;
import com.telmeno.core.adcore.core.ExtendedAdListener;
import com.telmeno.core.adcore.core.IAdListener;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.adcore.core.bean.ExtraRewardInfo;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手激励视频广告
 */
public class KuaishouRewardAd extends BaseSplashAd {

    /**
     * Set only by a successful onRewardVideoAdLoad; null before that.
     */
    private KsRewardVideoAd rewardVideoAd;

    public KuaishouRewardAd(Context context, AdSlot2 adSlot, PositionConfigBean.PositionConfigItem platformPosId,
                            IAdListener adListener, AdContainerProvider adContainerProvider, String sspName) {
        super(context, adSlot, platformPosId, adListener, adContainerProvider, sspName);
    }

    @Override
    public boolean isBiddingMode() {
        return true;
    }

    private void loadRewardVideoAd2() {
        KsScene scene = buildScene().build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(logTag, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                handleLoadFailure();
                setLoadFailMessage(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> adList) {
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                LogUtils.loge(logTag, StringDecoder.decode(""));
                // A null list, an empty list or a null first element all count as a failed load.
                if (adList == null || adList.size() <= 0 || adList.get(0) == null) {
                    handleLoadFailure();
                    setLoadFailMessage(StringDecoder.decode(""));
                    return;
                }
                // Only the first ad is kept.
                rewardVideoAd = adList.get(0);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    /**
     * With no listener, nothing is reported. An ExtendedAdListener receives code and message in an
     * ErrorInfo; a plain IAdListener receives only onAdShowFailed.
     */
    protected void notifyShowFailed(int code, String msg) {
        if (adListener != null) {
            if (adListener instanceof ExtendedAdListener) {
                ((ExtendedAdListener) adListener).onAdShowFailed(new ErrorInfo(code, msg));
            } else {
                adListener.onAdShowFailed();
            }
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Missing ad, an ad the SDK no longer reports as enabled, or a null activity are all
        // reported locally with code -500, and the SDK is never called.
        if (rewardVideoAd == null || !rewardVideoAd.isAdEnable() || activity == null) {
            notifyShowFailed(-500, StringDecoder.decode(""));
            return;
        }
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

            // On every dismiss, onRewardFinish fires before onAdClosed, whether or not the reward
            // condition was reached.
            @Override
            public void onPageDismiss() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if(adListener != null){
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                LogUtils.logi(logTag, StringDecoder.decode("") + code + StringDecoder.decode("") + extra);
                setShowFailMessage(code + StringDecoder.decode("") + extra);
                // The SDK error code is passed through as the ErrorInfo code, and the extra value
                // goes into the message.
                notifyShowFailed(code, StringDecoder.decode("") + extra);
            }

            @Override
            public void onVideoPlayStart() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if(adListener != null){
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if(adListener != null){
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onVideoSkipToEnd(long l) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if(adListener != null){
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onAdClicked() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if(adListener != null){
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onRewardVerify() {//达到激励条件
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if(adListener != null){
                    adListener.onStimulateSuccess();
                }
            }

            @Override
            public void onRewardStepVerify(int i, int i1) {

            }

            @Override
            public void onExtraRewardVerify(@KsExtraRewardType int i) {
                LogUtils.logi(logTag, StringDecoder.decode("") + i);
                // Only extra reward type 1 is forwarded, and only to an ExtendedAdListener; any
                // other type is logged as a warning and dropped.
                if(i == 1){
                    if(adListener != null && adListener instanceof ExtendedAdListener){
                        ((ExtendedAdListener) adListener).onAdExtraReward(new ExtraRewardInfo());
                    }
                }else{
                    LogUtils.logw(logTag, StringDecoder.decode("") + i + StringDecoder.decode(""));
                }
            }
        });
        // Playback is forced to portrait.
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .build();
        // soundMode 0 leaves the SDK's default sound setting. 1 mutes playback, and any other
        // value turns sound on; for example, 2 plays with sound.
        if(soundMode != 0){
            //1 表示静音播放
            if(soundMode == 1){
                config.setVideoSoundEnable(false);
            }else{
                config.setVideoSoundEnable(true);
            }
        }
        rewardVideoAd.showRewardVideoAd(activity, config);
    }

    @Override
    protected Object getAdInfo() throws Throwable {
        Field adInfoField = rewardVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        adInfoField.setAccessible(true);
        AdInfo adInfo = (AdInfo) adInfoField.get(rewardVideoAd);
        return adInfo;
    }

    @Override
    protected void requestAd() {
        // The load is deferred to runIfSdkReady, so requestAd itself does not call the SDK.
        runIfSdkReady(() -> loadRewardVideoAd2());
    }

    @Override
    protected boolean isPreloadable() {
        return true;
    }
}
