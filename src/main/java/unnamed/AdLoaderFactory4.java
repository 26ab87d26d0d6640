/*
 * Maps an ad slot's source type and a position config's numeric ad type to a concrete AdLoader,
 * passing the same six constructor arguments through to whichever loader is chosen. Only one
 * source type is handled. For it, types 3, 22 and 23 are tested by an if chain and types 6 to 13
 * by a switch. Every other combination falls through to a null return, so callers must check the
 * result before using it.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdConfig;
import com.telmeno.core.adcore.core.AdListener;

/**
 * 广告加载器的工厂方法。
 *
 */
public class AdLoaderFactory4 {
    public static AdLoader createLoader(Context context, AdSlot2 adSlot, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdConfig adConfig, String adSource) {
        // A null slot becomes an empty source type, so the equals call below cannot throw on a
        // null receiver.
        String sourceType =  (adSlot != null) ? adSlot.getSourceType() : "";
        // A null config item gives -1, which matches no branch, so null is returned. For example,
        // adType 7 with the handled source yields a RewardVideoAdapter.
        int adType =  (positionConfigItem !=null)?positionConfigItem.getAdType():-1;

        if (sourceType.equals(Strings.decode("dnds"))) {
                if (adType == 3) {
                    return new NativeExpressAdLoader(context, adSlot, positionConfigItem, adListener, adConfig, adSource);

                } else if (adType == 22){
                    return new DnAdLoaderType22(context, adSlot, positionConfigItem, adListener, adConfig, adSource);
                }else if (adType == 23){
                    return new GdtRewardVideoAd(context, adSlot, positionConfigItem, adListener, adConfig, adSource);
                }

                switch (adType) {
                    case 6:
                        return new NativeAdapter(context, adSlot, positionConfigItem, adListener, adConfig, adSource);
                    case 7:
                        return new RewardVideoAdapter(context, adSlot, positionConfigItem, adListener, adConfig, adSource);
                    case 8:
                        return new BannerSource(context, adSlot, positionConfigItem, adListener, adConfig, adSource);
                    case 9:
                        return new GdtSplashAdapter(context, adSlot, positionConfigItem, adListener, adConfig, adSource);
                    case 10:
                        return new GdtInterstitialAdapter(context, adSlot, positionConfigItem, adListener, adConfig, adSource);
                    case 11:
                        return new GdtNativeAdLoader(context, adSlot, positionConfigItem, adListener, adConfig, adSource);
                    case 12:
                        return new GdtInterstitialAdLoader(context, adSlot, positionConfigItem, adListener, adConfig, adSource);
                    case 13:
                        return new DnAdLoaderType13(context, adSlot, positionConfigItem, adListener, adConfig, adSource);
                    default:
                        break;
                }
        }
        return null;
    }
}
