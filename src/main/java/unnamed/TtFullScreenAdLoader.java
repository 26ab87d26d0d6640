/*
 * Loads and shows a full-screen video ad through TTAdSdk as a bidding loader. buildAdSlot
 * assembles the request, adding the bid markup when one is present, and serves both the bidding
 * token and the actual load. On success the callback stores the ad, applies request ids from its
 * extra info, and prepares an interaction listener that showAd attaches before displaying.
 * getAdInfo pulls that extra info back out of the ad by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.telmeno.core.adcore.ad.controller.AdShowController;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.adcore.core.AdParams;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class TtFullScreenAdLoader extends BiddingAdLoader2 {
    /**
     * Null until onFullScreenVideoAdLoad runs; showAd and getAdInfo both depend on it.
     */
    private TTFullScreenVideoAd fullScreenAd;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public TtFullScreenAdLoader(Context context, AdSlot2 adData, PositionConfigBean.PositionConfigItem positionConfigItem, AdEventListener adListener, AdParams baseContainer, String requestId) {
        super(context, adData, positionConfigItem, adListener, baseContainer, requestId);
    }

    private AdSlot buildAdSlot() {
        // Fixed 500 by 500 express size with deep links allowed; codeId and adMarkup come from the
        // base class.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500, 500).setSupportDeepLink(true);
        builder.setOrientation(TTAdConstant.VERTICAL);

        // 如果是竞价广告
        if(!TextUtils.isEmpty(adMarkup)){
            // With non-empty markup the slot carries the bid response, so the load is tied to that
            // bid.
            builder.withBid(adMarkup);
        }
        // The base-class hook runs after the fixed settings above.
        applyBuilderExtras(builder);
        return builder.build();
    }

    @Override
    protected String getSlotCodeId() {
        // Returns a bidding token built from the full slot rather than the raw code id.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(),true,8);
    }

    @Override
    protected void showAd(Activity activity) {
        // Does nothing before a successful load or without an activity.
        if(fullScreenAd != null && activity != null){
            // 设置下载弹窗监听
            fullScreenAd.setDownloadListener(new ExpressDownloadListener(TtFullScreenAdLoader.this));
            // The listener prepared at load time is attached again right before showing.
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
            // Shown under the GAME_GIFT_BONUS scene with no custom scene name.
            fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS,null);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected void requestAd() {

        AdSlot adSlot = buildAdSlot();

        TTAdNative ttAdNative = createAdNative2();
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Logs position and code ids with the error, then marks the failure and reports
                // the code and message.
                LogUtils.loge(logTag, this.toString() +Strings.decode("") + positionId + Strings.decode("")
                        + codeId +Strings.decode("") + code +Strings.decode("") +message);
                handleLoadFailure();
                reportLoadError(code+Strings.decode("") +message);

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.logi(logTag, this.toString() +Strings.decode("") + positionId + Strings.decode("")
                        + codeId);
                fullScreenAd = ad;
                // Request ids are taken from the ad's extra info as soon as it arrives, before any
                // listener callback fires.
                applyRequestIds(fullScreenAd.getMediaExtraInfo());
                fullScreenAd.setDownloadListener(new ExpressDownloadListener(TtFullScreenAdLoader.this));
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(logTag,Strings.decode("") + positionId + Strings.decode("") + codeId);
                        if(adListener != null) adListener.onAdShowed();
                        // Each show is recorded under the container tag, or under an empty tag
                        // when adParams is null.
                        AdShowController.getInstance(appContext).recordShow(adParams!=null?adParams.getTag():"");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(logTag,Strings.decode(""));
                        if(adListener != null) adListener.onAdClicked();
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(logTag,Strings.decode(""));
                        if(adListener != null) {
                            // Every close reports reward finish first and then close, whether or
                            // not the video was skipped.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(logTag,Strings.decode(""));
                        if(adListener != null) adListener.onVideoFinish();
                        // Completion is recorded even when adListener is null.
                        AdShowController.getInstance(appContext).recordVideoComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(logTag,Strings.decode(""));
                        if(adListener != null) adListener.onSkippedVideo();
                    }
                };
                // The listener is set here as well as in showAd, so it is in place before
                // onAdLoaded fires.
                fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
                // 广告数据加载成功
                if(adListener != null) adListener.onAdLoaded();
            }

            // This cache callback only logs; readiness is signalled by onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoCached() {
                // 广告物料加载完毕
                LogUtils.logi(logTag,this.toString() +Strings.decode(""));
            }

            // This overload does nothing.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
        });
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable {
        // Reads a private field of the SDK ad, then calls a no-argument method on that inner
        // object and casts the result to JSONObject. Missing members throw to the caller.
        Field exField = fullScreenAd.getClass().getDeclaredField(Strings.decode(""));
        exField.setAccessible(true);
        Object nativeFullScreenVideoAd = exField.get(fullScreenAd);

        Method getMediaExtraInfo = nativeFullScreenVideoAd.getClass().getDeclaredMethod(Strings.decode(""));
        return (JSONObject) getMediaExtraInfo.invoke(nativeFullScreenVideoAd);
    }

    @Override
    protected boolean isFullScreenVideo() {
        // Marks this loader as full-screen video for the base class.
        return true;
    }
}
