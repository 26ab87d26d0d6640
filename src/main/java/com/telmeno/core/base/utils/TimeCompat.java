/*
 * Clock shifted by a server offset: server 1000500 at local 1000000 gives offset 500; non-positive
 * serverTime is ignored.
 */
package com.telmeno.core.base.utils;

/**
 * 以服务器时间校正的时钟
 */
public class TimeCompat {

    private static volatile long offset;

    public static long currentTimeMillis() {
        return System.currentTimeMillis() + offset;
    }

    public static void updateCurrentTime(long serverTime) {
        if (serverTime > 0) {
            offset = serverTime - System.currentTimeMillis();
        }
    }
}
