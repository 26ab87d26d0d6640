/*
 * Loads and shows one banner express ad from the ByteDance open ad SDK inside the bidding loader
 * base. loadAd builds an AdSlot sized to the host container, keeps the first returned ad, installs
 * download and interaction listeners and asks it to render; onAdLoaded reaches the AdListener only
 * from the render-success callback. renderAd later attaches the rendered view to the container,
 * re-applying the stored listeners and a dislike callback that removes the view and reports
 * onAdClosed. getSlotCodeId supplies the SDK bidding token for the same slot, and destroy releases
 * the express ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdViewParams;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class TtBannerAd extends  BiddingAdLoader2 {

    private TTNativeExpressAd expressAd;
    /**
     * Requested express height in dp for setExpressViewAcceptedSize; starts at 0 and is not
     * changed here.
     */
    protected int expressHeight = 0;
    /**
     * Created when the ad loads and reused by renderAd, so the same callbacks are installed when
     * the view is attached.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    public TtBannerAd(Context ctx, AdSlot2 slot2, PositionConfigBean.PositionConfigItem config,
                      AdListener callback, AdViewParams viewHolder, String posId) {
        super(ctx, slot2, config, callback, viewHolder,posId);
    }

    private AdSlot buildAdSlot() {
        // Defaults to 320dp and is replaced by the container's inner width once laid out: 1080 px
        // wide with 24 px padding on each side gives 1032 px, which DensityUtils.pxToDp converts
        // to dp. An unmeasured container has width 0, so the default stays.
        int expectedWidth = 320;
        if (this.viewHolder != null && this.viewHolder.getContainer() != null) {
            ViewGroup view = this.viewHolder.getContainer();
            int containWidth = view.getWidth() - view.getPaddingStart() - view.getPaddingEnd();
            if (containWidth > 0) {
                expectedWidth = DensityUtils.pxToDp(containWidth);
            }
        }

        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(this.slotCodeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expectedWidth, this.expressHeight)
                .setImageAcceptedSize(640, 320);
        // The bid markup is attached only when non-empty.
        if (!TextUtils.isEmpty(adMarkup)) {
            adSlotBuilder.withBid(adMarkup);
        }
        applyBuilderExtras(adSlotBuilder);
        return adSlotBuilder.build();
    }

    @Override
    protected String getSlotCodeId() {
        // Returns the SDK bidding token for a slot built from the current container width, not the
        // configured code id.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true,1);
    }

    @Override
    protected void renderAd(Activity activity) {
        // Attaches only when an ad has loaded and its view has no parent, so repeated calls never
        // add it twice, and a view detached by a dislike choice can be added again.
        if (this.expressAd != null && this.expressAd.getExpressAdView().getParent() == null) {
            if (this.viewHolder != null && this.viewHolder.getContainer() != null) {
                this.expressAd.setDownloadListener(new ExpressDownloadListener(this));
                this.expressAd.setExpressInteractionListener(interactionListener);
                this.expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // On a dislike choice the view is detached and the listener told the ad
                        // closed; cancel and show do nothing.
                        if(TtBannerAd.this.expressAd!=null){
                            ViewUtils.removeFromParent(TtBannerAd.this.expressAd.getExpressAdView());
                        }
                        if (TtBannerAd.this.mAdListener != null) {
                            TtBannerAd.this.mAdListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }
                });


                this.viewHolder.getContainer().addView(this.expressAd.getExpressAdView());
            }
        }
    }

    @Override
    protected JSONObject getRawAdInfo() throws Throwable {
        // Reads a private field of the SDK's express ad by reflection and calls a no-argument
        // method on the object it holds, expecting a JSONObject; a missing field or method, a null
        // object or a failed cast is thrown to the caller.
        Field field = expressAd.getClass().getDeclaredField(Strings.decode(""));
        field.setAccessible(true);
        Object realAd = field.get(expressAd);
        Class cls = realAd.getClass();
        Method method = cls.getDeclaredMethod(Strings.decode(""));
        return (JSONObject) method.invoke(realAd);
    }

    @Override
    protected void loadAd() {
        // The slot width is read now, so the container must already be laid out for its real width
        // to be used.
        AdSlot adSlot = buildAdSlot();
        this.createAdNative2().loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errCode, String errMessage) {
                TtBannerAd.this.reportError(errCode + Strings.decode("") + errMessage);
                TtBannerAd.this.onLoadFailed();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is kept; a null or empty list is reported as an error and
                // handled as a failed load.
                if (ads != null && ads.size() != 0) {
                    TtBannerAd.this.expressAd = (TTNativeExpressAd)ads.get(0);
                    // Request ids are taken from the ad's media extra info before rendering.
                    TtBannerAd.this.applyRequestIds(TtBannerAd.this.expressAd.getMediaExtraInfo());
                    TtBannerAd.this.expressAd.setDownloadListener(new ExpressDownloadListener(TtBannerAd.this));
                    TtBannerAd.this.interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {
                            if(TtBannerAd.this.mAdListener != null) {
                                TtBannerAd.this.mAdListener.onAdClicked();
                            }

                            LogUtils.logi(TtBannerAd.this.logTag, Strings.decode(""));
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                            // A show resets the adClosed and renderFailed flags inherited from the
                            // loader.
                            TtBannerAd.this.adClosed = false;
                            TtBannerAd.this.renderFailed = false;
                            if(TtBannerAd.this.mAdListener != null) {
                                TtBannerAd.this.mAdListener.onAdShowed();
                            }

                            LogUtils.logi(TtBannerAd.this.logTag, Strings.decode(""));
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            // A render failure counts as a load failure, so onAdLoaded is never
                            // sent for this ad.
                            TtBannerAd.this.onLoadFailed();
                            LogUtils.loge(TtBannerAd.this.logTag, Strings.decode(""));
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            if(TtBannerAd.this.mAdListener != null) {
                                // Loaded is reported only after rendering succeeds, not when the
                                // ad data arrives.
                                TtBannerAd.this.mAdListener.onAdLoaded();
                            }

                            LogUtils.logi(TtBannerAd.this.logTag, Strings.decode(""));
                        }
                    };
                    TtBannerAd.this.expressAd.setExpressInteractionListener(TtBannerAd.this.interactionListener);
                    // Rendering starts after the listener is set, so its success or failure
                    // callback is received.
                    TtBannerAd.this.expressAd.render();
                } else {
                    TtBannerAd.this.reportError(Strings.decode(""));
                    TtBannerAd.this.onLoadFailed();
                }
            }
        });
    }

    @Override
    protected void destroy() {
        // The base cleanup runs first; the express ad is then destroyed and cleared, so renderAd
        // does nothing until another load.
        super.destroy();
        if(expressAd!=null){
            expressAd.destroy();
            expressAd = null;
        }
    }
}
