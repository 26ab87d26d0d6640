/*
 * isEmulator compares Build.MODEL exactly against one fixed model string, so any other model name,
 * including one that differs only in case, returns false.
 */
package com.telmeno.core;

import android.annotation.SuppressLint;
import android.content.Context;

import unnamed.Strings;

public class DeviceUtils {

    private static final String EMULATOR_MODEL = Strings.decode("");
    private static final String UNUSED_KEY = Strings.decode("");

    public static native void c(Context context);

    public static boolean isEmulator(){
        String MODEL = android.os.Build.MODEL;
        return Strings.decode("").equals(MODEL);
    }

    @SuppressLint("NewApi")
    public static native boolean b(Context context);
}
