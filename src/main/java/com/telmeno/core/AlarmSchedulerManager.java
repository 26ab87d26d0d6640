/*
 * Process-wide registry that hands out one AlarmScheduler per action name, each built on the
 * application context. The context passed on later getInstance calls is ignored. Scheduler lookup
 * and creation are synchronized on the map.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import unnamed.Strings;

public class AlarmSchedulerManager {
    private static final String TAG = Strings.decode("");
    private static AlarmSchedulerManager instance;
    private Context appContext;
    private AlarmSchedulerManager(Context context){
        appContext = context.getApplicationContext();
        // Falls back to the given context when it has no application context.
        if(appContext == null){
            appContext = context;
        }
    }

    public static AlarmSchedulerManager getInstance(Context context) {
        if(instance == null){
            instance = new AlarmSchedulerManager(context);
        }
        return instance;
    }

    private HashMap<String, AlarmScheduler> alarmSchedulers = new HashMap();

    public AlarmScheduler getScheduler(String action) {
        if(TextUtils.isEmpty(action)){
            // A null or empty action yields null, so callers must check the result.
            return null;
        }
        synchronized (alarmSchedulers){
            AlarmScheduler scheduler = alarmSchedulers.get(action);
            if(scheduler == null) {
                // Prefixing the package name keeps each app's broadcast action distinct, because
                // broadcast actions are shared across the device.
                scheduler = new AlarmScheduler(appContext, appContext.getPackageName() + TAG + action);
                alarmSchedulers.put(action, scheduler);
            }
            return scheduler;
        }
    }
}
