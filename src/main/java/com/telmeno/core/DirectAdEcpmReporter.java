/*
 * Passes the eCPM of loaders whose ad type is 4 or 6 straight to the callback as a decimal string,
 * with no accumulation; other types and a null loader produce no report.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.log.LogUtils;

import java.math.BigDecimal;

import unnamed.Strings;

public class DirectAdEcpmReporter implements EcpmReporter{

    private final static String logTag = Strings.decode("");


    @Override
    public void setCallback(ReportCallback callback) {

    }

    @Override
    public void reportEcpm(AdLoader adLoader, ReportCallback callback){
        if (adLoader == null) {
            return;
        }
        int adType = adLoader.getAdType();
        if (adType == 6 || adType == 4) {
            DailyEcpmReporter.getInstance().convertAndCallback(adLoader.getEcpm(),
                    price -> logAndReportEcpm(adLoader, callback, price));
        }
    }

    private static void logAndReportEcpm(AdLoader adLoader, ReportCallback callback, BigDecimal price) {
        String tag = adLoader.getTag();
        LogUtils.logd(logTag, Strings.decode("") + tag);
        LogUtils.logd(logTag, Strings.decode("") + price.toString());
        // Unlike the accumulating reporters, this does not null-check callback, so callers must
        // supply one.
        callback.onReport(price.toString());
    }

    @Override
    public int getAdType() {
        return 7;
    }
}
