/*
 * Logs the user out by setting DeviceActivator's login state to false.
 */
package com.telmeno.core.adcore.core;

import android.app.Activity;

import com.telmeno.core.deviceActivate.DeviceActivator;

public class LogoutHelper {

    /**
     * 退出登录
     */
    public static void logout(Activity activity) {
        DeviceActivator.getInstance().setLoginState(false);
    }
}
