/*
 * Holds the Application and AppConfig in static fields for the SDK. init must run first;
 * AppApplication.onCreate does this. Before that, every getter returns null.
 */
package com.telmeno.core.adcore.core;

import android.app.Application;
import android.content.Context;

/**
 * SDK 持有的应用上下文与接入方配置
 */
public class AdCoreManager {

    private static Application application;
    private static AppConfig config;
    private static String channelPackage;

    public static void init(Application app, AppConfig appConfig) {
        application = app;
        config = appConfig;
    }

    /**
     * Returns the same object as getApplication.
     */
    public static Context getContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static AppConfig getConfig() {
        return config;
    }

    /**
     * Returns the same object as getConfig.
     */
    public static AppConfig getParams() {
        return config;
    }

    public static String getChannelId() {
        return config != null ? config.getChannelId() : null;
    }

    public static void setChannelPackage(String pkg) {
        channelPackage = pkg;
    }
}
