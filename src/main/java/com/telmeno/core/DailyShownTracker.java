/*
 * Records when something was last shown and answers whether that moment falls on today's calendar
 * day in the device's default time zone. markShownToday stores the current time in private shared
 * preferences, and wasShownToday reads it back and compares dates. Both need AdCoreManager to have
 * an application: without one, wasShownToday reports false and markShownToday writes nothing.
 */
package com.telmeno.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.telmeno.core.adcore.core.AdCoreManager;

import java.util.Calendar;

import unnamed.Strings;

public class DailyShownTracker {
    private static final String prefsName = Strings.decode("");
    private static final String lastShownKey = Strings.decode("");

    public static boolean wasShownToday() {
        if (AdCoreManager.getApplication() == null)
            return false;
        SharedPreferences sp = AdCoreManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        long lastLaunched = sp.getLong(lastShownKey, 0);
        // Zero is the getLong default, so it means no mark was ever written or the preferences
        // were cleared; either way it counts as not shown today.
        if (lastLaunched == 0) {
            // sp 被清理了
            return false;
        }
        Calendar lastCal = Calendar.getInstance();
        lastCal.setTimeInMillis(lastLaunched);

        Calendar now = Calendar.getInstance();
        // Day-of-year alone would match the same date in different years, so the year must match
        // too; for example, day 45 of one year and day 45 of the next do not count as the same
        // day.
        if (now.get(Calendar.YEAR) == lastCal.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == lastCal.get(Calendar.DAY_OF_YEAR))
            return true;
        else
            return false;
    }

    public static void markShownToday(){
        if (AdCoreManager.getApplication() == null)
            return;
        Calendar cal = Calendar.getInstance();
        long time = cal.getTimeInMillis();
        SharedPreferences sp = AdCoreManager.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // apply queues the write to disk in the background, so a wasShownToday call in the same
        // process right after this still sees the new value in memory.
        sp.edit().putLong(lastShownKey, time).apply();
    }
}
