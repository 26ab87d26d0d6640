/*
 * Caps how many tracked events occur within a sliding time window. reportEvent stores a pending
 * key for a type and scene. A matching reportError consumes that key and records the current
 * elapsed time. reportResult drops expired times and returns 1 once the remaining count reaches
 * maxCount, else 0. Only calls whose detail equals a fixed decoded value take part, and nothing is
 * tracked until setLimit enables it.
 */
package com.telmeno.core;

import android.os.SystemClock;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import unnamed.Strings;

public class EventFrequencyLimiter implements EventReporter {
    private int limitSeconds = 0;
    private int maxCount = 0;
    private Set pendingKeys = new HashSet<>();
    private LinkedList<Long> timestamps = new LinkedList<Long>();
    private boolean enabled = false;

    private String buildKey(String model, String scene) {
        return model + Strings.decode("") + scene;
    }

    /**
     * Times are appended in order, so eviction stops at the first time still inside the window.
     * With limitSeconds 60, a time 60000 ms old is removed and one 59999 ms old stays.
     */
    private void evictExpired() {
        Long head = timestamps.peekFirst();
        while (head != null && SystemClock.elapsedRealtime() - head >= limitSeconds * 1000) {
            timestamps.poll();
            head = timestamps.peekFirst();
        }
    }

    @Override
    public void reportEvent(String eventType, String scene, String detail) {
        if (!enabled) return;
        if (!Strings.decode("").equals(detail)) return;
        pendingKeys.add(buildKey(eventType, scene));
    }

    @Override
    public void reportError(String eventType, String scene, String detail, int errorCode, String errorMsg) {
        if (!enabled) return;
        if (!Strings.decode("").equals(detail)) return;
        String key = buildKey(eventType, scene);
        // Only an error that follows a recorded event adds a time, and each event key counts at
        // most once.
        if (pendingKeys.remove(key)) {
            timestamps.offer(SystemClock.elapsedRealtime());
        }
    }

    public void setLimit(int seconds, int max) {
        limitSeconds = seconds;
        maxCount = max;
        // A zero or negative value for either argument disables the limiter, and reportResult then
        // returns 0.
        enabled = limitSeconds > 0 && maxCount > 0;
        ModuleDispatcher.getInstance().logMessage(Strings.decode(""),
                Strings.decode("") + seconds + Strings.decode("") + max + Strings.decode("") + Strings.decode(enabled ? "" : "") + Strings.decode(""));
    }

    @Override
    public int reportResult(String eventType, String scene, String detail, boolean closed, boolean loadSuccess) {
        if (!enabled) return 0;
        evictExpired();
        return timestamps.size() >= maxCount ? 1 : 0;
    }
}
