/*
 * One shared ThirdPartyStatistics instance; execUpload sends nothing and only logs the event name
 * followed by the JSON text of params.
 */
package com.telmeno.core.statistics.third_party;

import android.content.Context;

import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONObject;

import unnamed.Strings;

/**
 * 第三方统计:应用未接入第三方统计 SDK,上报只记入日志
 */
public class ThirdPartyFactory {

    private static final ThirdPartyStatistics statistics = new ThirdPartyStatistics();

    public static ThirdPartyStatistics getStatistics() {
        return statistics;
    }

    public static class ThirdPartyStatistics {
        public void execUpload(Context context, String eventName, JSONObject params) {
            // params is joined through string concatenation, so null prints as "null".
            LogUtils.logi(null, Strings.decode("") + eventName + Strings.decode("") + params);
        }
    }
}
