package unnamed;

import com.telmeno.core.base.utils.log.LogUtils;

/**
 * 穿山甲 uroi 统计:应用未接入该 SDK,数据只记入日志
 */
public class UroiStatsReporter {

    public static void report(UroiAdData data) {
        LogUtils.logi(null, "uroi statistics: " + data);
    }
}
