/*
 * Loads a rewarded video through the ad SDK's native loader, keeps the returned ad and its
 * interaction listener, and later shows it on an Activity. The load callback stores the ad, passes
 * its media extra info to applyRequestIds, attaches a download listener and builds the interaction
 * listener before reporting onAdLoaded, so showRewardVideo can only play after a load has
 * succeeded. Playback events go to adCallback when it is set, and VideoPlayController is told when
 * playback starts and ends. fetchExtraInfo reads extra data by reflection, and getSlotCodeId
 * supplies a bidding token from the SDK's ad manager.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.telmeno.core.adcore.ad.controller.VideoPlayController;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdStatsListener;
import com.telmeno.core.adcore.core.ErrorInfoAdListener;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class RewardVideoAdapter2 extends BiddingAdLoader2 {

    /**
     * Set only in onRewardVideoAdLoad and null until a load succeeds, which is what
     * showRewardVideo checks before playing.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Built once per successful load and attached again in showRewardVideo, so showing uses the
     * same listener that loading set up.
     */
    private TTRewardVideoAd.RewardAdInteractionListener interactionListener;

    public RewardVideoAdapter2(Context context, AdSlot2 adConfig, PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener, AdStatsListener statsListener, String activityName) {
        super(context, adConfig, positionConfig, adListener, statsListener, activityName);
    }

    @Override
    protected boolean supportsReward() {
        return true;
    }

    @Override
    protected void loadRewardVideo() {
        TTAdNative adNative = createAdNative2();
        adNative.loadRewardVideoAd(createAdSlot(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.loge(logTag, RewardVideoAdapter2.this.toString() + StringDecoder.decode("") + placementId + StringDecoder.decode("") + requestId + StringDecoder.decode("") + i + StringDecoder.decode("") + s);
                // clearLoadState runs before onLoadError, so whatever onLoadError triggers happens
                // after the load state is reset.
                clearLoadState();
                // The reported message joins the SDK's numeric error code and its text into one
                // string.
                onLoadError(i + StringDecoder.decode("") + s);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                LogUtils.logi(logTag, RewardVideoAdapter2.this.toString() + StringDecoder.decode("") + placementId + StringDecoder.decode("") + requestId);
                rewardVideoAd = ttRewardVideoAd;
                // The SDK's media extra info is handed to applyRequestIds as soon as the ad is
                // stored, before any listener is attached.
                applyRequestIds(rewardVideoAd.getMediaExtraInfo());
                rewardVideoAd.setDownloadListener(new ExpressDownloadListener(RewardVideoAdapter2.this));

                interactionListener = new TTRewardVideoAd.RewardAdInteractionListener(){
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(logTag, StringDecoder.decode("") + placementId + StringDecoder.decode("") + requestId);
                        if (null != adCallback) {
                            adCallback.onAdShowed();
                        }
                        // When adConfig is null an empty position id is passed, so the play start
                        // is still recorded.
                        VideoPlayController.getInstance(context).onPlayStart(adConfig != null ? adConfig.getPositionId() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (null != adCallback) {
                            adCallback.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(logTag, RewardVideoAdapter2.this.toString() + StringDecoder.decode(""));
                        if (null != adCallback) {
                            // On close, onRewardFinish is sent before onAdClosed; both are skipped
                            // when no callback is set, but the playback end is still recorded.
                            adCallback.onRewardFinish();
                            adCallback.onAdClosed();
                        }
                        VideoPlayController.getInstance(context).onPlayEnd();
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(logTag, RewardVideoAdapter2.this.toString() + StringDecoder.decode(""));
                        if (null != adCallback) {
                            adCallback.onVideoFinish();
                        }
                        // onPlayEnd is called here and again in onAdClose, since completion and
                        // closing each end playback for the same ad.
                        VideoPlayController.getInstance(context).onPlayEnd();
                    }

                    @Override
                    public void onVideoError() {
                        LogUtils.logi(logTag, RewardVideoAdapter2.this.toString() + StringDecoder.decode("") + placementId + StringDecoder.decode("") + requestId);
                        VideoPlayController.getInstance(context).onPlayEnd();
                        // A playback error ends play, notifies the video error, then reports a
                        // show failure with code -500 through reportShowFailure.
                        notifyVideoError(StringDecoder.decode(""));
                        reportShowFailure(-500, StringDecoder.decode(""));
                    }

                    @Override
                    @Deprecated
                    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        // The reward callback fires only when the boolean b is true and a callback
                        // is set.
                        if (null != adCallback && b) {
                            adCallback.onStimulateSuccess();
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {

                    }

                    @Override
                    public void onSkippedVideo() {
                        if (null != adCallback) {
                            adCallback.onSkippedVideo();
                        }
                    }
                };
                // The listener is attached before onAdLoaded is sent, so a callback that shows the
                // ad at once still receives its events.
                rewardVideoAd.setRewardAdInteractionListener(interactionListener);
                if (null != adCallback) {
                    adCallback.onAdLoaded();
                }
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }
        });
    }

    private void reportShowFailure(int errorCode, String errorMsg) {
        // Copying adCallback to a local keeps the null check and the later calls on one reference.
        AdListener listener = adCallback;
        if (null != listener) {
            // Listeners that accept ErrorInfo receive the code and message; any other listener
            // gets the plain failure call without details.
            if (listener instanceof ErrorInfoAdListener) {
                ((ErrorInfoAdListener) listener).onAdShowFailed(new ErrorInfo(errorCode, errorMsg));
            } else {
                listener.onAdShowFailed();
            }
        }
    }

    @Override
    protected void showRewardVideo(Activity activity) {
        // Nothing happens when no ad has loaded or the activity is null, and no failure is
        // reported in that case.
        if (rewardVideoAd != null && activity != null) {
            rewardVideoAd.setRewardAdInteractionListener(interactionListener);
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }

    @Override
    protected JSONObject fetchExtraInfo() throws Throwable {
        // Reads a private field of the SDK ad object by reflection, then calls a no-argument
        // method on its value that yields a JSONObject; any reflection failure is thrown to the
        // caller, as the method declares Throwable.
        Field field = rewardVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object adExtraData = field.get(rewardVideoAd);
        Method method = adExtraData.getClass().getDeclaredMethod(StringDecoder.decode(""), new Class[]{});
        JSONObject obj = (JSONObject) method.invoke(adExtraData);
        return obj;
    }

    @Override
    protected String getSlotCodeId() {
        // 7 is the reward video ad type
        String bidToken = TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 7);
        return bidToken;
    }
}
