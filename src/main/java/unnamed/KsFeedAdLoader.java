/*
 * Loads one feed ad through KsAdSDK and shows it as a splash-type ad by adding its view to the
 * container held in adParams. requestAd builds a scene asking for one ad, sized to the container
 * width when known, and defers the load until the SDK is ready. The load callback stores the ad
 * and a listener that forwards clicks, shows and dislikes to adListener. showAd has an effect only
 * after a successful load, because feedAd is null before that.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.adcore.core.AdParams;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KsFeedAdLoader extends BaseSplashAd {

    /**
     * Set only in the load callback, and only when a non-empty list arrives.
     */
    private KsFeedAd feedAd;
    /**
     * Kept so showAd can attach the same listener again before adding the view.
     */
    private KsFeedAd.AdInteractionListener interactionListener ;

    public KsFeedAdLoader(Context context, AdSlot2 adData, PositionConfigBean.PositionConfigItem positionConfigItem, AdEventListener adListener, AdParams baseContainer, String requestId) {
        super(context, adData, positionConfigItem, adListener, baseContainer, requestId);
    }

    @Override
    protected void showAd(Activity activity) {
        if (feedAd != null && activity != null) {
            // Skips adding when the feed view already has a parent, so a second showAd call does
            // not add it again.
            if (feedAd.getFeedView(activity).getParent() == null) {
                // With no container nothing is shown, and no callback reports this.
                if (adParams != null && adParams.getContainer() != null) {
                    feedAd.setAdInteractionListener(interactionListener);
                    adParams.getContainer().addView(feedAd.getFeedView(activity));
                }
            }
        }
    }

    @Override
    protected Object getAdInfo() throws Throwable {
        // Reads a private field of the SDK ad object by reflection. A missing field throws to the
        // caller, which the throws Throwable clause allows.
        Field exField = feedAd.getClass().getDeclaredField(Strings.decode(""));
        exField.setAccessible(true);
        return (AdInfo) (exField.get(feedAd));
    }

    @Override
    protected void requestAd() {
        KsScene.Builder builder = buildScene();
        // Requests one ad; only the first list entry is used in the callback.
        builder.adNum(1); // 请求广告数量
        if(adParams != null && adParams.getContainer()!= null){
            int width = adParams.getContainer().getWidth();
            // A container that has not been laid out reports width 0, and then the builder's width
            // is left unset.
            if(width != 0){
                builder.width(width);
            }
        }
        // The load waits on runIfSdkReady, so it may run later than this call.
        runIfSdkReady(()-> loadFeedAd(builder));
    }

    @Override
    public boolean isBiddingMode() {
        // This loader always reports bidding mode.
        return true;
    }

    private void loadFeedAd(KsScene.Builder builder){
        KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Logs, marks the failure, then reports the code and message joined by a decoded
                // separator.
                LogUtils.loge(logTag, Strings.decode("") + code + Strings.decode("") + msg);
                handleLoadFailure();
                reportLoadError(code + Strings.decode("") + msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                LogUtils.loge(logTag, Strings.decode(""));
                // A null list, an empty list and a null first entry are all treated as a load
                // failure with a decoded reason.
                if ( list == null || list.size() <= 0 || list.get(0) == null) {
                    handleLoadFailure();
                    reportLoadError(Strings.decode(""));
                    return;
                }
                feedAd = list.get(0);
                // Mutes video sound before the ad is ever shown.
                feedAd.setVideoSoundEnable(false);

                interactionListener = new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(logTag, Strings.decode(""));
                        if (adListener != null) adListener.onAdClicked();
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(logTag, Strings.decode(""));
                        if (adListener != null) adListener.onAdShowed();
                    }

                    @Override
                    public void onDislikeClicked() {
                        LogUtils.logi(logTag, Strings.decode(""));
                        // A dislike is reported to the listener as a close.
                        if (adListener != null) adListener.onAdClosed();
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }
                };
                feedAd.setAdInteractionListener(interactionListener);

                // onAdLoaded fires only after feedAd and its listener are set, so a showAd
                // triggered from it finds both.
                if(adListener != null) adListener.onAdLoaded();
            }
        });
    }



}
