/*
 * The SDK's main module service. Its getters read AppConfigDef on each call, so any runtime change
 * to that class shows up here. Device and source ids are fixed constants. trackEvent sends events
 * to StatisticsManager using the Application saved by init.
 */
package com.telmeno.core.base.services;

import android.app.Application;

import com.quavonex.hongbao.def.AppConfigDef;
import com.telmeno.core.base.services.base.IModuleService;
import com.telmeno.core.statistics.StatisticsManager;

import org.json.JSONObject;

/**
 * SDK 主模块服务,取值来自接入方的配置 AppConfigDef
 */
public class IModuleSceneAdService implements IModuleService {

    private Application application;

    @Override
    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public int getNetMode() {
        return AppConfigDef.netMode;
    }

    public String getPrdId() {
        return AppConfigDef.prdId;
    }

    public boolean isDebug() {
        return AppConfigDef.debug;
    }

    public boolean isDisableAndroidId() {
        return AppConfigDef.disableAndroidId;
    }

    public boolean isOnlyPreInit() {
        return false;
    }

    public String getAk() {
        return AppConfigDef.ak;
    }

    public String getSk() {
        return AppConfigDef.sk;
    }

    /**
     * This and getCurChannel both return AppConfigDef.channelId.
     */
    public String getActivityChannel() {
        return AppConfigDef.channelId;
    }

    public String getCurChannel() {
        return AppConfigDef.channelId;
    }

    public String getSDKVersionName() {
        return AppConfigDef.sdkVersionName;
    }

    public int getSDKVersionCode() {
        return AppConfigDef.sdkVersionCode;
    }

    public int getAppPversionCode() {
        return AppConfigDef.pversionCode;
    }

    /**
     * 设备 ID 中台未接入,由调用方回退到 Android ID
     */
    public String getMidInfoDeviceId() {
        return null;
    }

    public String getShumeiDeviceId() {
        return "";
    }

    public String getOaId() {
        return "";
    }

    public String getStartFrom() {
        return "";
    }

    public String getCdId() {
        return "";
    }

    /**
     * init must have run first; before that, application is null when it is passed to
     * StatisticsManager.getIns.
     */
    public void trackEvent(String eventName, JSONObject params) {
        StatisticsManager.getIns(application).doStatistics(eventName, params);
    }

    /**
     * 应用未接入 uroi statistics SDK
     */
    public boolean hasCsjUroiSdkInit() {
        return false;
    }
}
