/*
 * Maps an ad slot and its position config to a concrete AdLoader. Only when the slot's source type
 * equals one decoded channel string does it switch on the config's ad type to pick the loader
 * class. Every other source, and any unlisted type, yields null, so callers must check the result
 * before using it.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdRequestParams;
import com.telmeno.core.adcore.core.AdWorkerParams;

public class AdLoaderFactory3 {
    /**
     * A null adSlot turns the source into an empty string, and a null positionConfigItem turns the
     * ad type into -1. Both cases fall through to the null return. All six arguments go unchanged
     * to the chosen loader's constructor.
     */
    public static AdLoader createAdLoader(Context context, AdSlot2 adSlot, PositionConfigBean.PositionConfigItem positionConfigItem, AdRequestParams requestInfo, AdWorkerParams params, String adConfigId){
        String sourceChannel = adSlot != null ? adSlot.getSourceType() : "";
        int adType = positionConfigItem != null ?positionConfigItem.getAdType() : -1;
        // Only this one source channel is handled. Any other channel skips the switch entirely.
        if (sourceChannel.equals(Strings.decode("cmBy"))) {
                // The type codes are not contiguous, and similar loaders sit under unrelated
                // codes: 27 builds a RewardVideoSource, while 2 builds a RewardVideoAdapter2.
                // Codes 3, 9, 10, 11, 13, 14, 18, 19 and 24 reach default.
                switch (adType) {
                    case 27:
                        return new RewardVideoSource(context, adSlot, positionConfigItem, requestInfo, params, adConfigId);
                    case 1:
                        return new TtFeedAdLoader(context, adSlot, positionConfigItem, requestInfo, params, adConfigId);
                    case 20:
                        return new TtBannerAd(context, adSlot, positionConfigItem,requestInfo,params, adConfigId);
                    case 2:
                        return new RewardVideoAdapter2(context, adSlot, positionConfigItem,requestInfo,params, adConfigId);
                    case 21:
                        return new TtNativeAdLoader(context, adSlot, positionConfigItem,requestInfo,params, adConfigId);
                    case 22:
                        return new TtSplashAdLoader(context, adSlot, positionConfigItem,requestInfo,params, adConfigId);
                    case 26:
                        return new TtFullScreenVideoLoader(context, adSlot, positionConfigItem, requestInfo, params, adConfigId);
                    case 5:
                        return new TtFullScreenAdLoader2(context, adSlot, positionConfigItem,requestInfo,params, adConfigId);
                    case 6:
                        return new CsjNativeAd(context, adSlot, positionConfigItem, requestInfo, params, adConfigId);
                    case 15:
                        return new ToutiaoExpressAd(context, adSlot, positionConfigItem, requestInfo, params, adConfigId);
                    case 23:
                        return new TtDrawVideoAdLoader(context, adSlot, positionConfigItem,requestInfo,params, adConfigId);
                    case 25:
                        return new TtFullScreenAdLoader(context, adSlot, positionConfigItem,requestInfo,params, adConfigId);
                    case 16:
                        return new AdExpressNative(context, adSlot, positionConfigItem,requestInfo,params, adConfigId);
                    case 12:
                        return new TtInterstitialAdLoader(context, adSlot, positionConfigItem,requestInfo,params, adConfigId);
                    case 4:
                        return new FeedSource(context, adSlot, positionConfigItem, requestInfo, params, adConfigId);
                    case 8:
                        return new TtDrawFeedAd(context, adSlot, positionConfigItem, requestInfo, params, adConfigId);
                    case 7:
                        return new CsjSplashLoader(context, adSlot, positionConfigItem, requestInfo, params, adConfigId);
                    case 17:
                        return new ToutiaoExpressAd2(context, adSlot, positionConfigItem,requestInfo,params, adConfigId);
                    // Unknown types break out to the shared null return instead of throwing.
                    default:
                        break;
                }
        }
        // Reached for a non-matching source, a null slot or config, or an unlisted ad type.
        return null;
    }



}
