/*
 * Wraps the GDT unified interstitial ad for the reward-video loader. doLoadAd needs an activity;
 * it builds a listener that maps SDK callbacks to AdLoadListener, creates the ad with or without
 * the extra string and starts loading. A received ad reports its eCPM through notifyPrice and sets
 * adLoaded before the listener hears of it. Win and loss results are forwarded to the SDK, the
 * video option is applied before both load and show, and getRawResponse reads the response JSON
 * out of the SDK object's fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.adcore.core.AdLoadListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

public class GdtInterstitialAdapter extends RewardVideoLoader {


    /**
     * Created in doLoadAd; other methods check for null because they can run before a load or
     * after the activity check ended it.
     */
    private UnifiedInterstitialAD interstitialAd;

    public GdtInterstitialAdapter(Context context, AdSlot2 adSlot, PositionConfigBean.PositionConfigItem positionConfigItem, AdLoadListener listener, AdContainerParams container, String tag) {
        super(context, adSlot, positionConfigItem, listener, container, tag);
    }


    private void applyVideoOption() {
        // mode 0 leaves the SDK default; mode 1 plays muted
        if (interstitialAd != null && videoMode != 0) {
            // Any non-zero mode other than 1 leaves sound on: videoMode 1 gives muted true for
            // autoplay and the detail page, videoMode 2 gives false for both.
            boolean muted = videoMode == 1;
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(muted)
                    .setDetailPageMuted(muted)
                    .build();
            interstitialAd.setVideoOption(videoOption);
        }
    }

    @Override
    protected void notifyWin() {
        if (interstitialAd != null) {
            // Passes the base class's winPrice field to the SDK.
            interstitialAd.sendWinNotification(winPrice);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public boolean isCacheSupported() {
        return true;
    }


    // walks the SDK's internal fields by reflection down to the raw response JSON
    @Override
    protected JSONObject getRawResponse() throws Throwable {
        // Each step reads a named field from the class of the previous value, starting at the SDK
        // object's grandparent class and ending at the superclass of the last object's class; a
        // missing field or a null step throws, and the Throwable goes to the caller.
        Object temp = ReflectUtils.getField(interstitialAd, interstitialAd.getClass().getSuperclass().getSuperclass(), Strings.decode(""));
        temp =  ReflectUtils.getField(temp, temp.getClass(), Strings.decode(""));
        temp =  ReflectUtils.getField(temp, temp.getClass(), Strings.decode(""));
        temp =  ReflectUtils.getField(temp, temp.getClass(), Strings.decode(""));
        temp =  ReflectUtils.getField(temp, temp.getClass(), Strings.decode(""));
        temp =  ReflectUtils.getField(temp, temp.getClass(), Strings.decode(""));
        JSONObject rawResponse = (JSONObject) ReflectUtils.getField(temp, temp.getClass().getSuperclass(), Strings.decode(""));
        return  rawResponse ;
    }

    @Override
    protected void showAd(Activity activity) {
        if (interstitialAd != null) {
            // The video option is applied again just before display; nothing is shown if no load
            // ever created the ad.
            applyVideoOption();
            interstitialAd.show(activity);
        }
    }

    @Override
    protected void doLoadAd() {
        // Without an activity the load ends at once: finishLoad, then notifyLoadFailed, plus a
        // toast with the position name when core params are in debug mode.
        if (activity == null) {
            String msg = Strings.decode("");
            LogUtils.logi(tag, msg);
            finishLoad();
            notifyLoadFailed(msg);
            if (AdCoreManager.getParams().isDebug()) {
                String toastMsg = Strings.decode("");
                Toast.makeText(context, toastMsg + positionName + " " + msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.logi(tag, Strings.decode(""));
                // The price is recorded before adLoaded is set and the listener is told, so it is
                // in place when the load is announced.
                notifyPrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                adLoaded = true;
                // The qualified this is needed because the local variable named listener in
                // doLoadAd shadows the field here.
                if (GdtInterstitialAdapter.this.listener != null) {
                    GdtInterstitialAdapter.this.listener.onAdLoaded();
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logi(tag, Strings.decode("") + adError.getErrorMsg());
                // On no ad, an event is reported, the load is ended, and the error code and
                // message joined together go to notifyLoadFailed.
                reportEvent("", 0, 3);
                finishLoad();
                notifyLoadFailed(adError.getErrorCode()+Strings.decode("")+adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                LogUtils.logi(tag, Strings.decode(""));
                if (GdtInterstitialAdapter.this.listener != null) {
                    GdtInterstitialAdapter.this.listener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.logi(tag, Strings.decode(""));
                if (GdtInterstitialAdapter.this.listener != null) {
                    GdtInterstitialAdapter.this.listener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                LogUtils.logi(null, Strings.decode(""));
                if (GdtInterstitialAdapter.this.listener != null) {
                    GdtInterstitialAdapter.this.listener.onAdClosed();
                }
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        };
        // A null or empty extra selects the three-argument constructor; otherwise extra is passed
        // through the five-argument one.
        if(TextUtils.isEmpty(extra)){
            interstitialAd = new UnifiedInterstitialAD(activity,
                    adId, listener);
        }else{
            interstitialAd = new UnifiedInterstitialAD(activity,
                    adId, listener,null,extra);
        }

        applyVideoOption();
        interstitialAd.loadAD();
    }

    @Override
    protected void notifyLoss(String winAdNetworkType, int winPrice) {
        if (interstitialAd != null) {
            String invokeMsg = Strings.decode("") + getSource().getSourceType() + Strings.decode("") + adId + Strings.decode("") + winAdNetworkType + Strings.decode("") + winPrice;
            LogUtils.logd(tag, invokeMsg);
            // Gives the SDK the winner's price and network type; nothing is sent when no ad was
            // created.
            interstitialAd.sendLossNotification(winPrice, 1, winAdNetworkType);
        }
    }
}
