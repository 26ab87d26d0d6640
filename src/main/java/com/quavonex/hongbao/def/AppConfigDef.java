/*
 * Holds build-time settings for the game and the SDK as public static fields. Because the fields
 * are not final, code that reads them on each call, like IModuleSceneAdService, sees any change
 * made at runtime.
 */
package com.quavonex.hongbao.def;

/**
 * 应用配置
 */
public class AppConfigDef {

    public static boolean debug = false;

    // 游戏
    public static String gameId = "qncy";
    public static String gameName = "qncy";
    public static String hotUpdateUrl = "http://127.0.0.1:8080/hotupdate/";
    public static String gameServerUrl = "http://127.0.0.1:8080/game/";
    public static boolean natureChannel = false;
    // 测试覆盖:naturedebug 1 非自然量,2 自然量;channeldebug 覆盖渠道号
    public static int naturedebug = 0;
    public static String channeldebug = "";
    /**
     * The local page that PassCheckActivity loads into its WebView.
     */
    public static String passCheckUrl = "file:///android_asset/passcheck.html";

    // SDK 接入参数
    public static String prdId = "10211";
    /**
     * Read by AppApplication for AppConfig, copied into AppGlobalData.channelCode, and returned as
     * both channel values by IModuleSceneAdService.
     */
    public static String channelId = "10001";
    public static String channelName = "qncy";
    /**
     * Returned unchanged by IModuleSceneAdService.getNetMode.
     */
    public static int netMode = 1;
    public static boolean disableAndroidId = false;
    public static String ak = "qncy-access-key";
    public static String sk = "qncy-secret-key";
    public static String sdkVersionName = "1.0.0";
    public static int sdkVersionCode = 100;
    public static int pversionCode = 1;
}
