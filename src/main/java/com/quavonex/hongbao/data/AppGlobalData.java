/*
 * Holds the app's runtime values in static fields, shared across the app. AppActivity.onCreate
 * fills package, version, device id and channel, and LoginCallback fills the user fields.
 */
package com.quavonex.hongbao.data;

import com.telmeno.core.base.beans.wx.WxUserLoginResult;

/**
 * 应用运行时数据,启动时填入,客户端就绪时发给游戏
 */
public class AppGlobalData {
    public static String packageName;
    public static String versionName;
    public static String channelCode;
    public static boolean isNatureChannel;
    public static String marketingPlatform;
    public static String xmDeviceId;
    public static String xmUserId;
    /**
     * Set together with xmUserId on each successful login; it stays null until then.
     */
    public static WxUserLoginResult xmWXUserLoginResult;
    public static String OAID;
}
