/*
 * Launch tracing: report packs action and label into JSON and defers to reportWithData, which logs
 * and stores the line in records, then passes the event to StatisticsManager.
 */
package unnamed;

import com.quavonex.hongbao.utils.ShareToastUtils;
import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏启动打点:交给 SDK 统计,并记录供 ReportRecordActivity 查看
 */
public class StatsReporter {

    public static final List<String> records = new ArrayList<>();

    public static void report(String category, String action, String label) {
        try {
            reportWithData(category, new JSONObject().put("action", action).put("label", label));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportWithData(String event, JSONObject data) {
        // records is a plain ArrayList, so readers must also lock on it; the SDK call stays
        // outside the lock.
        synchronized (records) {
            ShareToastUtils.log("report: " + event + " " + data);
            records.add(event + " " + data);
        }
        StatisticsManager.getIns(AdCoreManager.getContext()).doStatistics(event, data);
    }
}
