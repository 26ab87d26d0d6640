/*
 * Loads and shows a unified banner as a bidding ad. loadAd builds the banner view with a listener
 * whose callbacks report the price, load, exposure, clicks and closes to the shared adCallback.
 * showAd attaches the loaded view to the container, and the bidding hooks send win or loss notices
 * to that view. The banner view exists only after loadAd has run with an activity, so the methods
 * that use it check it for null. destroy releases it, and showAd also registers destroy with
 * ViewDetachWatcher for the container and the banner.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.telmeno.core.adcore.ad.controller.ViewDetachWatcher;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.adcore.core.AdLoadConfig;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

public class BannerSource extends RewardVideoLoader {

    private UnifiedBannerView bannerView;

    /**
     * Guards onNoAD so the failure event and loadFailed fire at most once for each instance. It is
     * never reset, so a later loadAd on the same object will not report a second no-ad failure.
     */
    private boolean errorReported;

    public BannerSource(Context context, AdSourceBase adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdLoadConfig appConfig, AdWorkerParams positionHandloer, String positionId) {
        super(context, adSource, positionConfigItem, appConfig, positionHandloer, positionId);
    }

    @Override
    protected void sendBiddingWin() {
        if(bannerView!=null) {
            bannerView.sendWinNotification(winPrice);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        LogUtils.logi(null, Strings.decode(""));
        if(bannerView!=null) {
            bannerView.destroy();
        }
    }

    @Override
    protected JSONObject getExtraInfo() throws Throwable {
        // Walks a chain of ten private fields by reflection, starting on the banner view and at
        // some steps reading from the superclass, or the superclass two levels up, to reach a
        // JSONObject. A null link at any step, including a null bannerView, throws
        // NullPointerException from getClass, and the cast fails if the last value is not a
        // JSONObject; the throws clause lets both reach the caller.
        Object ttAdLoadField = ReflectUtils.getFieldValue(bannerView, bannerView.getClass(), Strings.decode(""));
        Object referenceObject = ReflectUtils.getFieldValue(ttAdLoadField, ttAdLoadField.getClass().getSuperclass().getSuperclass(), Strings.decode(""));
        Object adInfoField = ReflectUtils.getFieldValue(referenceObject, referenceObject.getClass(), Strings.decode(""));
        Object adInfoJsonField = ReflectUtils.getFieldValue(adInfoField, adInfoField.getClass(), Strings.decode(""));
        Object adInfoObject = ReflectUtils.getFieldValue(adInfoJsonField, adInfoJsonField.getClass().getSuperclass(), Strings.decode(""));
        Object pageCacheField = ReflectUtils.getFieldValue(adInfoObject, adInfoObject.getClass(), Strings.decode(""));
        Object pageCacheObject = ReflectUtils.getFieldValue(pageCacheField, pageCacheField.getClass(), Strings.decode(""));
        Object adLoadField = ReflectUtils.getFieldValue(pageCacheObject, pageCacheObject.getClass(), Strings.decode(""));
        Object adResponseExtraField = ReflectUtils.getFieldValue(adLoadField, adLoadField.getClass().getSuperclass(), Strings.decode(""));
        Object jsonObject = ReflectUtils.getFieldValue(adResponseExtraField, adResponseExtraField.getClass().getSuperclass(), Strings.decode(""));
        return (JSONObject) jsonObject;
    }

    @Override
    protected void showAd(Activity targetActivity) {
        // Adds the banner only when it has no parent, so a second showAd call does not add the
        // same view twice, which Android rejects with an exception.
        if (bannerView != null && container != null && container.getContainerView() != null
                && bannerView.getParent() == null) {
            container.getContainerView().addView(bannerView);
            ViewDetachWatcher.watch(container.getContainerView(), bannerView, this::destroy);
        }
    }

    @Override
    protected void loadAd() {
        // The banner view needs an Activity. Without one, loading state is reset before loadFailed
        // reports the error, and in debug mode a short toast also shows it.
        if (activity == null) {
            String error = Strings.decode("");
            LogUtils.logi(logTag, error);
            resetLoading();
            loadFailed(error);
            if (AdCoreManager.getInstance().isDebugMode()) {
                Toast.makeText(context, Strings.decode("") + sourceName + " " + error, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        UnifiedBannerADListener unifiedBannerADListener = new UnifiedBannerADListener() {

            @Override
            public void onADReceive() {
                // Reports the eCPM and its level before onAdLoaded, so the price is recorded
                // before the load is signalled.
                notifyPrice(bannerView.getECPM(), bannerView.getECPMLevel());
                if (adCallback != null) {
                    adCallback.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logi(logTag, Strings.decode("")+adError.getErrorCode());
                if (!errorReported) {
                    reportEvent("", 0, 3);
                    // resetLoading runs before loadFailed, the same order as every other failure
                    // path in these sources.
                    resetLoading();
                    loadFailed(adError.getErrorCode() + Strings.decode("") + adError.getErrorMsg());
                    errorReported = true;
                }
            }

            @Override
            public void onADExposure() {
                if (adCallback != null) {
                    adCallback.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                if (adCallback != null) {
                    adCallback.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                if (adCallback != null) {
                    adCallback.onAdClosed();
                }
            }


        };
        // With no bid token the three-argument constructor is used; otherwise the five-argument
        // form carries the token, with null in the fourth slot.
        if (TextUtils.isEmpty(bidToken)) {
            bannerView = new UnifiedBannerView(activity, slotCodeId, unifiedBannerADListener);
        } else {
            bannerView = new UnifiedBannerView(activity, slotCodeId, unifiedBannerADListener, null, bidToken);
        }
        bannerView.setRefresh(0);
        bannerView.loadAD();
    }

    @Override
    protected void sendLoss(String winner, int ecpm) {
        if (bannerView != null) {
            LogUtils.logd(logTag,Strings.decode("")+getAdConfig().getSourceType()+Strings.decode("")+slotCodeId+Strings.decode("")+winner+Strings.decode("")+ecpm);
            // Sends the loss with the competing ecpm, reason code 1 and the winner's name. Nothing
            // is sent if loading never created a view.
            bannerView.sendLossNotification(ecpm, 1, winner);
        }
    }

    @Override
    public boolean isBiddingMode() {
        // Always true, whatever the position config says.
        return true;
    }
}
