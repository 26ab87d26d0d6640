/*
 * Loads draw feed ads through TTAdNative, keeps the first result and wraps it in a
 * CsjNativeAdapter. When the request config supplies a banner container, the ad is rendered into a
 * DrawFeedStyleView. getSlotCodeId returns a bidding token built from a fresh ad slot, and loadAd
 * requests with another slot from the same factory. Showing sets the download activity and then
 * calls renderAd, and destroy frees the SDK ad before the base teardown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.core.IAdListener;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class TtDrawFeedAd extends BiddingAdLoader2 {
    private TTDrawFeedAd drawAd;

    public TtDrawFeedAd(Context context, AdSlot2 adSlot2, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener iAdListener, AdWorkerParams config, String logPreTag) {
        super(context, adSlot2, positionConfigItem, iAdListener, config, logPreTag);
    }

    @Override
    protected String getSlotCodeId() {
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), false, 9);
    }

    @Override
    protected JSONObject getAdInfoJson() throws Throwable {
        // Reads a private field declared two superclasses above the ad's runtime class. It then
        // invokes a no-argument method declared on that value's class to get the JSON. Reflection
        // errors, or a null drawAd before any load, propagate through the Throwable signature.
        Field f2 = drawAd.getClass().getSuperclass().getSuperclass().getDeclaredField(Strings.decode(""));
        f2.setAccessible(true);
        Object obj = f2.get(drawAd);
        Method method1 = obj.getClass().getDeclaredMethod(Strings.decode(""));
        JSONObject object = (JSONObject) method1.invoke(obj);
        return object;
    }

    @Override
    protected void doShow(Activity activity) {
        if (activity != null) {
            // A null activity skips only the download-activity step; rendering still runs.
            drawAd.setActivityForDownloadApp(activity);
        }
        renderAd();
    }

    @Override
    protected AdRequestListener wrapWithRender(AdRequestListener listener) {
        // Base wrapping runs first, and a result that is already a DrawFeedStyleView is returned
        // unchanged.
        listener = super.wrapWithRender(listener);
        if (listener instanceof DrawFeedStyleView) {
            return listener;
        }

        ViewGroup adContainer = config == null ? null : config.getBannerContainer();
        // Without a config or container there is nowhere to render, so the base listener is
        // returned.
        if (adContainer == null) {
            return listener;
        }
        DrawFeedStyleView drawFeedStyleView = new DrawFeedStyleView(context, adContainer);
        // Configured colors override the view's defaults only when present. A text color of 0
        // counts as unset.
        if (config.getButtonColors() != null) {
            drawFeedStyleView.setGradientColors(config.getButtonColors());
        }
        if (config.getButtonTextColor() != 0) {
            drawFeedStyleView.setTextColor(config.getButtonTextColor());
        }
        return drawFeedStyleView;
    }

    @Override
    public void destroy() {
        // The SDK ad is freed before the base destroy, the reverse of the reward-video loader's
        // order.
        if (drawAd != null) {
            drawAd.destroy();
        }
        super.destroy();
    }

    @Override
    protected void loadAd() {
        TTAdNative ttAdNative = createAdNative2();
        ttAdNative.loadDrawFeedAd(createAdSlot(), new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int i, String s) {
                handleLoadFail();
                recordLoadFail(i + Strings.decode("") + s);
                LogUtils.logi(logTag, Strings.decode(""));
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                // A null or empty list is recorded as a load failure.
                if (list == null || list.isEmpty()) {
                    handleLoadFail();
                    recordLoadFail(Strings.decode(""));
                    return;
                }
                // Only the first ad is used, and any others in the list are ignored.
                drawAd = list.get(0);
                applyRequestIds(drawAd.getMediaExtraInfo());
                drawAd.setCanInterruptVideoPlay(true);

                // nativeAdapter is assigned before onAdLoaded fires, so listeners can reach it
                // from that callback.
                nativeAdapter = new CsjNativeAdapter(drawAd, adListener, TtDrawFeedAd.this);

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
