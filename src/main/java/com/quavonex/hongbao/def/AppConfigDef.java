package com.quavonex.hongbao.def;

/**
 * 应用配置
 */
public class AppConfigDef {

    public static boolean debug = false;

    // SDK 接入参数
    public static String prdId = "10211";
    public static String channelId = "10001";
    public static String channelName = "qncy";
    public static int netMode = 1;
    public static boolean disableAndroidId = false;
    public static String ak = "qncy-access-key";
    public static String sk = "qncy-secret-key";
    public static String sdkVersionName = "1.0.0";
    public static int sdkVersionCode = 100;
    public static int pversionCode = 1;
}
