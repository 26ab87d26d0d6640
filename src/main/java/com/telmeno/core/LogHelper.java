/*
 * Logs messages to logcat in debug mode and to a local file when the configuration enables it, and
 * runs a repeating alarm. On each firing the alarm refreshes AppManager, reports a statistics
 * event with an empty JSON object and logs a line. startPeriodicLog gets the scheduler on its
 * first call; on later calls it cancels request code 4 on the same scheduler before scheduling it
 * again.
 */
package com.telmeno.core;

import android.content.Context;
import android.util.Log;

import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.base.utils.log.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import unnamed.Strings;

public class LogHelper {

    /**
     * Shared by all calls and null until the first startPeriodicLog.
     */
    private static AlarmScheduler timerTask;
    private static final String logFileName = Strings.decode("");

    public static String currentTimeString() {
        Date date = new Date();
        // A new formatter is built per call because SimpleDateFormat is not thread-safe, and the
        // alarm callback may call this from another thread.
        return new SimpleDateFormat(Strings.decode("")).format(date);
    }
    static void init(Context context) {
        onStart(context);
    }

    private static void onStart(Context context) {
    }
    static void logMessage(String logMessage) {
        log(logMessage);
    }

    public static void startPeriodicLog() {
        if (timerTask != null) {
            // Cancelling request code 4 first keeps repeated calls from stacking two schedules on
            // the same scheduler.
            timerTask.cancel(4);
        } else {
            timerTask = AlarmSchedulerManager.getInstance(AdCoreManager.getApplication()).getScheduler(Strings.decode(""));
        }
        log(currentTimeString() + Strings.decode(""));
        // The two durations are 5 * 60 * 1000 = 300000 ms and 25 * 60 * 1000 = 1500000 ms; how
        // they are used is up to AlarmScheduler.schedule.
        timerTask.schedule(4, 5  * 60 * 1000L, 25 * 60 * 1000L, true, new AlarmScheduler.AlarmCallback() {
            @Override
            public void onAlarm(int requestCode) {
                Context context = AdCoreManager.getApplication();
                if (context != null) {
                    AppManager.getInstance().refresh();
                    JSONObject object = new JSONObject();
                    StatisticsReporter.reportRaw(Strings.decode(""), object);
                    LogHelper.init(context);
                }
                // This line runs even when no application is available, so each firing leaves a
                // log entry.
                logMessage(currentTimeString() + Strings.decode(""));
            }
        });
    }

    private static void log(String logMessage) {

        if (AdCoreManager.isDebug()) {
            Log.i(Strings.decode(""), logMessage);
        }
        // 本地log
        boolean isLocalLogEnabled = AdCoreManager.getConfig() != null?AdCoreManager.getConfig().isLocalLogEnabled():false;
        if (isLocalLogEnabled) {
            LogUtils.saveLocal(logFileName).writeContent(logMessage);
        }
    }
}
