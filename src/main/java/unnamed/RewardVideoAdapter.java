/*
 * Adapts a rewarded video ad from the com.qq.e SDK to the loader lifecycle inherited from
 * RewardVideoLoader, forwarding SDK callbacks to adEventListener. loadAd creates the SDK ad with
 * bidToken and starts loading. onADLoad then reports the price, marks the load as succeeded and
 * notifies the listener. adLoaded and adShown keep the load success and the show from each being
 * handled more than once. adLoaded also decides whether a later SDK error counts as a load failure
 * or a show failure.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdLoadListener;
import com.telmeno.core.adcore.core.LoadAdCallback;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import org.json.JSONObject;

/**
 * 广点通激励视频广告的适配器
 */
public class RewardVideoAdapter extends RewardVideoLoader {
    private RewardVideoAD rewardVideoAD;
    private boolean adLoaded = false;
    /**
     * Set just before showAD, so this adapter shows at most once even if showAd is called again.
     */
    private boolean adShown = false;

    public RewardVideoAdapter(Context context, AdSlot2 adSlot,
                              PositionConfigBean.PositionConfigItem positionConfigItem, AdLoadListener loadListener,
                              LoadAdCallback loadAdCallBack, String positionId) {
        super(context, adSlot, positionConfigItem, loadListener, loadAdCallBack, positionId);
    }

    @Override
    protected void notifyWin() {
        if (rewardVideoAD != null) {
            rewardVideoAD.sendWinNotification(bidPrice);
        }
    }

    @Override
    protected void showAd(final Activity activity) {
        // Both this adapter's flag and the SDK's hasShown are checked, and either one being set
        // only logs a warning. Nothing happens when loadAd has not yet created the ad.
        if (adShown) {
            LogUtils.logw(null, Strings.decode(""));
            return;
        }
        if (rewardVideoAD != null) {
            if (!rewardVideoAD.hasShown()) {
                adShown = true;
                rewardVideoAD.showAD();
            } else {
                LogUtils.logw(null, Strings.decode(""));
            }
        }
    }

    @Override
    protected void loadAd() {
        RewardVideoADListener adListener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtils.logd(logTag,RewardVideoAdapter.this.toString() + Strings.decode("") +positionId+Strings.decode("") + placementId);
                // The SDK may call back more than once; only the first call reports the price and
                // notifies the listener.
                if (adLoaded) {
                    return;
                }
                adLoaded = true;
                //上报竞价结果
                notifyPrice(rewardVideoAD.getECPM(),rewardVideoAD.getECPMLevel());
                loadSucceed = true;
                if(adEventListener!=null){
                    adEventListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoCached() {
                LogUtils.logd(logTag,RewardVideoAdapter.this.toString() + Strings.decode(""));
            }

            @Override
            public void onADShow() {
                LogUtils.logd(logTag,RewardVideoAdapter.this.toString() + Strings.decode("")+positionId+Strings.decode("") + placementId);
                if(adEventListener!=null){
                    adEventListener.onAdShowed();
                }
            }

            @Override
            public void onADExpose() {
                LogUtils.logd(logTag,RewardVideoAdapter.this.toString() + Strings.decode("") +positionId+Strings.decode("") + placementId);
            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtils.logd(logTag,RewardVideoAdapter.this.toString() + Strings.decode(""));
                // The value read from the reward map is only logged. The listener gets
                // onStimulateSuccess whatever the value is.
                Object value = map.get(Strings.decode(""));
                LogUtils.logd(logTag,RewardVideoAdapter.this.toString() + value);
                if(adEventListener!=null){
                    adEventListener.onStimulateSuccess();
                }
            }

            @Override
            public void onVideoComplete() {
                LogUtils.logd(logTag,RewardVideoAdapter.this.toString() + Strings.decode(""));
                if(adEventListener!=null){
                    adEventListener.onVideoFinish();
                }
            }

            @Override
            public void onADClick() {
                LogUtils.logd(logTag,Strings.decode(""));
                if(adEventListener!=null){
                    adEventListener.onAdClicked();
                }
            }

            @Override
            public void onADClose() {
                LogUtils.logd(logTag,RewardVideoAdapter.this.toString() + Strings.decode(""));
                if(adEventListener!=null){
                    // On close, the listener hears onRewardFinish before onAdClosed.
                    adEventListener.onRewardFinish();
                    adEventListener.onAdClosed();
                }
            }

            @Override
            public void onError(AdError adError) {
                // The 500 code and empty message are defaults for a missing error object. With a
                // null error only the log line runs and no failure is reported.
                int err = 500;
                String msg = "";
                if(adError!=null){
                    err = adError.getErrorCode();
                    msg = adError.getErrorMsg();
                }
                LogUtils.logd(logTag,RewardVideoAdapter.this.toString() + Strings.decode("") +positionId+Strings.decode("") + placementId +Strings.decode("") +((adError!=null)?adError.getErrorMsg():""));
                if(adError!=null){
                    // An error after a successful load is treated as a show failure. Before a
                    // load, the same error is recorded as a load failure and onLoadFailed runs.
                    if(adLoaded){
                        recordShowError(adError.getErrorCode() +Strings.decode("")+adError.getErrorMsg());
                        notifyShowFailed(err,msg);
                    }else {
                        reportEvent("",0,3);
                        recordLoadError(adError.getErrorCode() +Strings.decode("")+adError.getErrorMsg());
                        onLoadFailed();
                    }
                }
            }
        };
        // The field is assigned before loadAD starts, so the listener above can read the ECPM from
        // it when onADLoad arrives.
        rewardVideoAD = createRewardVideoAd(context, placementId, adListener,bidToken);
        rewardVideoAD.loadAD();
    }

    @Override
    protected JSONObject getRawJson() throws Throwable {
        // Walks four private fields to reach the raw JSON, starting with a field declared two
        // classes above the ad's runtime class. Each later lookup uses the object's own class or
        // its superclass, as written. Any null link or change in the SDK's layout throws to the
        // caller.
        Object data = ReflectUtils.getFieldValue(rewardVideoAD, rewardVideoAD.getClass().getSuperclass().getSuperclass(), Strings.decode(""));
        Object dataOut = ReflectUtils.getFieldValue(data, data.getClass(), Strings.decode(""));
        data = ReflectUtils.getFieldValue(dataOut, dataOut.getClass().getSuperclass(), Strings.decode(""));
        data = ReflectUtils.getFieldValue(data, data.getClass().getSuperclass(), Strings.decode(""));
        return (JSONObject) data;
    }

    @Override
    protected void sendLoss(String winPrice, int winerType) {
        if (rewardVideoAD != null) {
            LogUtils.logd(logTag, Strings.decode("")+getSource().getSourceType()+ Strings.decode("")+placementId+Strings.decode("")+ winPrice+Strings.decode("")+winerType);
            // The loss notice is sent only when the SDK ad exists, with the winner type, a fixed 1
            // and the winning price.
            rewardVideoAD.sendLossNotification(winerType, 1, winPrice);
        }
    }

    @Override
    protected boolean supportsVideoReward() {
        return true;
    }

    @Override
    public boolean hasActivity() {
        return true;
    }

    @Override
    public boolean supportsClick() {
        return true;
    }

}
