/*
 * Loads one native ad through TTAdSdk for a bidding flow. buildAdSlot builds the request for this
 * position, and both the bidding token and the load use it. On success, the first ad is kept, its
 * media extra info supplies request ids, it is wrapped in CsjNativeAdapter as nativeAdData, and
 * adListener hears that it loaded. Errors and empty results hand over to the next loader.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import unnamed.AdRequestListener;
import com.telmeno.core.adcore.core.MultiAdLoader;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class TtNativeAdLoader extends BiddingAdLoader2 {

    private TTNativeAd ttNativeAd;


    public TtNativeAdLoader(Context context, AdSlot2 adSlot, PositionConfigBean.PositionConfigItem
            mResourceBean, AdRequestListener requestListener, MultiAdLoader multiAdLoader,String posId) {
        super(context, adSlot, mResourceBean, requestListener, multiAdLoader,posId);
    }


    private AdSlot buildAdSlot() {
        // Asks for a single native ad of type 1 with a 600x257 image size and deep links allowed.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(1)
                .setAdCount(1);
        // A non-empty adMarkup is attached through withBid. Without one, a plain slot request is
        // built.
        if(!TextUtils.isEmpty(adMarkup)) {
            builder.withBid(adMarkup);
        }
        applyBuilderExtras(builder);
        return builder.build();
    }

    @Override
    protected String getSlotCodeId() {
        AdSlot adSlot = buildAdSlot();
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // A fresh slot is built, and the ad manager returns a bidding token for it, not a code id.
        return ttAdManager.getBiddingToken(adSlot,false,1);
    }

    @Override
    public void destroy() {
        // Releases the kept native ad, if a load succeeded, before the base cleanup runs.
        if(ttNativeAd != null) {
            ttNativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    protected JSONObject getAdResponseJson() throws Throwable {
        // Needs ttNativeAd from a successful load. The field is read from the ad's superclass, and
        // any missing class member surfaces as a thrown exception, as the signature allows.
        Class clz = ttNativeAd.getClass().getSuperclass();
        Field field = clz.getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object mAdGeneralResponse = field.get(ttNativeAd);
        Method m = mAdGeneralResponse.getClass().getDeclaredMethod(StringDecoder.decode(""));
        JSONObject jsonObject = (JSONObject) m.invoke(mAdGeneralResponse);
        return jsonObject;
    }

    @Override
    protected void doShow(Activity activity) {
        // No rendering happens here; showing only reports the impression.
        notifyAdShown();
    }

    @Override
    protected void requestAd() {
        AdSlot adSlot = buildAdSlot();
        getAdNative().loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                // loadNext runs before the error is reported, with the code and message joined
                // into one string.
                loadNext();
                reportErrorMessage(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                if (list == null || list.isEmpty()) {
                    loadNext();
                    reportErrorMessage(StringDecoder.decode(""));
                    return;
                }
                // Only the first ad is used, matching the count of one requested in buildAdSlot.
                ttNativeAd = list.get(0);
                applyRequestIds(ttNativeAd.getMediaExtraInfo());
                nativeAdData = new CsjNativeAdapter(ttNativeAd, adListener, TtNativeAdLoader.this);
                LogUtils.logi(logTag,
                        StringDecoder.decode(""));
                // With no listener, the ad is still stored in nativeAdData, but nobody is
                // notified.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }


}
