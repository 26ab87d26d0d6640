/*
 * Loads a Kuaishou native ad through the callback given to runIfSdkReady. The first ad returned is
 * wrapped in a KuaishouNativeAd and assigned to baseNativeAd, which showNativeAd() later displays.
 * An error or an empty result starts the next loader and records the failure. Unlike the
 * full-screen loader, no ECPM price is set here. getAdInfo reads a private field of the loaded ad
 * by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.IAdListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KsNativeLoader extends BiddingAd {

    /**
     * The loaded SDK ad; getAdInfo reads from it, so it must be set by a successful load first.
     */
    private KsNativeAd nativeAd;

    public KsNativeLoader(Context context, AdSourceBase adPlatformConfig, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdContainerParams adContainer, String sceneId) {
        super(context, adPlatformConfig, positionConfigItem, adListener, adContainer, sceneId);
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }

    @Override
    protected void loadOnUiThread() {
        runIfSdkReady(this::loadNativeAd2);
    }

    private void loadNativeAd2() {
        KsScene scene = buildScene().build();
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {

            @Override
            public void onError(int code, String msg) {
                // Only a fixed message is logged here, but the recorded failure reason carries
                // both the code and the message.
                LogUtils.logi(logTag, Strings.decode(""));
                loadNext();
                recordLoadFailure(code + Strings.decode("") + msg);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {

                // A null list, an empty list or a null first element all count as failures.
                if(list != null && !list.isEmpty() && list.get(0) != null) {

                    nativeAd = list.get(0);

                    // baseNativeAd is assigned before onAdLoaded fires, so a show after that event
                    // has an ad to display.
                    baseNativeAd = new KuaishouNativeAd(nativeAd, adListener);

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
        // Display is left entirely to showNativeAd(), which uses the baseNativeAd built during
        // loading.
        showNativeAd();
    }

    @Override
    protected Object getAdInfo() throws Throwable {
        // reads the ad's AdInfo through reflection
        Class adClazz = nativeAd.getClass();
        Field adInfoField = adClazz.getDeclaredField(Strings.decode(""));
        adInfoField.setAccessible(true);
        AdInfo object = (AdInfo) adInfoField.get(nativeAd);

        return object;
    }
}
