/*
 * Adapts a unified native ad from the com.qq.e SDK to the loader lifecycle inherited from
 * RewardVideoLoader. loadAd requests one ad. On success it keeps the first returned item, reports
 * its price for bidding, wraps it in a QqNativeAd and tells adEventListener. An empty result or an
 * SDK error goes to onLoadFailed instead. Win and loss notices, app info, resume and destroy check
 * for the kept item and do nothing until a load has succeeded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdLoadListener;
import com.telmeno.core.adcore.core.LoadAdCallback;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.json.JSONObject;

/**
 * 广点通原生广告的适配器
 */
public class NativeAdapter extends RewardVideoLoader {
    /**
     * Set only by a successful onADLoaded; it is null before that.
     */
    private NativeUnifiedADData nativeAdData;

    public NativeAdapter(Context context, AdSlot2 adSlot,
                         PositionConfigBean.PositionConfigItem positionConfigItem, AdLoadListener loadListener,
                         LoadAdCallback loadAdCallBack, String positionId) {
        super(context, adSlot, positionConfigItem, loadListener, loadAdCallBack, positionId);
    }

    @Override
    protected void notifyWin() {
        if (nativeAdData != null) {
            // bidPrice is inherited, and the notice goes only to an item that has loaded.
            nativeAdData.sendWinNotification(bidPrice);
        }
    }

    @Override
    public boolean hasActivity() {
        return true;
    }

    /**
     * 获取应用详情
     */
    public void fillAppInfo(DefaultNativeAdRender renderer) {
        // Copies the four app detail fields only when the ad carries app info; otherwise the
        // renderer keeps the values it already had.
        if (nativeAdData != null && nativeAdData.getAppMiitInfo() != null) {
            renderer.setVersionName(nativeAdData.getAppMiitInfo().getVersionName());
            renderer.setAuthorName(nativeAdData.getAppMiitInfo().getAuthorName());
            renderer.setPrivacyAgreement(nativeAdData.getAppMiitInfo().getPrivacyAgreement());
            renderer.setPermissionsUrl(nativeAdData.getAppMiitInfo().getPermissionsUrl());
        }
    }

    @Override
    protected JSONObject getRawJson() throws Throwable {
        // Reaches the ad's raw JSON through three private fields. The first two are looked up on
        // each object's runtime class and the last on its superclass. A null link or changed SDK
        // internals throw, and the throws clause passes that to the caller.
        Object data = ReflectUtils.getFieldValue(nativeAdData, nativeAdData.getClass(), Strings.decode(""));
        data = ReflectUtils.getFieldValue(data, data.getClass(), Strings.decode(""));
        data = ReflectUtils.getFieldValue(data, data.getClass().getSuperclass(), Strings.decode(""));
        return (JSONObject) data;
    }

    @Override
    protected void showAd(Activity activity) {
        // The ad listener is replaced before performShow, so show events reach adEventListener
        // through the AdListenerAdapter.
        if (baseNativeAd != null) {
            baseNativeAd.setAdListener(new AdListenerAdapter(adEventListener,null){
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }
            });
        }
        performShow();
    }

    @Override
    protected AdRequestListener wrapSecondaryRequest(AdRequestListener listener){
        // App info is copied into the default renderer before the inherited wrapping, so the
        // renderer already has it when it binds.
        if(listener instanceof  DefaultNativeAdRender){
            fillAppInfo((DefaultNativeAdRender) listener);
        }
        return super.wrapSecondaryRequest(listener);

    }
    @Override
    protected void loadAd() {
        NativeADUnifiedListener listener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if(list!=null && !list.isEmpty()){
                    // Only the first item is used, which matches the single ad requested by
                    // loadData(1).
                    nativeAdData = list.get(0);
                    //上报竞价结果
                    notifyPrice(nativeAdData.getECPM(),nativeAdData.getECPMLevel());
                    // loadSucceed is set before the listener is told, so code that reacts to
                    // onAdLoaded sees the loaded state.
                    baseNativeAd = new QqNativeAd(nativeAdData, positionId, getSource().getSourceType(), placementId, adEventListener);
                    loadSucceed = true;
                    if(adEventListener!=null){
                        adEventListener.onAdLoaded();
                    }
                }else{
                    // A null or empty list counts as a load failure even though the SDK reported
                    // no error.
                    onLoadFailed();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                reportEvent("",0,3);
                // The error is logged before onLoadFailed runs. It is recorded afterwards as the
                // code joined to the message.
                LogUtils.loge(logTag,Strings.decode("") + adError.getErrorCode() +Strings.decode("")+adError.getErrorMsg());
                onLoadFailed();
                recordLoadError(adError.getErrorCode() +Strings.decode("")+adError.getErrorMsg());
            }
        };
        NativeUnifiedAD nativeAd;
        // With a bid token the SDK object is created for that bid; without one it makes a normal
        // request.
        if(TextUtils.isEmpty(bidToken)){
            nativeAd = new NativeUnifiedAD(context, placementId, listener);
        }else{
            nativeAd = new NativeUnifiedAD(context, placementId, listener,bidToken);
        }
        nativeAd.loadData(1);
    }

    @Override
    protected void sendLoss(String winPrice, int winerType) {
        if (nativeAdData != null) {
            LogUtils.logd(logTag, Strings.decode("")+getSource().getSourceType()+ Strings.decode("")+placementId+Strings.decode("")+ winPrice+Strings.decode("")+winerType);
            // The loss notice passes the winner type, a fixed 1 and the winning price.
            nativeAdData.sendLossNotification(winerType, 1, winPrice);
        }
    }

    @Override
    public boolean supportsClick() {
        return true;
    }

    @Override
    protected void onDestroyAd() {
        // Base cleanup runs first, and then the SDK item is released.
        super.onDestroyAd();
        if (nativeAdData != null) {
            nativeAdData.destroy();
        }
    }

    @Override
    protected void onResumeAd() {
        super.onResumeAd();
        if (nativeAdData != null) {
            nativeAdData.resume();
        }
    }
}
