/*
 * Adapts the Kuaishou SDK's splash-screen ad to the shared splash base class. requestAdAsync hands
 * requestAd to runIfSdkReady, which asks the SDK load manager for a splash ad built from
 * buildScene. A successful load stores the ad in splashAd and reports onAdLoaded, while errors and
 * null results go through recordLoadFailure and onLoadFailed. showAd needs a prior load: it
 * renders the stored ad into the banner container from adParams and maps the SDK's interaction
 * callbacks onto the AdListener. getAdInfo uses reflection to read the first ad info entry from
 * the stored ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;

public class KuaishouSplashAd extends BaseSplashAd {

    /**
     * Set only by a successful load callback, and read by showAd and getAdInfo, so both depend on
     * an earlier load.
     */
    private KsSplashScreenAd splashAd;

    public KuaishouSplashAd(Context context, AdSlot2 adParam, PositionConfigBean.PositionConfigItem adSource, AdListener listener, AdWorkerParams container, String mAppId) {
        super(context, adParam, adSource, listener, container, mAppId);
    }

    @Override
    public boolean isBiddingMode() {
        return true;
    }

    @Override
    protected void requestAdAsync() {
        // The load starts only through runIfSdkReady, so requestAd is not called directly from
        // here.
        runIfSdkReady(this::requestAd);
    }

    protected void requestAd() {
        KsScene.Builder builder = buildScene();
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // Results come back through this listener from the SDK rather than as a return value, so
        // splashAd may still be unset when requestAd returns.
        loadManager.loadSplashScreenAd(builder.build(),new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(adLogTag,EncodedStrings.decode("")+code+EncodedStrings.decode("")+msg);
                recordLoadFailure();
                // The failure reason passed on joins the SDK error code and message into a single
                // string.
                onLoadFailed(code+EncodedStrings.decode("")+msg);
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ad) {
                LogUtils.logi(adLogTag,EncodedStrings.decode("")+ad);
                // A null ad is handled like onError, and splashAd keeps whatever value it had
                // before.
                if(ad == null) {
                    recordLoadFailure();
                    onLoadFailed(EncodedStrings.decode(""));
                } else {
                    splashAd = ad;
                    if(adListener != null) {
                        adListener.onAdLoaded();
                    }
                }

            }
        });

    }

    /**
     * Builds the SDK view with a listener that forwards events to adListener. Both the end of
     * playback and a skip map to onAdClosed, so callers see a close in either case.
     */
    private void renderAd(Activity activity, ViewGroup viewGroup) {

        KsSplashScreenAd.SplashScreenAdInteractionListener interactionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {

            @Override
            public void onAdClicked() {
                // 开屏广告被点击
                LogUtils.logi(adLogTag,EncodedStrings.decode(""));
                 if(adListener != null) {
                     adListener.onAdClicked();
                  }
            }

            @Override
            public void onAdShowError(int code, String extra) {
                // 当开屏广告展示有问题时会触发
                LogUtils.logi(adLogTag,EncodedStrings.decode("") + code + EncodedStrings.decode("") + extra);
                if(adListener != null) {
                    adListener.onAdShowFailed();
                }
            }

            @Override
            public void onAdShowEnd() {
                // 广告播放完成的回调
                LogUtils.logi(adLogTag,EncodedStrings.decode(""));
                 if(adListener != null) {
                    adListener.onAdClosed();
                  }
            }
            @Override
            public void onSkippedAd() {
                // 点击跳过广告会触发该回调。
                LogUtils.logi(adLogTag,EncodedStrings.decode(""));
                if(adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdShowStart() {
                LogUtils.logi(adLogTag,EncodedStrings.decode(""));
                if(adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {
                //下载提示 dialog 展示的回调
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                //下载提示 dialog 消失的回调
            }

            @Override
            public void onDownloadTipsDialogCancel() {
                //下载提示 dialog 取消按钮的回调
            }
        };
        View splsshView = splashAd.getView(activity, interactionListener);
        // If the SDK returns no view, the container is left unchanged.
        if (splsshView != null) {
            viewGroup.addView(splsshView);
        }
    }
    @Override
    protected void showAd(Activity activity) {
        // Showing is skipped without notice if no ad has loaded, adParams is missing, or there is
        // no container for the view.
        if (splashAd != null && adParams != null && adParams.getBannerContainer() != null) {
            renderAd(activity, adParams.getBannerContainer());
        }

    }

    @Override
    protected Object getAdInfo() throws Throwable{
        // 通过反射读取广告对象内部的 AdTemplate
        Field f = splashAd.getClass().getDeclaredField(EncodedStrings.decode(""));
        f.setAccessible(true);
        AdTemplate tpl = (AdTemplate) f.get(splashAd);
        // Returns only the first entry of adInfoList, or null when the template is missing or the
        // list is empty.
        if(tpl != null && tpl.adInfoList.size() > 0) {
            return tpl.adInfoList.get(0);
        }
        return null;
    }


}
