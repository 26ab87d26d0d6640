package unnamed;

import com.quavonex.hongbao.utils.ShareToastUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏启动打点,记录供 ReportRecordActivity 查看
 */
public class StatsReporter {

    public static final List<String> records = new ArrayList<>();

    public static void report(String category, String action, String label) {
        keep(category + " " + action + " " + label);
    }

    public static void reportWithData(String event, JSONObject data) {
        keep(event + " " + data);
    }

    private static synchronized void keep(String record) {
        ShareToastUtils.log("report: " + record);
        records.add(record);
    }
}
