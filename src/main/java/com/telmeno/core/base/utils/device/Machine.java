/*
 * Collects device, network, display, locale and app-install details for the rest of the module,
 * mostly through Android system services looked up by decoded names. Many getters keep their first
 * good answer in static fields (Android ID, IMEI, MAC, location, install time, tablet flag, user
 * agents), so later calls skip the system query and a result found under one Context is kept for
 * the life of the process. Android ID and IMEI lookups consult the scene-ad service from
 * ModuleService for debug, disable and pre-init switches. Several lookups pick a different
 * platform API by SDK level.
 */
package com.telmeno.core.base.utils.device;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import unnamed.Strings;

public class Machine {
    /**
     * At what time does the installation of the app occur
     */
    private static long installTime = 0;
    private static String androidId = null;

    private static boolean userAgentInitialized = false;
    public static final boolean IS_SDK_ABOVE_KITKAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    private static String userAgentWeb = null;
    private static String userAgentHttp = null;

    private static boolean tablet = false;
    private static boolean tabletChecked = false;
    private static String imei = null;
    private static String mac = null;

    private static double[] location;


    public static int getNumberOfCPUCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * 执行命令并读取输出的第一行作为MAC.
     *
     * @return HardwareAddress
     */
    private static String readMacFromCommand() {
        try {
            Process process = Runtime.getRuntime().exec(Strings.decode(""));
            InputStreamReader in = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(in);
            String line = input.readLine();
            if (line == null) {
                return null;
            }
            return line.trim();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Android 6.0以下，通过WifiInfo.getMacAddress获取wifi的MAC地址
     */
    private static String getWifiMac(Context context) {
        // A null context gives "", while a null WifiInfo gives null; getMac caches the first of
        // these and retries after the second.
        if (null == context)
            return "";
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Strings.decode(""));
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo(); // 从wifiManager获取对应的WifiInfo
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wifiInfo == null)
            return null;
        String macStr = wifiInfo.getMacAddress();
        // Locale.ENGLISH keeps upper-casing independent of the device locale, so letters are not
        // mapped by locale-specific rules.
        return null != macStr && !TextUtils.isEmpty(macStr) ? macStr.toUpperCase(Locale.ENGLISH) : macStr; // 获取对应的mac
    }

