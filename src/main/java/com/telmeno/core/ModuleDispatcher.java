/*
 * Fans ad events and limit settings out to an ordered pair of handlers: an EventFrequencyLimiter,
 * then a NativeEventLimiter. Both are added in the constructor and the list is not changed
 * afterwards. getInstance gives a lazily built shared instance. Result queries stop at the first
 * handler with a positive answer, while events and errors reach both handlers in order.
 */
package com.telmeno.core;

import com.telmeno.core.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.Strings;

public class ModuleDispatcher {
    /**
     * Declared volatile so that the double-checked lock in getInstance cannot publish a partly
     * built instance.
     */
    private static volatile ModuleDispatcher instance;
    private ArrayList<EventReporter> handlers = new ArrayList<>();

    public ModuleDispatcher() {
        handlers.add(new EventFrequencyLimiter());
        handlers.add(new NativeEventLimiter());
    }

    public static ModuleDispatcher getInstance() {
        if (instance == null) {
            synchronized (ModuleDispatcher.class) {
                if (instance == null) {
                    instance = new ModuleDispatcher();
                }
            }
        }
        return instance;
    }

    public int queryFirstResult(String eventType, String scene, String detail, boolean closed, boolean loadSuccess) {
        for (EventReporter handler : handlers) {
            int result = handler.reportResult(eventType, scene, detail, closed, loadSuccess);
            // List order sets priority, so a positive frequency-limiter result hides the native
            // limiter's. Zero or negative means no answer and falls through, ending at 0.
            if (result > 0) {
                return result;
            }
        }
        return 0;
    }

    public void dispatchConfig(int limitSeconds, int maxCount, int dailyLimit, List<String> limitKeys) {
        for (EventReporter handler : handlers) {
            // Each handler takes only its own arguments: the frequency limiter gets the seconds
            // and max count, and the native limiter gets the daily limit and keys.
            if (handler instanceof EventFrequencyLimiter) {
                EventFrequencyLimiter efl = (EventFrequencyLimiter) handler;
                efl.setLimit(limitSeconds, maxCount);
            } else if (handler instanceof NativeEventLimiter) {
                NativeEventLimiter nel = (NativeEventLimiter) handler;
                nel.setLimit(dailyLimit, limitKeys);
            }
        }
    }

    public void logMessage(String tagSuffix, String message) {
        LogUtils.logi(Strings.decode("") + tagSuffix, message);
    }

    public void broadcastFirst(String eventType, String scene, String detail) {
        for (EventReporter handler : handlers) {
            handler.reportEvent(eventType, scene, detail);
        }
    }

    public void broadcastEvent(String eventType, String scene, String detail, int errorCode, String errorMsg) {
        for (EventReporter handler : handlers) {
            handler.reportError(eventType, scene, detail, errorCode, errorMsg);
        }
    }
}
