/*
 * Eagerly created singleton holding a volatile login flag, so a value set on one thread is seen by
 * others.
 */
package com.telmeno.core.deviceActivate;

/**
 * 设备的登录状态
 */
public class DeviceActivator {

    private static final DeviceActivator instance = new DeviceActivator();

    private volatile boolean login;

    public static DeviceActivator getInstance() {
        return instance;
    }

    public void setLoginState(boolean login) {
        this.login = login;
    }
}
