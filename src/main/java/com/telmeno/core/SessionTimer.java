/*
 * Exposes one process-wide elapsed-time value, read from MMKV when the instance is first used;
 * this class never changes it afterwards, so getElapsedTime logs and returns that loaded value.
 */
package com.telmeno.core;

import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.concurrent.atomic.AtomicLong;

import unnamed.Strings;

public final class SessionTimer {
    private static final String logTag = Strings.decode("");

    private final AtomicLong elapsedTime = new AtomicLong(0L);

    private static class InstanceHolder {
        private static final SessionTimer instance =
                new SessionTimer();
    }

    public static SessionTimer getInstance() {
        return InstanceHolder.instance;
    }

    public long getElapsedTime() {
        String tempInfo =
                Strings.decode("") + elapsedTime;
        LogUtils.logd(Strings.decode(""), tempInfo);
        return elapsedTime.get();
    }

    private SessionTimer() {
        // If the key is missing, the value is 0.
        this.elapsedTime.set(MMKVUtils.mmkvWithID(Strings.decode(""))
                .decodeLong(Strings.decode(""),
                0L));
    }
}
