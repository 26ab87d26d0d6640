/*
 * Opens web pages in WebActivity: each public method passes its own path to openWebPage, which
 * turns it into a full URL with NetSeverUtils.getWebUrl and starts the activity.
 */
package com.telmeno.core.support.functions;

import android.app.Activity;
import android.content.Intent;

import com.quavonex.hongbao.view.WebActivity;
import com.telmeno.core.base.net.NetSeverUtils;

import unnamed.Strings;

/**
 * 支持功能:用户协议、隐私政策与反馈页面
 */
public class SupportPages {

    private static void openWebPage(Activity activity, String path) {
        // A null activity makes every opener do nothing.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", NetSeverUtils.getWebUrl(path));
        // Started from an Activity, so no new-task flag is needed.
        activity.startActivity(intent);
    }

    /** 用户协议 */
    public static void openUserAgreement(Activity activity) {
        openWebPage(activity, Strings.decode(""));
    }

    /** 隐私政策 */
    public static void openPrivacyPolicy(Activity activity) {
        openWebPage(activity, Strings.decode(""));
    }

    /** 反馈 */
    public static void openFeedback(Activity activity) {
        openWebPage(activity, Strings.decode(""));
    }
}