    public static String buildNetworkState(Context context) {
        String networkType;
        // Returns "" when there is no active network or any lookup throws; otherwise the literal
        // chosen below for the network type is decoded once at the end.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Strings.decode(""));
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo == null)
                return "";
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = "";
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes fall into four groups: two radio types, a larger set of other
                // radio types, LTE alone, and everything else through default.
                switch (activeNetInfo.getSubtype()) {

                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        networkType = "";
                        break;

                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        networkType = "";
                        break;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        networkType = "";
                        break;

                    default:
                        networkType = "";
                        break;
                }
            } else {
                networkType = "";
            }
        } catch (Exception e) {
            return "";
        }
        return Strings.decode(networkType);
    }

    public static String buildVersion(Context context) {

        // Stays "" when the package lookup fails.
        String buildVersion = "";
        try {
            buildVersion =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildVersion;

    }

    public static int buildVersionCode(Context context) {

        // Stays 0 when the package lookup fails.
        int buildVersionCode = 0;
        try {
            buildVersionCode =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildVersionCode;

    }

    public static boolean isOpenDevelopmentSettings(Context context) {
        // Reads a Secure integer setting, with 0 standing in when it is absent, so a missing
        // setting reads as off.
        return Settings.Secure.getInt(context.getContentResolver(),
                Strings.decode(""),
                0) != 0;
    }

    public static boolean isOpenUsbDebug(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Strings.decode(""), 0) != 0;
    }

    public static boolean isStatAccessPermissionSet(Context context) {
        // Below KitKat the answer is always true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Strings.decode(""));
                int mode = appOpsManager.checkOpNoThrow(Strings.decode(""),
                        applicationInfo.uid, applicationInfo.packageName);
                // Only this second check decides the result; the mode from the first call is
                // overwritten.
                mode = appOpsManager.checkOpNoThrow(Strings.decode(""),
                        applicationInfo.uid, applicationInfo.packageName);
                return (mode == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Walks the network interfaces for one whose name matches a decoded value and formats its
     * hardware address; returns "" when none matches, the address is null or anything throws.
     */
    private static String getMacFromInterface() {
        try {

            byte[] macs = null;
            StringBuilder strBuilder = new StringBuilder();
            Enumeration<NetworkInterface> interfaceEnum = NetworkInterface.getNetworkInterfaces();
            NetworkInterface nInterface;
            // 枚举结束后 nextElement 会抛出异常，由下面的 catch 处理
            while (true) {
                nInterface = interfaceEnum.nextElement();
                if (nInterface == null) {
                    return "";
                }
                if (nInterface.getName().equalsIgnoreCase(Strings.decode(""))) {
                    macs = nInterface.getHardwareAddress();
                    break;
                }
            }
            if (macs == null) {
                return "";
            }
            //把字节数组转换为字符串
            for (byte b : macs) {
                // Each byte is formatted with a decoded pattern, and the last character written is
                // then removed from the joined text.
                strBuilder.append(String.format(Strings.decode(""), b));
            }
            if (!TextUtils.isEmpty(strBuilder)) {
                strBuilder.deleteCharAt(strBuilder.length() - 1);
            }
            return strBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return "";
    }

    /**
     * 判断是否有可用的位置提供器
     */
    private static boolean isLocationEnabled(Context context) {
        //1.构造位置管理器
        LocationManager locationManager = (LocationManager) context.getSystemService(Strings.decode(""));
        //2.获取是否有可用的位置提供器
        boolean firstProviderEnabled, secondProviderEnabled;
        // Two providers are checked; either one being enabled is enough.
        firstProviderEnabled = locationManager.isProviderEnabled(Strings.decode(""));
        secondProviderEnabled = locationManager.isProviderEnabled(Strings.decode(""));
        return firstProviderEnabled || secondProviderEnabled;
    }

    private static boolean isLargeScreen(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // The masked size bucket is compared as an ordered value, so large and any bigger bucket
        // both count.
        int size = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTablet(Context context) {
        if (tabletChecked) {
            return tablet;
        }
        // The flag is set before the check, so the screen size seen through the first Context
        // decides the answer for every later call.
        tabletChecked = true;
        return tablet = isLargeScreen(context);
    }

    public static String getAndroidId(Context context) {
        // In debug mode a non-empty id from AndroidIdUtils for the product id wins and is not
        // cached; otherwise the shared cache and then getDeviceAndroidId supply the value.
        IModuleSceneAdService adService = ModuleService.getService(IModuleSceneAdService.class);
        if (adService != null && adService.isDebug()){
            String fakeId = AndroidIdUtils.getAndroidId(context, adService.getPrdId());
            if (!TextUtils.isEmpty(fakeId)){
                return  fakeId;
            }
        }
        if (null != androidId) {
            return androidId;
        }
        if (adService.isDisableAndroidId()) {
            return "";
        }
        String deviceId = getDeviceAndroidId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            androidId = deviceId;

        }
        return deviceId;
    }

    public static String getCnUser(Context context) {
        // The decoded default is returned when context is null or the SIM lookup throws.
        String groupId = Strings.decode("");
        if (context != null) {
            try {
                groupId = ((TelephonyManager) context.getSystemService(Strings.decode(""))).getSimOperator();
            } catch (Throwable ignored) {
            }
        }
        return groupId;
    }

    public static String getDeviceAndroidId(Context context) {
        // Shares the androidId cache with getAndroidId; a null from Settings is not kept, so the
        // next call reads again.
        if (null != androidId) {
            return androidId;
        }
        if (ModuleService.getService(IModuleSceneAdService.class).isDisableAndroidId()) {
            return "";
        }
        if (null != context) {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Strings.decode(""));
        }
        return androidId;
    }

    public static String getDisplay(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Strings.decode(""));
        wm.getDefaultDisplay().getMetrics(dm);
        // Width and height are joined by a decoded separator, width first.
        return dm.widthPixels + Strings.decode("") + dm.heightPixels;
    }


    public static int getDisplayHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Strings.decode(""));
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getDisplayWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Strings.decode(""));
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @SuppressLint("HardwareIds")
    public static String getIMEI(Context context) {
        // A non-null cached value, even "", is returned at once, so the system is queried only
        // until some result has been stored.
        if (null != imei) {
            if (!TextUtils.isEmpty(imei)) {
                String message = Strings.decode("") + imei;
                LogUtils.logi(Strings.decode(""), message);
            }

            return imei;
        } else {
            String result = null;
            IModuleSceneAdService adService = ModuleService.getService(IModuleSceneAdService.class);
            // From Android Q onward the answer is "" and is cached, so the query is never tried
            // again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                LogUtils.logw(Strings.decode(""), Strings.decode(""));
                result = "";
            } else if (!adService.isOnlyPreInit() && ContextCompat.checkSelfPermission(context, Strings.decode("")) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager phone = (TelephonyManager) context.getSystemService(Strings.decode(""));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    result = phone.getImei();
                } else {
                    result = phone.getDeviceId();
                }
                if (result == null) {
                    result = "";
                    LogUtils.logw(Strings.decode(""), Strings.decode(""));
                } else {
                    String message = Strings.decode("") + result;
                    LogUtils.logi(Strings.decode(""), message);
                }
            } else {
                LogUtils.logw(Strings.decode(""), Strings.decode(""));
            }
            imei = result;
            return result;
        }
    }

    public static String getIMSI(Context context) {
        // Not cached: each call checks the permission and queries the subscriber id again.
        if (ContextCompat.checkSelfPermission(context, Strings.decode("")) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager phone = (TelephonyManager) context.getSystemService(Strings.decode(""));
            return phone.getSubscriberId();
        } else {
            return Strings.decode("");
        }
    }

    /**
     * 获取应用安装时间
     */
    public static long getInstallTime(Context context) {

        // Only a positive time is cached, so a failed lookup that leaves 0 is retried on the next
        // call.
        if (installTime > 0)
            return installTime;

        long time = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            time = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        installTime = time;

        return time;
    }

    /**
     * 获取最近一次已知位置的经纬度
     */
    public static double[] getLocation(Context context) {
        // Once a fix is found it is returned for the rest of the process, even if the device later
        // moves.
        if (null != location) {
            return location;
        }

        // On Marshmallow and later, null is returned only when neither of the two permissions is
        // granted; one of them is enough to go on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(context, Strings.decode("")) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Strings.decode("")) != PackageManager.PERMISSION_GRANTED) {

            return null;
        }
        //有权限但没有可用的位置提供器时直接返回
        if (!isLocationEnabled(context)) {
            return null;
        }
        LocationManager myLocationManager = (LocationManager) context.getSystemService(Strings.decode(""));

        Location myLocation = null;
        // Among enabled providers the fix with the smallest accuracy radius wins, and on a tie the
        // earlier one stays: 30 m then 10 m picks the 10 m fix.
        List<String> list = myLocationManager.getProviders(true);
        for (String provider : list) {
            // This local shadows the static location field; the assignment after the loop writes
            // the field.
            Location location = myLocationManager.getLastKnownLocation(provider);
            if (null == location) {
                continue;
            }
            if (null != myLocation && !(location.getAccuracy() < myLocation.getAccuracy())) {
                continue;
            }
            myLocation = location;

        }

        if (null != myLocation) {
            // The array holds longitude first, then latitude.
            location = new double[]{myLocation.getLongitude(), myLocation.getLatitude()};
            return location;
        } else {
            return null;
        }
    }

    public static String getMac(Context context) {

        if (mac != null)
            return mac;


        String macAddress;
        // Below M the Wi-Fi API is used, from M to below N a command is run, and from N the
        // interface list is read.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            macAddress = getWifiMac(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            macAddress = readMacFromCommand();
        } else {
            macAddress = getMacFromInterface();
        }
        // Only null is skipped; "" from getWifiMac or getMacFromInterface is cached and ends
        // further lookups.
        if (macAddress != null)
            mac = macAddress;

        return mac;
    }

    public static String getUserAgentHttp() {
        return userAgentHttp;
    }

    public static String getUserAgentWeb() {
        return userAgentWeb;
    }

    public static void initUserAgent(final Context context) {
        // Callers of the two getters can see null until the worker thread has filled them in.
        if (userAgentInitialized)
            return;

        if (userAgentWeb == null && userAgentHttp == null) {

            ThreadUtils.runInGlobalWorkThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        userAgentHttp = System.getProperty(Strings.decode(""));
                        userAgentWeb = WebSettings.getDefaultUserAgent(context);
                    } catch (Throwable error) {
                        error.printStackTrace();
                    }
                }
            });
            // The flag is set as soon as the task is queued, so if the task throws, both values
            // stay null and later calls do not queue it again.
            userAgentInitialized = true;
        }


    }

    /**
     * 网络是否可以用的判断
     */
    public static boolean isNetworkOK(Context pContext) {
        // True only for an active network that reports itself connected; a null context or any
        // exception gives false.
        if (pContext == null) {
            return false;
        }
        try {
            ConnectivityManager connectivity = (ConnectivityManager)
                    pContext.getSystemService(Strings.decode(""));
            if (null != connectivity) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                //先检查一下这个连接对不对
                if (info != null && info.isConnected()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断wifi是否可以使用
     */
    public static boolean isWifiEnable(Context context) {

        if (context == null) {
            return false;
        }

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Strings.decode(""));
            if (null != connectivityManager) {
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // Connected and of Wi-Fi type are both needed; a connected mobile network gives
                // false.
                if (activeNetInfo!= null && activeNetInfo.isConnected() ){
                    int netType = activeNetInfo.getType();
                    if (netType == ConnectivityManager.TYPE_WIFI) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String language(Context context) {
        Locale locale = Locale.getDefault();
        String language = null;
        try {
            TelephonyManager telMag = (TelephonyManager) context.getSystemService(Strings.decode(""));
            if (null != telMag) {
                language = telMag.getSimCountryIso();
                // The SIM country, when present, is joined with the locale language using a
                // decoded pattern; otherwise the locale's own country is used below.
                if (null != language && !language.equals("")) {
                    language = String.format(Strings.decode(""), locale.getLanguage().toLowerCase(),
                            language.toLowerCase());
                }
            }
        } catch (Throwable ignored) {
        }
        if (language == null || language.equals("")) {
            language = String.format(Strings.decode(""), locale.getLanguage().toLowerCase(),
                    locale.getCountry().toLowerCase());
        }
        if (language == null) {
            language = Strings.decode("");
        }
        return language;
    }

    /**
     * Prefers the SIM country code and falls back to the locale country, lower-cased.
     */
    public static String local(Context context) {
        String local = null;
        try {
            TelephonyManager telMag = (TelephonyManager) context.getSystemService(Strings.decode(""));
            if (null != telMag) {
                local = telMag.getSimCountryIso();
            }
        } catch (Throwable ignored) {
        }

        if (local == null || local.equals("")) {
            local = Locale.getDefault().getCountry().toLowerCase();
        }

        return local;
    }

    /**
     * Same as userA(true).
     */
    public static boolean singularUserA() {
        return userA(true);
    }

    /**
     * Splits users by the parity of the Android ID's last character code: an id ending in '7'
     * (code 55) is odd and gives true, one ending in '0' (code 48) gives false; ex false flips the
     * answer.
     */
    public static boolean userA(boolean ex) {
        Application application = ModuleService.getService(IModuleSceneAdService.class).getApplication();
        String androidId = application == null ? "" : NetSeverUtils.getAndroidId(application);
        boolean result = false;
        if (!TextUtils.isEmpty(androidId)) {
            char lastChar = androidId.charAt(androidId.length() - 1);
            if (lastChar % 2 == 1) {
                result = true;
            }
            result = ex ? result : !result;

            LogUtils.logd(null, Strings.decode("") + lastChar + Strings.decode(""));
        }else{
            // With no application or an empty id the answer is false for both values of ex.
            result = false;
        }

        return result;

    }

}
