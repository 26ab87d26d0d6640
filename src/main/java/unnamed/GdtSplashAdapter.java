/*
 * Wraps the GDT splash ad for the reward-video loader with separate fetch and show steps. doLoadAd
 * creates the SplashAD and calls fetchAdOnly, and onADLoaded reports the price and sets loaded.
 * showAd later renders into the container only if the container and activity are still usable.
 * onNoAD counts as a show failure once loaded is set and as a load failure before that. onADTick
 * turns a late countdown tick into a single onVideoFinish, and the win, loss and raw-response
 * methods follow the interstitial adapter.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdLoadListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

public class GdtSplashAdapter extends RewardVideoLoader {

    private SplashAD splashAd;
    /**
     * Set when the SDK delivers the ad; onNoAD uses it to tell a failure after fetching from one
     * before.
     */
    private boolean loaded;
    /**
     * Keeps onVideoFinish to one call per adapter instance, however many qualifying ticks arrive.
     */
    private boolean videoFinishNotified;

    public GdtSplashAdapter(Context context, AdSlot2 adSlot, PositionConfigBean.PositionConfigItem positionConfigItem, AdLoadListener listener, AdContainerParams container, String tag) {
        super(context, adSlot, positionConfigItem, listener, container, tag);
    }

    private void showSplash(Activity activity) {

        // Every condition must hold: container and its view non-null, activity non-null and not
        // finishing, and the view attached to a window; a finishing activity, for example, gives
        // false.
        boolean canShow = container != null && container.getContainer() != null &&
                activity != null && !activity.isFinishing() &&
                container.getContainer().isAttachedToWindow();
        LogUtils.logi(tag, Strings.decode("") + canShow);
        if (canShow) {
            splashAd.showAd(container.getContainer());
        } else {
            LogUtils.loge(null, Strings.decode(""));
            // A failed check reports both a show failure with code -500 and a load error.
            notifyShowFailed(-500, Strings.decode(""));
            notifyLoadError(Strings.decode(""));
        }

    }

    @Override
    protected void notifyWin() {
        if (splashAd != null) {
            splashAd.sendWinNotification(winPrice);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        showSplash(activity);
    }

    // walks the SDK's internal fields by reflection down to the raw response JSON
    @Override
    protected JSONObject getRawResponse() throws Throwable {
        // The same field walk as the interstitial adapter, with fewer steps; any missing field or
        // null step throws to the caller.
        Object temp =  ReflectUtils.getField(splashAd, splashAd.getClass().getSuperclass().getSuperclass(), Strings.decode(""));
        temp =  ReflectUtils.getField(temp, temp.getClass(), Strings.decode(""));
        temp =  ReflectUtils.getField(temp, temp.getClass(), Strings.decode(""));
        temp =  ReflectUtils.getField(temp, temp.getClass(), Strings.decode(""));
        JSONObject rawResponse = (JSONObject) ReflectUtils.getField(temp, temp.getClass().getSuperclass(), Strings.decode(""));
        return  rawResponse ;
    }

    @Override
    protected void doLoadAd() {
        SplashADListener listener = new SplashADListener() {
            @Override
            public void onADClicked() {
                LogUtils.logi(tag, Strings.decode(""));
                if (GdtSplashAdapter.this.listener != null) {
                    GdtSplashAdapter.this.listener.onAdClicked();
                }
            }

            @Override
            public void onADDismissed() {
                LogUtils.logi(tag, Strings.decode(""));
                if (GdtSplashAdapter.this.listener != null) {
                    GdtSplashAdapter.this.listener.onAdClosed();
                }
            }

            @Override
            public void onADExposure() {
                LogUtils.logi(tag, Strings.decode(""));
            }

            @Override
            public void onADLoaded(long l) {
                notifyPrice(splashAd.getECPM(), splashAd.getECPMLevel());
                loaded = true;
                if (GdtSplashAdapter.this.listener != null) {
                    GdtSplashAdapter.this.listener.onAdLoaded();
                }
            }

            @Override
            public void onADPresent() {
                LogUtils.logi(tag, Strings.decode(""));
                if (GdtSplashAdapter.this.listener != null) {
                    GdtSplashAdapter.this.listener.onAdShowed();
                }
            }

            @Override
            public void onADTick(long l) {
                // the last countdown tick is reported once as video finish
                if (l <= 900) {
                    // With ticks 1900, 900 and 0, only 900 triggers the call, since the flag then
                    // blocks later ticks.
                    if (GdtSplashAdapter.this.listener != null && !videoFinishNotified) {
                        LogUtils.logi(tag, Strings.decode("") + l);
                        GdtSplashAdapter.this.listener.onVideoFinish();
                        videoFinishNotified = true;
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // Defaults of 500 and an empty message are used when the SDK passes no error
                // object.
                int errCode = 500;
                String msg = "";
                if(adError != null){
                    errCode = adError.getErrorCode();
                    msg = adError.getErrorMsg();
                }
                LogUtils.loge(tag, Strings.decode("") + errCode + Strings.decode("") + msg);
                // The base class's adLoaded is cleared in both branches, while this class's loaded
                // picks the branch.
                adLoaded = false;
                if (loaded) {
                    notifyShowFailed(errCode, msg);
                    notifyLoadError(errCode + Strings.decode("") + msg);
                } else {
                    reportEvent("", 0, 3);
                    notifyLoadFailed(errCode + Strings.decode("") + msg);
                    finishLoad();
                }
            }
        };
        // The placement id and the 5000 value are the same either way; extra only selects the
        // constructor overload.
        if (TextUtils.isEmpty(extra)) {
            splashAd = new SplashAD(context, getPlacementId(), listener, 5000);
        } else {
            splashAd = new SplashAD(context, getPlacementId(), listener, 5000, extra);
        }
        // Only fetches; the ad is displayed later when showAd calls showSplash.
        splashAd.fetchAdOnly();
    }

    @Override
    public boolean hasActivity() {
        // Returns true whether or not an activity has been set.
        return true;
    }

    @Override
    protected void notifyLoss(String winAdNetworkType, int winPrice) {
        // Reports the winner's network type and price to the SDK only when a splash object exists.
        if (splashAd != null) {
            String invokeMsg = Strings.decode("") + getSource().getSourceType() + Strings.decode("") + adId + Strings.decode("") + winAdNetworkType + Strings.decode("") + winPrice;
            LogUtils.logd(tag, invokeMsg);
            splashAd.sendLossNotification(winPrice, 1, winAdNetworkType);
        }
    }

    @Override
    public boolean isCacheSupported() {
        return true;
    }
}
