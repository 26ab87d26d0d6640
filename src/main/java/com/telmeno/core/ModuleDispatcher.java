package com.telmeno.core;

import com.telmeno.core.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.Strings;

public class ModuleDispatcher {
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

    public int queryFirstResult(String first, String second, String third, boolean firstFlag, boolean secondFlag) {
        for (EventReporter handler : handlers) {
            int result = handler.reportResult(first, second, third, firstFlag, secondFlag);
            if (result > 0) {
                return result;
            }
        }
        return 0;
    }

    public void dispatchConfig(int firstLimit, int secondLimit, int listLimit, List<String> list) {
        for (EventReporter handler : handlers) {
            if (handler instanceof EventFrequencyLimiter) {
                EventFrequencyLimiter efl = (EventFrequencyLimiter) handler;
                efl.setLimit(firstLimit, secondLimit);
            } else if (handler instanceof NativeEventLimiter) {
                NativeEventLimiter nel = (NativeEventLimiter) handler;
                nel.setLimit(listLimit, list);
            }
        }
    }

    public void logMessage(String tagSuffix, String message) {
        LogUtils.logi(Strings.decode("") + tagSuffix, message);
    }

    public void broadcastFirst(String first, String second, String third) {
        for (EventReporter handler : handlers) {
            handler.reportEvent(first, second, third);
        }
    }

    public void broadcastEvent(String first, String second, String third, int code, String extra) {
        for (EventReporter handler : handlers) {
            handler.reportError(first, second, third, code, extra);
        }
    }
}
