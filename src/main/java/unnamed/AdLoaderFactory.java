/*
 * Builds the loader for one ad slot. It first checks the slot's source type against a single
 * decoded constant, then picks a loader class by the position's ad type code. Every branch passes
 * the same six arguments unchanged to the chosen constructor. Any other source type, or a code
 * outside 2 to 14, gives null, so callers must check the result.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdEventListener;
import com.telmeno.core.adcore.core.AdParams;

public class AdLoaderFactory {
    public static AdLoader createAdLoader(Context context, AdSlot2 adData, PositionConfigBean.PositionConfigItem module, AdEventListener adShowListener,
                                          AdParams baseContainer, String requestId) {
        // A null slot becomes an empty string rather than null, so the equals call below cannot
        // throw. The empty string then fails the source check and the method returns null.
        String sourceType  = adData != null ? adData.getSourceType() : "";
        // A null module maps to -1, which matches no case and falls through to default, leaving
        // the loader null.
        int adTypeCode = module != null ? module.getAdType() : -1;
        AdLoader adLoader = null;
        // Only one source type is handled here; every other source skips the switch entirely.
        if (sourceType.equals(Strings.decode("U1JRUUQ="))) {
            // Example: ad type 5 with the matching source creates an AdType5Loader, while ad type
            // 1 or 15 hits default and returns null.
            switch (adTypeCode) {
                case 2:
                    adLoader = new AdType2Loader(context, adData, module, adShowListener, baseContainer, requestId);
                    break;
                case 3:
                    adLoader = new AdType3Loader(context, adData, module, adShowListener, baseContainer, requestId);
                    break;
                case 4:
                    adLoader = new AdType4Loader(context, adData, module, adShowListener, baseContainer, requestId);
                    break;
                case 5:
                    adLoader = new AdType5Loader(context, adData, module, adShowListener, baseContainer, requestId);
                    break;
                case 6:
                    adLoader = new AdType6Loader(context, adData, module, adShowListener, baseContainer, requestId);
                    break;
                case 7:
                    adLoader = new AdType7Loader(context, adData, module, adShowListener, baseContainer, requestId);
                    break;
                case 8:
                    adLoader = new AdType8Loader(context, adData, module, adShowListener, baseContainer, requestId);
                    break;
                case 9:
                    adLoader = new AdType9Loader(context, adData, module, adShowListener, baseContainer, requestId);
                    break;
                case 10:
                    adLoader = new AdType10Loader(context, adData, module, adShowListener, baseContainer, requestId);
                    break;
                case 11:
                    adLoader = new AdType11Loader(context, adData, module, adShowListener, baseContainer, requestId);
                    break;
                case 12:
                    adLoader = new AdType12Loader(context, adData, module, adShowListener, baseContainer, requestId);
                    break;
                case 13:
                    adLoader = new AdType13Loader(context, adData, module, adShowListener, baseContainer, requestId);
                    break;
                case 14:
                    adLoader = new AdType14Loader(context, adData, module, adShowListener, baseContainer, requestId);
                    break;
                default:
                    break;
            }
        }
        // Null whenever the source or the ad type did not match.
        return adLoader;
    }
}
