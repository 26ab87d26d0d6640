/*
 * Runs before any activity is created and sets up the SDK: it sets the log flag from AppConfigDef,
 * registers the app and its config with AdCoreManager, and then starts module services, statistics
 * and the image loader.
 */
package com.quavonex.hongbao;

import android.app.Application;

import com.quavonex.hongbao.def.AppConfigDef;
import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.adcore.core.AppConfig;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.StatisticsManager;

/**
 * 应用启动:初始化 SDK
 */
public class AppApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.setDebug(AppConfigDef.debug);
        // AppActivity is given as the main activity class and no target activity class; channel id
        // and name come from AppConfigDef.
        AdCoreManager.init(this, new AppConfig(AppConfigDef.channelId, AppConfigDef.channelName, AppActivity.class, null));
        ModuleService.init(this);
        StatisticsManager.getIns(this).init();
        // The banner renderers call ImageLoader.getInstance(), so the loader is set up here,
        // before any activity exists.
        ImageOptionUtils.initImageLoaderConfig(this);
    }
}
