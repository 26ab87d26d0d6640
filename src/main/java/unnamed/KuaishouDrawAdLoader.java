/*
 * Loads one Kuaishou draw ad through the KsAdSDK load manager and later adds its view to the host
 * container. loadAd hands loadDrawAd2 to runIfSdkReady. The load callback keeps the first ad
 * returned, attaches an interaction listener that passes clicks and shows to adListener, then
 * calls onAdLoaded; on an empty result or an SDK error it calls resetAd and notifyLoadFailed
 * instead. showAd reattaches that listener and adds the ad's view, so it has an effect only after
 * a successful load. getAdInfo uses reflection to reach the loaded ad's first info entry.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KuaishouDrawAdLoader extends BiddingAd {
    /**
     * Set only by a successful load; showAd and getAdInfo both read it.
     */
    private KsDrawAd drawAd;
    /**
     * Kept as a field so showAd can reattach the same listener that was set at load time.
     */
    private KsDrawAd.AdInteractionListener drawAdListener;

    public KuaishouDrawAdLoader(Context context, AdSlot2 adSlot, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainer adContainer, String key) {
        super(context, adSlot, positionConfigItem, adListener, adContainer, key);
    }

    private void loadDrawAd2() {
        // Sends the request with the scene from buildScene; the result arrives later through the
        // anonymous DrawAdListener.
        KsAdSDK.getLoadManager().loadDrawAd(buildScene().build(), new KsLoadManager.DrawAdListener() {

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                LogUtils.loge(KuaishouDrawAdLoader.this.logTag, Strings.decode(""));
                // A null list, an empty list and a null first element all count as a failed load;
                // when several ads come back, only the first is used.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    KuaishouDrawAdLoader.this.resetAd();
                    KuaishouDrawAdLoader.this.notifyLoadFailed(Strings.decode(""));
                    return;
                }
                KuaishouDrawAdLoader.this.drawAd = list.get(0);
                // The video playback callbacks below only log; only clicks and shows reach
                // adListener.
                KuaishouDrawAdLoader.this.drawAdListener = new KsDrawAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(KuaishouDrawAdLoader.this.logTag, Strings.decode(""));
                        if (KuaishouDrawAdLoader.this.adListener != null) {
                            KuaishouDrawAdLoader.this.adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(KuaishouDrawAdLoader.this.logTag, Strings.decode(""));
                        if (KuaishouDrawAdLoader.this.adListener != null) {
                            KuaishouDrawAdLoader.this.adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        LogUtils.logi(KuaishouDrawAdLoader.this.logTag, Strings.decode(""));
                    }

                    @Override
                    public void onVideoPlayError() {
                        LogUtils.logi(KuaishouDrawAdLoader.this.logTag, Strings.decode(""));
                    }

                    @Override
                    public void onVideoPlayPause() {
                        LogUtils.logi(KuaishouDrawAdLoader.this.logTag, Strings.decode(""));
                    }

                    @Override
                    public void onVideoPlayResume() {
                        LogUtils.logi(KuaishouDrawAdLoader.this.logTag, Strings.decode(""));
                    }

                    @Override
                    public void onVideoPlayStart() {
                        LogUtils.logi(KuaishouDrawAdLoader.this.logTag, Strings.decode(""));
                    }
                };
                // The listener is set before onAdLoaded fires, so events are caught even if the
                // caller shows the ad at once.
                KuaishouDrawAdLoader.this.drawAd.setAdInteractionListener(KuaishouDrawAdLoader.this.drawAdListener);
                if (KuaishouDrawAdLoader.this.adListener != null) {
                    KuaishouDrawAdLoader.this.adListener.onAdLoaded();
                }
            }

            @Override
            public void onError(int i, String str) {
                // The SDK error code and message are logged and then joined into the failure
                // reason that is passed on.
                LogUtils.loge(KuaishouDrawAdLoader.this.logTag, Strings.decode("") + i + Strings.decode("") + str);
                KuaishouDrawAdLoader.this.resetAd();
                KuaishouDrawAdLoader.this.notifyLoadFailed(i + Strings.decode("") + str);
            }
        });
    }

    @Override
    protected void showAd(Activity activity) {
        KsDrawAd ksDrawAd = this.drawAd;
        // The getParent check keeps an attached view from being added again, because Android
        // refuses to add a view that already has a parent. getDrawView is called once for the
        // check and once for addView.
        if (ksDrawAd != null && activity != null && ksDrawAd.getDrawView(activity).getParent() == null && this.adContainer != null && this.adContainer.getContainer() != null) {
            this.drawAd.setAdInteractionListener(this.drawAdListener);
            this.adContainer.getContainer().addView(this.drawAd.getDrawView(activity));
        }
    }

    @Override
    protected Object getAdInfo() throws Throwable {
        // Reads a private field by reflection. A null drawAd or a missing field throws, and the
        // throws clause passes that to the caller; an AdTemplate whose info list is empty yields
        // null.
        Field declaredField = this.drawAd.getClass().getDeclaredField(Strings.decode(""));
        declaredField.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) declaredField.get(this.drawAd);
        if (adTemplate == null || adTemplate.adInfoList.size() <= 0) {
            return null;
        }
        return adTemplate.adInfoList.get(0);
    }

    @Override
    protected void loadAd() {
        // The request is sent only when runIfSdkReady lets the lambda run.
        runIfSdkReady(() -> KuaishouDrawAdLoader.this.loadDrawAd2());
    }

    @Override
    public boolean isDrawAd() {
        return true;
    }
}
