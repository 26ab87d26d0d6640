package com.telmeno.core.adcore.core;

import android.app.Activity;

import com.telmeno.core.deviceActivate.DeviceActivator;

public class v {

    /**
     * 退出登录
     */
    public static void t0(Activity activity) {
        DeviceActivator.getInstance().setLoginState(false);
    }
}
