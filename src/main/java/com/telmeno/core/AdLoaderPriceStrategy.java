/*
 * Reports a loader's price for ad type 6. fetchPrice converts the loader's eCPM through
 * DailyEcpmReporter into a BigDecimal in cents and passes its string form to the given callback.
 * registerCallback keeps nothing.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.log.LogUtils;

import java.math.BigDecimal;

import unnamed.Strings;

/**
 * 从AdLoader计算策略
 */
public class AdLoaderPriceStrategy implements EcpmReporter {

    private static final String TAG = Strings.decode("");
    @Override
    public void registerCallback(ReportCallback callback) {

    }

    @Override
    public int getAdType() {
        return 6;
    }

    @Override
    public void fetchPrice(AdLoader adLoader, ReportCallback reportCallback) {

        if(adLoader == null){
            return;
        }

        // Only price type 5 is handled; for a null loader or any other type, the callback is never
        // called.
        if(adLoader.getPriceType() == 5){
            final String adPositionId = adLoader.getPositionId();
            DailyEcpmReporter.getInstance().convertAndCallback(adLoader.getEcpm(),
                    (BigDecimal ecpmInCent) -> {
                                    LogUtils.logd(TAG,Strings.decode("") + adPositionId);
                                    LogUtils.logd(TAG, Strings.decode("") + ecpmInCent.toString());
                                    reportCallback.onPriceReady(ecpmInCent.toString());
                                 }
                    );
        }

    }
}
