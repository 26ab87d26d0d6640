/*
 * Holds the host app's channel and activity classes; these cannot change after construction.
 * AppApplication passes AppActivity as the main class and null as the target.
 */
package com.telmeno.core.adcore.core;

import android.app.Activity;

/**
 * 接入方应用的配置
 */
public class AppConfig {

    private final String channelId;
    private final String channelName;
    private final Class<? extends Activity> mainActivityClass;
    private final Class<? extends Activity> targetActivityClass;

    public AppConfig(String channelId, String channelName, Class<? extends Activity> mainActivityClass,
                     Class<? extends Activity> targetActivityClass) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.mainActivityClass = mainActivityClass;
        this.targetActivityClass = targetActivityClass;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public Class<? extends Activity> getMainActivityClass() {
        return mainActivityClass;
    }

    public Class<? extends Activity> getTargetActivityClass() {
        return targetActivityClass;
    }
}
