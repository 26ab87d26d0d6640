/*
 * Loads and shows one express (template-rendered) ad from TTAdSdk on top of BiddingAdLoader2.
 * loadAd builds an AdSlot sized to the container and requests one ad. It keeps the first result,
 * attaches an interaction listener and calls render. A successful render stores the view and its
 * pixel size and reports the ad as loaded. showAd needs that render to have run: it re-attaches
 * the listeners, wires the dislike callback and wraps the view in a centered FrameLayout inside
 * the container. getSlotCodeId builds the same slot to get a bidding token, and destroy releases
 * the held ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdCore;
import com.telmeno.core.adcore.core.AdParams;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class AdExpressNative extends BiddingAdLoader2 {
    /**
     * Pixel size set by onRenderSuccess; both stay 0 until then, and showAd then adds the view
     * without an explicit size.
     */
    private int adWidth, adHeight;
    /**
     * Set only by onRenderSuccess; showAd adds nothing to the container while this is null.
     */
    private View adView;
    private TTNativeExpressAd expressAd;
    /**
     * Kept in a field so showAd can attach the same listener that loadAd created.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    // Reads the SDK's internal JSON data through reflection.
    @Override
    protected JSONObject readMediaExtra() throws Throwable {
        // Returns null before any load has produced an ad. Reflection problems such as a missing
        // member or a failed cast propagate to the caller as a Throwable.
        if(expressAd == null){
            return null;
        }
        // Reads a private field of the ad object, then invokes a declared method on that field's
        // value and casts the result to JSONObject; both member names come from Strings.decode.
        Field widgetFiled = expressAd.getClass().getDeclaredField(Strings.decode(""));
        widgetFiled.setAccessible(true);
        Object widgetObj = widgetFiled.get(expressAd);
        Method method = widgetObj.getClass().getDeclaredMethod(Strings.decode(""));
        JSONObject requestIdJson = (JSONObject) method.invoke(widgetObj);
        return requestIdJson;
    }

    public AdExpressNative(Context cxt, AdSlot2 slot, PositionConfigBean.PositionConfigItem configItem, AdCore adCore, AdParams adContainer, String biddingPriceField) {
        super(cxt, slot, configItem, adCore, adContainer, biddingPriceField);
    }

    /**
     * Builds the request slot shared by loadAd and getSlotCodeId, so the bidding token and the
     * real request describe the same slot.
     */
    private AdSlot buildAdSlot(){
        // Falls back to 320 when no container is available. Example: a 1080 px container with 24
        // px padding on each side gives 1032 px, which is passed through DensityUtils.px2dp.
        int adWidth = 320;
        if(adParams!=null && adParams.getContainer()!=null) {
            ViewGroup adContainer = adParams.getContainer();
            int screeenWidth = adContainer.getWidth() - adContainer.getPaddingLeft() - adContainer.getPaddingRight();
            // A container that has not been laid out yet reports width 0, so the 320 default is
            // kept.
            if(screeenWidth>0){
                adWidth = DensityUtils.px2dp(screeenWidth);
            }
        }
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adWidth, 0)
                .setImageAcceptedSize(640, 320);
        // The bid markup is attached only when one is present, so non-bidding requests go out
        // without withBid.
        if (!TextUtils.isEmpty(adMarkup)) {
            builder.withBid(adMarkup);
        }
        // Base-class extras are applied last, after the fixed settings above.
        applyBuilderExtras(builder);
        return builder.build();
    }

    @Override
    protected String getSlotCodeId() {
        AdSlot slot = buildAdSlot();
        // Token is taken for a freshly built slot identical to the one loadAd will send.
        return TTAdSdk.getAdManager().getBiddingToken(slot, true, 5);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the reference makes readMediaExtra return null and stops showAd from wiring
        // listeners afterwards.
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected void showAd(Activity activity) {
        // Without an activity nothing is shown and no failure callback is made; only an error is
        // logged.
        if (activity == null) {
            LogUtils.loge(logTag, Strings.decode(""));
            return;
        }

        // Listeners are set again at show time, so the ad reports through this instance and the
        // given activity.
        if (expressAd != null) {
            expressAd.setDownloadListener(new ExpressDownloadListener(this));
            expressAd.setExpressInteractionListener(interactionListener);
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // The ad may have been destroyed before the user picks a dislike reason, hence
                    // the repeated null check before removing the view.
                    if(expressAd!=null) {
                        ViewUtils.removeFromParent(expressAd.getExpressAdView());
                    }
                    if(adListener!=null){
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }

        // add the rendered view to the container
        if (adView != null && adView.getParent() == null && adParams != null && adParams.getContainer() != null){
            // Reached only when the rendered view has no parent, so a second showAd call does not
            // add it again.
            ViewGroup adContainer = adParams.getContainer();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The wrapper spans the container width with wrapped height and is centered.
            FrameLayout adWrapLayout = new FrameLayout(activity);
            layoutParams.gravity = Gravity.CENTER;
            adContainer.addView(adWrapLayout, layoutParams);
            // The exact rendered size is used only when render reported both dimensions above
            // zero.
            if(adWidth>0 && adHeight>0){
                FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(adWidth, adHeight);
                clp.gravity = Gravity.CENTER;
                adWrapLayout.addView(adView, clp);
            } else {
                adWrapLayout.addView(adView);
            }
        }
    }

    @Override
    protected void loadAd() {
        AdSlot adSlot = buildAdSlot();
        createAdNative2().loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The failure message is the error code joined to the SDK message, stored before
                // onLoadFailed is called.
                String msg = code + Strings.decode("") + message;
                setLoadFailMessage(msg);
                LogUtils.loge(logTag, Strings.decode("") + code + Strings.decode("") + message);
                onLoadFailed();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null list fails the load without setting a failure message.
                if (ads == null || ads.isEmpty()) {
                    onLoadFailed();
                    return;
                }
                LogUtils.logi(logTag, Strings.decode(""));
                // Only the first ad is used, matching the ad count of 1 requested in buildAdSlot.
                expressAd = ads.get(0);
                JSONObject mediaExtra = expressAd.getMediaExtraInfo();
                // Request ids are taken from the media extra before rendering starts.
                applyRequestIds(mediaExtra);

                expressAd.setDownloadListener(new ExpressDownloadListener(AdExpressNative.this));
                // Loaded is not reported here; onAdLoaded waits for onRenderSuccess.
                interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure counts as a load failure, with the code and message
                        // combined as in onError.
                        LogUtils.loge(logTag, Strings.decode("") + msg);
                        String message = code + Strings.decode("") + msg;
                        setLoadFailMessage(message);
                        onLoadFailed();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        adView = view;
                        // Render dimensions are converted with DensityUtils.dp2px and stored, and
                        // showAd later uses them as the wrapper's child size.
                        adWidth = DensityUtils.dp2px(width);
                        adHeight = DensityUtils.dp2px(height);
                        LogUtils.logi(logTag, Strings.decode(""));
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                };
                expressAd.setExpressInteractionListener(interactionListener);
                // render runs only after the listener is set, so render callbacks reach this
                // loader.
                expressAd.render();
            }
        });
    }
}
