/*
 * Times how long the app stays in use once a target activity has been resumed, and keeps a per-day
 * count of onAdShown calls for that target. Lifecycle callbacks start and stop a clock kept in
 * startTime. A DelayedTaskRunner, built on the first resume of the target, runs PeriodicSaveTask.
 * That task persists the day counter and hands the elapsed time and count to a DurationStatsTask
 * on a background thread. It then posts resumeRunnable to the UI thread to restart the clock. The
 * count and its day of year live in shared preferences and reset when the day changes.
 */
package com.telmeno.core;

import android.app.Activity;

import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;
import com.telmeno.core.base.utils.thread.CommonCachedExecutors;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.common.DurationStatsTask;

import java.util.Calendar;

import unnamed.Strings;

public class ActivityShowTracker {

    public final static String LOG_TAG = Strings.decode("");
    public final static String KEY_DAILY_COUNT = Strings.decode("");
    public final static String KEY_DAY_OF_YEAR = Strings.decode("");

    /*排除的Activity*/
    public final static String[] EXCLUDED_NAMES = {};

    private final String targetActivityName;
    private final Runnable resumeRunnable;
    private SharePrefenceUtils prefs;
    private int dailyCount;
    /**
     * Calendar.DAY_OF_YEAR of the day that dailyCount belongs to; a different current day means
     * the count is stale.
     */
    private int dayOfYear;
    /**
     * Stays null until the target activity is first resumed, so no time is tracked before that.
     */
    private DelayedTaskRunner timer;
    /**
     * Zero means no session is being timed; otherwise it holds the wall-clock millis at which the
     * current interval began.
     */
    private long startTime;
    private long elapsedMillis;

    /**
     * Set by a pause that ends a session, so that the following markResumed zeroes startTime
     * instead of restarting the clock.
     */
    private boolean pendingReset;


    public ActivityShowTracker(String targetActivityName) {
        this.targetActivityName = targetActivityName;
        this.resumeRunnable = () -> ActivityShowTracker.this.onTimerTick();
        this.startTime = 0;
        this.elapsedMillis = 0;
        this.pendingReset = false;
        loadPrefs();
    }


    private long getElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * On the same day, one is added only when asked. On a new day the count starts at 1 for a show
     * or 0 for a save.
     */
    private void updateDailyCount(boolean incrementNeeded) {
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (dayOfYear == currentDay) {
            if (incrementNeeded) {
                dailyCount++;
            }
        } else {
            dailyCount = incrementNeeded ? 1 : 0;
            dayOfYear = currentDay;
        }
    }

    private boolean isTargetActivity(Activity activity) {
        return activity.getClass().getCanonicalName().equals(targetActivityName);
    }

    /**
     * Matches by substring on the simple name, so an entry matches every activity whose name
     * contains it.
     */
    private boolean isExcludedName(String activityName) {
        for (String excludedName : EXCLUDED_NAMES) {
            if (activityName.contains(excludedName)) {
                return true;
            }
        }
        return false;
    }

    private int getElapsedSeconds() {
        // Integer division truncates, so 2999 ms gives 2 seconds.
        return (int) (elapsedMillis / 1000);
    }

    /**
     * A stored count from an earlier day is dropped at start-up, so each day counts from zero.
     */
    private void loadPrefs() {
        prefs = new SharePrefenceUtils(AdCoreManager.getContext(), Strings.decode(""));
        dailyCount = prefs.getInt(Strings.decode(""));
        dayOfYear = prefs.getInt(Strings.decode(""));
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (dayOfYear != currentDay) {
            dailyCount = 0;
            dayOfYear = currentDay;
        }
    }

    private boolean isTimerStarted() {
        return timer != null;
    }

    private void onTimerTick() {
        LogUtils.logi(LOG_TAG, Strings.decode(""));
        markResumed();
    }

    private void saveStatsInBackground() {
        // Elapsed time is computed here, before markResumed clears it, so DurationStatsTask gets
        // the interval length together with the day's count.
        elapsedMillis = getElapsedTime();
        updateDailyCount(false);
        savePrefs();
        CommonCachedExecutors.runInThread(new DurationStatsTask(elapsedMillis, dailyCount));
    }

    /**
     * After a periodic save, the clock restarts at now, so each save reports only the time since
     * the previous one. For example, saves at 60 000 ms and 240 000 ms after start report 60 000
     * and 180 000.
     */
    private void markResumed() {
        if (pendingReset) {
            pendingReset = false;
            startTime = 0;
        } else {
            startTime = System.currentTimeMillis();
        }
        elapsedMillis = 0;
    }

    private void savePrefs() {
        prefs.putInt(Strings.decode(""), dailyCount);
        prefs.putInt(Strings.decode(""), dayOfYear);
    }

    private class PeriodicSaveTask implements Runnable {
        @Override
        public void run() {
            saveStatsInBackground();
            // The clock reset runs on the UI thread, posted through ThreadUtils.
            ThreadUtils.runInUIThread(ActivityShowTracker.this.resumeRunnable);
        }
    }

    public void onActivityResumed(Activity activity, int i) {
        if (timer == null && isTargetActivity(activity)) {
            timer = new DelayedTaskRunner();
            // The runner is given 60 000 and 180 000 ms; it is created once and reused for the
            // life of this tracker.
            timer.start(new PeriodicSaveTask(), 60 * 1000, 3 * 60 * 1000);
            LogUtils.logi(LOG_TAG, Strings.decode(""));
        }


        if (isTimerStarted()) {
            LogUtils.logi(LOG_TAG, Strings.decode(""));
            // A nonzero startTime means a session is already running, so only the elapsed figure
            // is refreshed.
            if (startTime != 0) {
                elapsedMillis = getElapsedTime();
                LogUtils.logi(LOG_TAG, Strings.decode("") + getElapsedSeconds() + Strings.decode(""));
            } else {
                String activityName = activity.getClass().getSimpleName();
                // Excluded activities do not open a session; the clock stays stopped until some
                // other activity resumes.
                if (!isExcludedName(activityName)) {
                    startTime = System.currentTimeMillis();
                    if (timer != null) {
                        timer.schedule();
                    }
                    LogUtils.logi(LOG_TAG, Strings.decode(""));
                } else {
                    LogUtils.logw(LOG_TAG, Strings.decode("") + activityName);
                }
            }
        }
    }

    public void onAdShown(Activity activity) {
        if (!isTargetActivity(activity)) {
            return;
        }
        // 每次显示
        updateDailyCount(true);
        // Persisting right away keeps the count if the process dies before the next periodic save.
        savePrefs();
    }

    public void onActivityPaused(Activity activity, int i) {
        if (!isTimerStarted()) {
            return;
        }
        elapsedMillis = getElapsedTime();
        // Only a zero i ends the session; other values just refresh elapsedMillis and log it.
        if (i == 0) {
            String activityName = activity.getClass().getSimpleName();
            if (isExcludedName(activityName)) {
                LogUtils.logw(LOG_TAG, Strings.decode("") + activity.getClass().getSimpleName());
                return;
            }
            LogUtils.logi(LOG_TAG, Strings.decode(""));
            // pendingReset makes the next markResumed, which PeriodicSaveTask reaches through
            // resumeRunnable, zero startTime, so the next resume opens a new session.
            pendingReset = true;
            timer.runTask();
        }
        LogUtils.logi(LOG_TAG, Strings.decode("") + getElapsedSeconds() + Strings.decode(""));
    }
}
