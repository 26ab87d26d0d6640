/*
 * Support service with an empty init: its dialog method shows the routed JSON through DialogToast,
 * and its withdraw method only logs a warning.
 */
package com.telmeno.core.base.services;

import android.app.Application;
import android.content.Context;

import com.quavonex.hongbao.view.DialogToast;
import com.telmeno.core.base.common.ad.SceneAdPath;
import com.telmeno.core.base.services.base.IModuleService;
import com.telmeno.core.base.utils.log.LogUtils;

import unnamed.Strings;

/**
 * 支持功能服务
 */
public class ISupportService implements IModuleService {

    @Override
    public void init(Application application) {
    }

    /**
     * 常用对话框:展示路由带来的内容
     */
    public void LaunchGeneralDialog(Context context, int dialogType, String json, SceneAdPath adPath) {
        // Only context and json reach DialogToast; dialogType and adPath are not passed on.
        DialogToast.show(context, json, "");
    }

    /**
     * 应用没有提现页面
     */
    public void launchWithdrawActivity(Context context) {
        LogUtils.logw(null, Strings.decode(""));
    }
}
