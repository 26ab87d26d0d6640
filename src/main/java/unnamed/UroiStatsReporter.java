/*
 * Reports by logging only: the data's toString after a fixed prefix.
 */
package unnamed;

import com.telmeno.core.base.utils.log.LogUtils;

/**
 * uroi statistics SDK:应用未接入该 SDK,数据只记入日志
 */
public class UroiStatsReporter {

    public static void report(UroiAdData data) {
        LogUtils.logi(null, Strings.decode("") + data);
    }
}
