/*
 * Loads and shows a full-screen video ad from the KsAdSDK as a bidding ad source. startLoading
 * waits for the SDK through runIfSdkReady, then requests an ad for the scene from buildScene. The
 * first ad in the result is kept in fullScreenAd, its ECPM becomes the price, and adListener is
 * told it loaded. An error or an empty result calls loadNext and records the failure. showAd
 * attaches a listener that forwards play events, then plays in portrait. getAdInfo reads the ad's
 * details by reflection and needs a loaded ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KsFullScreenAd extends BiddingAd {

    /**
     * Null until a successful load; showAd and getAdInfo both read it.
     */
    private KsFullScreenVideoAd fullScreenAd;

    public KsFullScreenAd(Context context, AdSourceBase adSource, PositionConfigBean.PositionConfigItem positionConfigItem, com.telmeno.core.adcore.core.r adParam, com.telmeno.core.adcore.core.p adListener, String mCodeId) {
        super(context, adSource, positionConfigItem, adParam, adListener, mCodeId);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    // 获取广告加载对象
    private void loadFullScreenAd() {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildScene().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.loge(logTag, Strings.decode("") + errCode + Strings.decode("") + errMsg);
                // Moves on to the next source first, then records the code and message.
                loadNext();
                recordLoadFailure(errCode + Strings.decode("") + errMsg);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                LogUtils.loge(logTag, Strings.decode(""));
                // A null list, an empty list or a null first entry all take the failure path.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    fullScreenAd = list.get(0);
                    // The price is the ECPM divided by 100.0, so 1250 becomes 12.5. A non-positive
                    // ECPM leaves the price unset, but the load is still reported.
                    if (fullScreenAd.getECPM() > 0) {
                        double price = fullScreenAd.getECPM() / 100.0;
                        setEcpmPrice(price);
                    }

                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    loadNext();
                    recordLoadFailure(Strings.decode(""));
                }

            }

            // Left empty: loading is already reported from onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

            }
        });
    }

    // 加载广告
    @Override
    protected void startLoading() {
        runIfSdkReady(this::loadFullScreenAd);
    }


    @Override
    public boolean isBiddingMode() {
        // Always marks this source as taking part in bidding.
        return true;
    }

    @Override
    protected void showAd(Activity activity) {
        // If the ad is missing or not enabled, or the activity is null, nothing is shown and no
        // listener callback fires.
        if (fullScreenAd != null && fullScreenAd.isAdEnable() && activity != null) {
            // 增加视频广告展示的回调
            fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                /**
                 * 展示广告
                 */
                @Override
                public void onVideoPlayStart() {
                    LogUtils.logi(logTag, Strings.decode(""));
                    if (adListener != null) {
                        adListener.onAdShowed();
                    }
                }

                /**
                 * 视频播放出错
                 */
                @Override
                public void onVideoPlayError(int what, int extra) {
                    // Playback errors are only logged; adListener is not told about them.
                    LogUtils.logi(logTag, Strings.decode("") + what + Strings.decode("") + extra);
                }

                /**
                 * 视频播放完成
                 */
                @Override
                public void onVideoPlayEnd() {
                    LogUtils.logi(logTag, Strings.decode(""));
                    if (adListener != null) {
                        adListener.onVideoFinish();
                    }
                }

                /**
                 * 页面关闭
                 */
                @Override
                public void onPageDismiss() {
                    LogUtils.logi(logTag, Strings.decode(""));

                    if (adListener != null) {
                        // Closing the page fires onRewardFinish and then onAdClosed, matching the
                        // reward-video loaders.
                        adListener.onRewardFinish();
                        adListener.onAdClosed();
                    }
                }

                /**
                 * 广告点击回调
                 */
                @Override
                public void onAdClicked() {
                    LogUtils.logi(logTag, Strings.decode(""));

                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }

                /**
                 * 广告跳过回调
                 */
                @Override
                public void onSkippedVideo() {
                    LogUtils.logi(logTag, Strings.decode(""));

                    if (adListener != null) {
                        adListener.onSkippedVideo();
                    }
                }
            });

            KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();
            // A soundMode of 0 leaves the config's default sound setting untouched.
            if (soundMode != 0) { //1 为静音，其他非 0 值为有声
                playConfig.setVideoSoundEnable(soundMode != 1);
            }
            fullScreenAd.showFullScreenVideoAd(activity, playConfig);
        }
    }
    //通过反射读取广告信息
    @Override
    protected Object getAdInfo() throws Throwable {
        // Reads a private field of the ad's runtime class. A missing field or an unloaded ad
        // throws to the caller.
        Field field = fullScreenAd.getClass().getDeclaredField(Strings.decode(""));
        field.setAccessible(true);
        AdInfo info = (AdInfo) field.get(fullScreenAd);
        return info;
    }
}
