/*
 * Loads a Kuaishou full-screen video ad through KsAdSDK's load manager from the callback given to
 * runIfSdkReady, and keeps the first ad returned. A positive ECPM is set as the price after
 * dividing by 100, then adListener.onAdLoaded() fires. An error or an empty result starts the next
 * loader and records the failure. showAd plays the stored ad in portrait on the given activity and
 * maps the SDK's interaction callbacks onto IAdListener events. fullScreenVideoAd is the state
 * shared by loading, showing and getAdInfo.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.IAdListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KsFullScreenVideoLoader extends BiddingAd {

    private KsFullScreenVideoAd fullScreenVideoAd;

    public KsFullScreenVideoLoader(Context context, AdSourceBase adPlatformConfig, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdContainerParams adContainer, String sceneId) {
        super(context, adPlatformConfig, positionConfigItem, adListener, adContainer, sceneId);
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }

    @Override
    protected boolean isFullScreenVideo() {
        return true;
    }

    @Override
    protected void loadOnUiThread() {
        // The actual load runs only through runIfSdkReady, which receives the load method as a
        // callback.
        runIfSdkReady(this::loadFullScreenVideoAd2);
    }

    private void loadFullScreenVideoAd2() {
        KsScene scene = buildScene().build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(logTag, Strings.decode("") + code + Strings.decode("") + msg);
                // The next loader is started before this failure's code and message are recorded.
                loadNext();
                recordLoadFailure(code + Strings.decode("") + msg);
            }

            // Intentionally left empty: the ad is only taken from onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                LogUtils.loge(logTag, Strings.decode(""));
               // The first element must be non-null as well; a list holding only null is treated
               // as a failure.
               if(list != null && list.size()>0 && list.get(0) != null) {

                    fullScreenVideoAd = list.get(0);
                    // ECPM is divided by 100, so 350 becomes 3.5. Zero or a negative value skips
                    // setEcpmPrice and leaves the price as it was.
                    if (fullScreenVideoAd.getECPM() > 0) {
                        setEcpmPrice(fullScreenVideoAd.getECPM() / 100.0);
                    }
                    if(adListener != null) {
                        adListener.onAdLoaded();
                    }
               }else {
                   loadNext();
                   recordLoadFailure(Strings.decode(""));
               }
            }
        });
    }


    @Override
    protected void showAd(Activity activity) {
        // Nothing is shown, and no listener event fires, unless a loaded ad still reports
        // isAdEnable() and an activity is supplied.
        if(fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable()) {
            if(activity != null) {
                KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(false).build();
                // The interaction listener is attached before showFullScreenVideoAd, so callbacks
                // fired during the show reach adListener.
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener()
                {
                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(logTag, Strings.decode(""));
                        if(adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onPageDismiss() {
                        LogUtils.logi(logTag, Strings.decode(""));
                        if(adListener != null) {
                            // Every dismissal, including one after a skip, reports onRewardFinish
                            // and then onAdClosed.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(logTag, Strings.decode(""));
                        if(adListener!= null) {
                            adListener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        LogUtils.logi(logTag, Strings.decode(""));
                        if(adListener != null){
                            adListener.onVideoFinish();
                        }

                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        LogUtils.logi(logTag, Strings.decode("") + code + Strings.decode("") +extra);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        LogUtils.logi(logTag, Strings.decode(""));
                        // The showed event is tied to the start of video playback, not to the show
                        // call.
                        if(adListener != null) {
                            adListener.onAdShowed();
                        }
                    }
                });
              fullScreenVideoAd.showFullScreenVideoAd(activity, config);
            }
        }
    }

    @Override
    protected Object getAdInfo() throws Throwable {

        // reads the ad's AdInfo through reflection
        Class adClazz = fullScreenVideoAd.getClass();
        Field adInfoField = adClazz.getDeclaredField(Strings.decode(""));
        adInfoField.setAccessible(true);
        AdInfo object = (AdInfo) adInfoField.get(fullScreenVideoAd);

        return object;

    }
}
