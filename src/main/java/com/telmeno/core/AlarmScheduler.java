/*
 * Runs callbacks at set times using exact AlarmManager alarms that may fire while the device is
 * idle; each alarm is identified by an integer id. schedule stores an AlarmTask under the id and
 * sets a broadcast PendingIntent carrying that id. The inner receiver, registered for this
 * scheduler's action in the constructor, looks the task up, re-arms it if it repeats or drops it
 * otherwise, then calls its callback. cancel removes both the system alarm and the stored task.
 * Below API 23 no alarm is set, so callbacks never fire.
 */
package com.telmeno.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.SparseArray;

import unnamed.Strings;

/**
 * 支持Doze模式的定时器
 */
public class AlarmScheduler {
    private static final String TAG = Strings.decode("");
    private AlarmManager alarmManager = null;
    private Context context;
    private AlarmReceiver alarmReceiver = null;
    /**
     * Tasks keyed by alarm id; an id missing here means its alarm was cancelled or a one-shot
     * alarm already fired, so a late broadcast for it is ignored.
     */
    private SparseArray<AlarmTask> pendingAlarms = new SparseArray<>();
    /**
     * This action string both filters the receiver and targets every PendingIntent this scheduler
     * creates.
     */
    private String action;
    public AlarmScheduler(Context ctx, String action) {
        context = ctx;
        alarmManager = (AlarmManager) context.getSystemService(Strings.decode(""));
        alarmReceiver = new AlarmReceiver();
        this.action = action;
        registerReceiver();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        context.registerReceiver(alarmReceiver, filter);
    }

    public interface AlarmCallback {
        void onAlarm(int id);
    }
    private class AlarmTask {
        PendingIntent intent;
        AlarmCallback callback;
        boolean repeat;
        int requestCode;
        long interval;
        AlarmTask(PendingIntent intent, AlarmCallback callback, boolean repeat, int requestCode, long interval) {
            this.intent = intent;
            this.callback = callback;
            this.repeat = repeat;
            this.requestCode = requestCode;
            this.interval = interval;
        }
    }

    private class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AlarmScheduler.this.action.equals(action)) {
                // -1 is the fallback when the id extra is missing, and it matches a task only if a
                // caller scheduled id -1.
                int timeOutId = intent.getIntExtra(Strings.decode(""), -1);
                AlarmTask task = pendingAlarms.get(timeOutId);
                if (task != null) {
                    // One-shot tasks are removed before their callback runs, so the callback may
                    // schedule the same id again.
                    if (!task.repeat) {
                        pendingAlarms.remove(timeOutId);
                    } else {
                        try {
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // A repeating task is re-armed from the time its broadcast
                                // arrives, so any delivery delay pushes every later firing back.
                                alarmManager.setExactAndAllowWhileIdle(
                                        AlarmManager.RTC_WAKEUP,
                                        System.currentTimeMillis() + task.interval,
                                        task.intent);
                            }
                        }catch (Throwable e) {
                        }
                    }
                    task.callback.onAlarm(timeOutId);
                }
            }
        }
    }

    public void schedule(int id, long delay, long interval, boolean repeat, AlarmCallback callback) {
        Intent intent = new Intent(action);
        intent.putExtra(Strings.decode(""), id);
        // The id doubles as the request code, so a second schedule with the same id yields the
        // same PendingIntent. That replaces both the earlier system alarm and the stored task.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        pendingAlarms.put(id, new AlarmTask(pendingIntent, callback, repeat, id, interval));
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The first firing comes delay ms from now and later repeats use interval; for
                // example, delay 0 with interval 60000 fires at once and then roughly every
                // minute.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + delay, pendingIntent);
            }
        } catch (Throwable e) {
        }
    }

    public void cancel(int id) {
        AlarmTask task = pendingAlarms.get(id);
        if (task != null) {
            // Cancelling needs the stored PendingIntent, so an unknown id is a no-op.
            alarmManager.cancel(task.intent);
            pendingAlarms.remove(id);
        }
    }
}
