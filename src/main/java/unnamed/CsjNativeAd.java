/*
 * Loads one native ad through the TTAdNative SDK inside a bidding loader and wraps it for display.
 * buildNativeSlot assembles the request slot used both for fetching the bidding token and for the
 * actual load. On success, loadAd keeps the first returned ad in nativeAd, wraps it in a
 * CsjNativeAdapter and signals adListener. doShow, getAdInfoJson and destroy all work on that
 * stored ad afterwards.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdLoadListener;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class CsjNativeAd extends BiddingAdLoader2 {

    private TTNativeAd nativeAd;

    public CsjNativeAd(Context context, AdSourceBase adSource, PositionConfigBean.PositionConfigItem adPosItem, AdLoadListener adLoadListener, AdWorkerParams adContainer, String requestId) {
        super(context, adSource, adPosItem, adLoadListener, adContainer, requestId);
    }


    /**
     * The same slot settings describe the placement for both the bidding token and the load
     * request. withBid is added only when a bid markup string is present.
     */
    private AdSlot buildNativeSlot() {
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(codeId)

                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)

                .setNativeAdType(2)
                .setAdCount(1);
        if (!TextUtils.isEmpty(adMarkup)) {
            adSlotBuilder.withBid(adMarkup);
        }

        // Inherited extras are applied last, after the local settings and just before build.
        applyBuilderExtras(adSlotBuilder);

        return adSlotBuilder.build();
    }

    @Override
    protected String getSlotCodeId() {
        AdSlot slot = buildNativeSlot();

        // Despite the method name, this returns a bidding token that the SDK ad manager computes
        // from the native slot, not the code id.
        return TTAdSdk.getAdManager().getBiddingToken(slot, false, 2);
    }

    @Override
    public void destroy() {
        // nativeAd stays null until a load succeeds, so this guard lets destroy run after a failed
        // load or before any load.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    protected JSONObject getAdInfoJson() throws Throwable {


        // Reads a non-public field declared on the ad's superclass by reflection, then calls a
        // declared no-argument method on that field's value and casts the result to JSONObject.
        // This throws if no ad has loaded yet or if the field or method is absent; the Throwable
        // propagates to the caller.
        Class<?> clazz = nativeAd.getClass();
        Field field = clazz.getSuperclass().getDeclaredField(Strings.decode(""));
        field.setAccessible(true);
        Object fieldValue = field.get(nativeAd);
        Class<?> valueClass = fieldValue.getClass();
        Method method = valueClass.getDeclaredMethod(Strings.decode(""));
        JSONObject result = (JSONObject) method.invoke(fieldValue);

        return result;
    }

    @Override
    protected void doShow(Activity activity) {
        showNativeAd(activity);
    }

    @Override
    protected void loadAd() {
        final TTAdNative ttAdNative = createAdNative2();
        final AdSlot adSlot = buildNativeSlot();

        ttAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {

                markLoadFailed();

                // The error code and the message are joined into a single failure text.
                notifyLoadFailed(code + Strings.decode("") + message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // A null or empty list takes the same failure path as onError.
                if (ads == null || ads.isEmpty()) {
                    markLoadFailed();

                    notifyLoadFailed(Strings.decode(""));
                    return;
                }
                // Only the first ad is kept, which matches the single-ad count requested in the
                // slot.
                nativeAd = ads.get(0);
                // Request ids are applied from the ad's media extra info before the adapter is
                // built and before onAdLoaded fires.
                applyRequestIds(nativeAd.getMediaExtraInfo());
                nativeAdData = new CsjNativeAdapter(nativeAd, adListener, CsjNativeAd.this);

                LogUtils.logi(logTag, Strings.decode(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }


}
