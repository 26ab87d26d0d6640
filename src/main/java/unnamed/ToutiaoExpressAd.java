/*
 * Loads and shows a ByteDance (Pangle) interstitial express ad, sized from the slot's style, with
 * optional bid markup. `requestAd` builds the slot and loads ads. The first ad is kept, its
 * request ids are applied, listeners are attached, and it is rendered. Render success is what
 * fires `onAdLoaded`. `showAd` later re-attaches the same interaction listener and shows the ad on
 * the given activity. `getSlotCodeId` supplies a bidding token built from the same slot. `destroy`
 * releases the SDK ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdWorkerCallback;
import com.telmeno.core.adcore.core.AdWorkerLoadListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 模板式广告
 */
public class ToutiaoExpressAd extends ToutiaoBiddingAdLoader {

    /**
     * Read once in the constructor; selects the express view height in `getExpressHeight`.
     */
    private int adStyle;
    /**
     * Kept so `showAd` can re-attach the same callbacks that were set at load time.
     */
    private TTNativeExpressAd.AdInteractionListener interactionListener;
    private TTNativeExpressAd expressAd;

    public ToutiaoExpressAd(Context context, AdSlotInfo slot, PositionConfigBean.PositionConfigItem positionConfigItem, AdWorkerCallback adWorkerCallback, AdWorkerLoadListener adWorkerLoadListener, String tag) {
        super(context, slot, positionConfigItem, adWorkerCallback, adWorkerLoadListener, tag);
        adStyle = positionConfigItem.getAdStyle();
    }

    @Override
    protected void requestAd() {
        AdSlot adSlot = buildAdSlot();
        TTAdNative roomNativeAd = createAdNative();
        // Uses the interaction (interstitial) express loader; results arrive asynchronously on the
        // listener below.
        roomNativeAd.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(logTag, Strings.decode("") + code + Strings.decode("") + message);
                setErrorMessage(code + Strings.decode("") + message);
                finishLoad();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result ends the load without setting an error message, unlike
                // `onError`.
                if (ads == null || ads.size() == 0) {
                    finishLoad();
                    return;
                }
                expressAd = ads.get(0);
                // Request ids come from the ad's media extra info before any listeners are
                // attached.
                applyRequestIds(expressAd.getMediaExtraInfo());
                expressAd.setDownloadListener(new ExpressDownloadListener(ToutiaoExpressAd.this));
                // SDK click, show and dismiss events are forwarded to `listener` when it is set;
                // `onAdLoaded` waits for a successful render.
                interactionListener = new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        LogUtils.logi(logTag, Strings.decode(""));
                        if (listener != null)
                            listener.onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        LogUtils.logi(logTag, Strings.decode(""));
                        if (listener != null)
                            listener.onAdShowed();
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        LogUtils.loge(logTag, Strings.decode("") + s);
                        // A failed render ends the load without recording an error message.
                        finishLoad();
                    }

                    @Override
                    public void onRenderSuccess(View view, float widgetWidth, float widgetHeight) {
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdDismiss() {
                        LogUtils.logi(logTag, Strings.decode(""));
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }
                };
                expressAd.setExpressInteractionListener(interactionListener);
                // Rendering happens right after loading; `onAdLoaded` is reported only when
                // `onRenderSuccess` fires.
                expressAd.render();
            }
        });
    }

    @Override
    protected void showAd(Activity activity) {
        // Showing is skipped silently if no ad is loaded or no activity is given.
        if (expressAd != null && activity != null) {
            // The download and interaction listeners are set again just before showing.
            expressAd.setDownloadListener(new ExpressDownloadListener(this));
            expressAd.setExpressInteractionListener(interactionListener);
            expressAd.showInteractionExpressAd(activity);
        }
    }

    @Override
    protected JSONObject getMediaExtraInfo() throws Throwable {
        //通过反射读取内部广告对象的扩展信息
        Field f = expressAd.getClass().getDeclaredField(Strings.decode(""));
        // The field is private to the SDK class, so access must be forced before reading it.
        f.setAccessible(true);
        Object inner = f.get(expressAd);
        // A no-argument declared method on the inner object's runtime class supplies the extra
        // info. Missing members or a non-JSONObject result surface as a Throwable to the caller.
        Method method = inner.getClass().getDeclaredMethod(Strings.decode(""));
        return (JSONObject) method.invoke(inner);
    }

    private AdSlot buildAdSlot() {
        // Requests one ad at 350 dp wide, with height from `getExpressHeight`, and a 640 x 320
        // image size.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(slotCodeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, getExpressHeight(350))
                .setImageAcceptedSize(640, 320);
        // Bid markup is attached only when present; otherwise a plain slot request is built.
        if (!TextUtils.isEmpty(adMarkup)) {
            builder.withBid(adMarkup);
        }
        applyBuilderExtras(builder);
        return builder.build();
    }

    /**
     * Returns a bidding token built from a fresh slot, with the arguments `true` and `2`, in place
     * of the plain slot code.
     */
    @Override
    protected String getSlotCodeId() {
        // 客户端竞价
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 2);
    }

    @Override
    public void destroy() {
        // The superclass is torn down first, then the SDK ad is destroyed and cleared so `showAd`
        // will skip it.
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    private int getExpressHeight(int widthDp) {
        // Style 52 gives a square view: 350 wide gives 350 high.
        if (adStyle == 52) {
            return widthDp;
        } else if (adStyle == 53) {
            // Integer division runs first: 350 / 2 = 175, then × 3 = 525.
            return widthDp / 2 * 3;
        } else if (adStyle == 54) {
            // 350 / 3 truncates to 116, then × 2 = 232.
            return widthDp / 3 * 2;
        }
        // Any other style passes a height of 0 to the slot builder.
        return 0;
    }
}
