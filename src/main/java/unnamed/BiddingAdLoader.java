/*
 * Base for loaders that join bidding. Bidding counts as enabled only when priceType is 5.
 * lastPrice records the result of the latest parsePriceToDouble call, and getBiddingStatusCode
 * turns it into a status code for loss reports. For that code to reflect the ad's price,
 * parsePriceToDouble must run before getBiddingStatusCode.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.ErrorInfoAdListener;
import com.telmeno.core.adcore.core.IAdListener;
import com.telmeno.core.adcore.core.bean.ErrorInfo;

abstract class BiddingAdLoader extends AdLoader {
    final boolean isBiddingEnabled() {
        return this.priceType == 5;
    }
    /**
     * Double.MIN_VALUE is the smallest positive double and marks that no price was parsed yet.
     * -1.0 marks an empty price and -2.0 an unparsable one.
     */
    private double lastPrice = Double.MIN_VALUE;

    public BiddingAdLoader(Context context, AdSourceBase adPlatformConfig, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdContainerParams adContainer, String sourceId) {
        super(context, adPlatformConfig, positionConfigItem, adListener, adContainer, sourceId);
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }



    /**
     * There are three outcomes. An empty price (-1.0) gets its own code. A price never parsed gets
     * one of two codes, depending on whether bidding is enabled. Anything else, including -2.0 and
     * real prices, gets the last code.
     */
    final String getBiddingStatusCode() {
        if(lastPrice == -1.0) {
            return Strings.decode("AwMJ");
        }
        if (lastPrice == Double.MIN_VALUE) {
            return Strings.decode(this.isBiddingEnabled() ? "AAMI" : "CAMI");
        }
        return Strings.decode("AwML");
    }

    /**
     * Listeners that implement ErrorInfoAdListener get the code and message; plain listeners get
     * the no-argument callback, and a null listener is skipped.
     */
    protected void reportShowFailed(int code, String error) {
        if(this.adListener != null) {
            if(this.adListener instanceof ErrorInfoAdListener) {
                ErrorInfoAdListener s = (ErrorInfoAdListener)this.adListener;
                s.onAdShowFailed(new ErrorInfo(code, error));
            }else {
                this.adListener.onAdShowFailed();
            }
        }
    }

    /**
     * The result is both stored in lastPrice and returned. "1250" gives 12.5, "abc" gives -2.0,
     * and null or "" gives -1.0.
     */
    final double parsePriceToDouble(@Nullable String value) {
         if(value != null && !value.isEmpty()) {
             try {
                 this.lastPrice = Double.parseDouble(value);
                 this.lastPrice /= 100;
             }catch (Exception e) {
                 this.lastPrice = -2.0;
             }
             return this.lastPrice;
         }else {
             this.lastPrice = -1.0;
             return this.lastPrice;
         }
    }

}
