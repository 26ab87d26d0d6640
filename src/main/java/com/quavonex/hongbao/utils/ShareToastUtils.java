/*
 * Writes app log lines to the Android log under one fixed tag.
 */
package com.quavonex.hongbao.utils;

import android.util.Log;

/**
 * 应用日志
 */
public class ShareToastUtils {

    private static final String TAG = "hongbao";

    /**
     * Same as logInfo: both write at info level.
     */
    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
