/*
 * Loads a single feed ad through the TTAdNative loader and wraps it in a native adapter for
 * display. One slot builder serves both the load request and the bidding token request, so the two
 * share size, count, orientation, render-control and bid-markup settings. A successful load stores
 * the first ad, builds the adapter and applies request ids from its media extras before signalling
 * onAdLoaded. Errors and empty lists reset loading and report a failure. destroy releases the
 * stored ad and clears the field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdLoadConfig;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 信息流广告
 */
public class FeedSource extends BiddingAdLoader2 {
    private TTFeedAd feedAd;

    public FeedSource(Context context, AdSourceBase adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdLoadConfig appConfig, AdWorkerParams positionHandloer, String positionId ) {
        super(context, adSource, positionConfigItem, appConfig, positionHandloer, positionId );
        // Set in the constructor, so createAdSlot3 adds supportRenderControl unless the flag is
        // cleared before the slot is built.
        renderControlEnabled = true;
    }

    private AdSlot createAdSlot3() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(slotCodeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)
                .setUserID(getUserId())
                .setMediaExtra(getMediaExtra())
                .setOrientation(TTAdConstant.VERTICAL);
        // Extras are applied after the fixed settings above, and render control and bid markup are
        // added after the extras.
        applyBuilderExtras(builder);
        if (renderControlEnabled) {
            builder.supportRenderControl();
        }
        // Only a non-empty markup is attached; null or empty leaves the slot without a bid.
        if (!TextUtils.isEmpty(adMarkup)) {
            builder.withBid(adMarkup);
        }

        return builder.build();
    }

    @Override
    protected String getSlotCodeId() {
        // Returns a bidding token from the ad manager for this slot, not the plain code id.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot3(), false, 5);
    }


    @Override
    public void destroy() {
        super.destroy();
        if (feedAd != null) {
            feedAd.destroy();
            feedAd = null;
        }
    }

    @Override
    protected void showAd(Activity targetActivity) {
        // Showing is delegated to renderFeed; targetActivity is not used here.
        renderFeed();
    }

    @Override
    protected JSONObject getExtraInfo() throws Throwable {
        // Reads a private field declared two superclasses above the ad's runtime class, then calls
        // a no-argument declared method on its value to get a JSONObject. A null feedAd or a null
        // field value throws NullPointerException to the caller.
        Field ttAdLoadFieldCache = feedAd.getClass().getSuperclass().getSuperclass().getDeclaredField(Strings.decode(""));
        ttAdLoadFieldCache.setAccessible(true);
        Object ttFeexAD =  ttAdLoadFieldCache.get(feedAd);
        Method method = ttFeexAD.getClass().getDeclaredMethod(Strings.decode(""));
        JSONObject object = (JSONObject) method.invoke(ttFeexAD);
        return object;
    }

    @Override
    protected void loadAd() {
        TTAdNative csjAdNative = getAdNative();
        AdSlot adSlot = createAdSlot3();
        csjAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

            @Override
            public void onError(int code, String message) {
                LogUtils.logi(logTag, Strings.decode("") + sourceName + Strings.decode("") + slotCodeId + Strings.decode("") + code + Strings.decode("") + message);
                resetLoading();
                loadFailed(code + Strings.decode("") + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                LogUtils.logi(logTag, Strings.decode("") + sourceName + Strings.decode("") + slotCodeId);
                if (ads == null || ads.isEmpty()) {
                    resetLoading();
                    loadFailed(Strings.decode(""));
                    return;
                }
                // Only the first ad is kept, which matches the slot's request for a single ad.
                feedAd = ads.get(0);
                nativeAdapter = new CsjNativeAdapter(feedAd, adCallback, FeedSource.this);
                applyRequestIds(ads.get(0).getMediaExtraInfo());
                if (adCallback != null) {
                    adCallback.onAdLoaded();
                }
            }
        });
    }

}
