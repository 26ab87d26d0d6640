/*
 * Static helpers built around the package manager and activity launching. They query installed
 * apps (names, icons, versions, install time) and find the current process name through a chain of
 * fallbacks. They also build and fire intents for installing a file, opening a browser, the
 * camera, the dialer, a settings screen or a store page. Many lookups catch exceptions and return
 * an empty value (null, "" or 0) instead of throwing. Several launches go through
 * startActivitySafely, which turns a failed start into false. The only shared state is the cached
 * install time.
 */
package com.telmeno.core.base.utils.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.telmeno.core.base.utils.log.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.Strings;

public class AppUtils {

    /**
     * A value of 0 means not yet loaded. A failed lookup leaves it at 0, so the next call tries
     * again.
     */
    private static long cachedInstallTime = 0;

    /**
     * Always returns an intent with the new-task and read-grant flags set. Data and type are set
     * only when the context is non-null and the file exists as a regular file, so a missing file
     * yields an intent with no data.
     */
    public static Intent createInstallIntent(Context context,
                                             File file) {
        Intent intent = new Intent(Strings.decode(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (context != null && file.exists() && file.isFile()) {
            // targetSdk和系统版本都不低于24时用FileProvider，否则直接使用文件Uri
            boolean needProvider = context.getApplicationInfo().targetSdkVersion >= 24
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
            // The FileProvider authority is the package name plus a fixed suffix. It must match a
            // provider declared in the manifest, otherwise getUriForFile throws.
            Uri fileUri = needProvider
                    ? FileProvider
                    .getUriForFile(
                            context,
                            context.getPackageName()
                                    + Strings.decode(""),
                            file) : Uri.fromFile(file);
            intent.setDataAndType(fileUri, Strings.decode(""));
        }
        return intent;
    }

    /**
     * 获取当前所有安装app的packageName
     */
    public static List<String> getAllInstallPackage(Context context) {
        // Returns null for a null context. Otherwise it returns the package names of installed
        // apps whose FLAG_SYSTEM bit is clear, so preinstalled system apps are left out.
        if (context == null) {
            return null;
        }
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        List<String> allPackage = new ArrayList<>();
        for (PackageInfo packageInfo : packageInfos) {
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                allPackage.add(packageInfo.packageName);
            }
        }
        return allPackage;
    }

    /**
     * Returns null when either argument is null, when the package is not found, or when loading
     * the icon runs out of memory.
     */
    public static Drawable getAppIcon(Context context, String pkgname) {
        if (context != null && pkgname != null) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm
                        .getApplicationInfo(pkgname, 0);
                return info.loadIcon(pm);
            } catch (Exception exception) {
                exception.printStackTrace();
            } catch (OutOfMemoryError error) {

            }
        }

        return null;
    }

    /**
     * Unlike the overload that takes a package name, this one catches nothing, so any failure in
     * loadIcon reaches the caller.
     */
    public static Drawable getAppIcon(Context context, ApplicationInfo info) {
        if (context != null && info != null) {
            PackageManager pm = context.getPackageManager();
            Drawable logo = info.loadIcon(pm);
            return logo;
        }

        return null;
    }

    /**
     * Returns "" when either argument is null or the label is null.
     */
    public static String getAppName(Context context, ApplicationInfo info) {
        String appName = "";
        if (context != null && info != null) {
            PackageManager pm = context.getPackageManager();
            CharSequence name = info.loadLabel(pm);
            if (name != null) {
                appName = name.toString();
            }
        }

        return appName;
    }

    /**
     * Returns the icon resource id from the package's ApplicationInfo. It returns 0 when either
     * argument is null, the package is missing, or the app declares no icon.
     */
    public static int getAppIconRes(Context context, String pkgname) {
        if (context != null && pkgname != null) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm
                        .getApplicationInfo(pkgname, 0);
                return info.icon;
            } catch (Exception exception) {
                exception.printStackTrace();
            } catch (OutOfMemoryError error) {

            }
        }

        return 0;
    }

    /**
     * Any failure, including a null context or an unknown package, is caught and gives "".
     */
    public static String getAppName(Context context, String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (Exception exception) {
            exception.printStackTrace();
            return "";
        }
    }

    /**
     * Reads the int versionCode field and returns 0 for a package that can't be found.
     */
    public static int getAppVersionCode(Context context, String pkg) {
        try {
            int versionCode = context.getPackageManager()
                    .getPackageInfo(pkg, 0).versionCode;
            return versionCode;
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    public static String getAppVersionName(Context context, String pkg) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(pkg, 0).versionName;
            return versionName;
        } catch (Exception exception) {
            exception.printStackTrace();
            return "";
        }
    }

    /**
     * Returns null for null arguments, for a component that can't be resolved, and when loading
     * the icon runs out of memory.
     */
    public static Drawable getComponentIcon(Context context, ComponentName name) {
        if (context != null && name != null) {
            Drawable icon = null;

            try {
                icon = context.getPackageManager().getActivityIcon(name);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError error) {

            }

            return icon;
        } else {
            return null;
        }
    }

    /**
     * Tries four sources in order and returns the first usable name. The first is
     * Application.getProcessName on API 28+. The second is the first line of a file whose path is
     * built around the pid. The third is the running-process list matched by pid. The last is
     * reflection, used only when that list is null.
     */
    public static String getCurProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }

        //1)通过进程号获取进程名
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(Strings.decode("") + android.os.Process.myPid() + Strings.decode(""))))) {
            // If the file is empty, readLine returns null and trim throws inside the try. The
            // exception is caught, so the method falls through to the next source just as it would
            // for a blank name.
            String processName = reader.readLine().trim();
            if (!TextUtils.isEmpty(processName)) {
                return  processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //2)使用ActivityManager获取进程名
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Strings.decode(""));
        List<ActivityManager.RunningAppProcessInfo> infos = mActivityManager.getRunningAppProcesses();
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : infos) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
            // A non-null list with no entry for this pid returns null here, without trying
            // reflection.
            return null;
        } else { //3) 拿不到时通过反射获取进程名
            return getCurrentProcessNameByActivityThread();
        }

    }


    /**
     * Loads a class by name without initialising it, then reflectively calls a declared no-arg
     * method with a null receiver, so that method must be static. The result is used only if it is
     * a String; any Throwable along the way gives null.
     */
    public static String getCurrentProcessNameByActivityThread() {
        String processName = null;
        final Class<?> activityThreadClass;
        try {
            activityThreadClass = Class.forName(Strings.decode(""), false, Application.class.getClassLoader());
        } catch (Throwable e) {
            return processName;
        }
        try {
            final Method method = activityThreadClass.getDeclaredMethod(Strings.decode(""));
            method.setAccessible(true);
            final Object result = method.invoke(null);
            if (result instanceof String) {
                processName = (String) result;
            }
        } catch (Throwable e) {
            //ignore
        }
        return processName;
    }

    /**
     * 获取指定包名的启动Intent
     */
    public static Intent getIntentForPkgname(String pkgname, Context context) {
        // Returns null when either argument is null. getLaunchIntentForPackage also returns null
        // for a package with no launcher activity.
        if (pkgname == null || context == null) {
            return null;
        }

        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(pkgname);
        return intent;
    }

    /**
     * 获得sd卡路径
     */
    public static String getSdcardDir() {
        // 判断外部存储状态
        boolean sdCardExist = Environment.getExternalStorageState()
                .equalsIgnoreCase(Strings.decode(""));
        if (sdCardExist) {
            // 获取根目录
            return Environment.getExternalStorageDirectory().toString();
        }

        return null;
    }

    /**
     * Returns firstInstallTime of this app in milliseconds since the epoch, caching it after the
     * first successful read. Both the install time and the last update time are logged.
     */
    public static long getUserInstallTime(Context context) {
        if (cachedInstallTime != 0){
            return cachedInstallTime;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            long installTime = packageInfo.firstInstallTime;
            LogUtils.logd(Strings.decode(""), Strings.decode("") + installTime + Strings.decode("") + packageInfo.lastUpdateTime);
            cachedInstallTime = installTime;
         } catch (Exception e){
            e.printStackTrace();
        }
        return cachedInstallTime;
    }

    /**
     * Returns true only when startActivity does not throw. For example, if no app handles the URI,
     * the exception is caught and the result is false. The new-task flag lets a non-Activity
     * context start it.
     */
    public static boolean gotoBrowser(Context ctx, String url) {
        if (url == null) {
            return false;
        }

        boolean result = false;
        Uri uri = Uri.parse(url);
        if (uri != null) {
            Intent browser = new Intent(Strings.decode(""), uri);
            browser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                ctx.startActivity(browser);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * With the permission granted, the intent is started at once. Otherwise an Activity context
     * triggers a permission request with code 1001, whose answer goes to that Activity's
     * onRequestPermissionsResult. Any other context does nothing, and the camera is not opened
     * even after the permission is granted, so the caller must call again.
     */
    public static void gotoCamera(Context context) {
        if (ContextCompat.checkSelfPermission(context, Strings.decode("")) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Strings.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        else {
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions(((Activity) context),
                        new String[]{Strings.decode("")},
                        1001);
            }
        }
    }

    /**
     * Any exception thrown while starting becomes false, so callers need no try block.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * First tries a URI made of one fixed prefix plus the package name. If no activity resolves
     * it, the data is replaced with a second prefix and the intent is tried again. If neither
     * resolves, nothing is started.
     */
    public static void gotoGooglePlay(Context context, String packageName) {
        Uri uri = Uri.parse(Strings.decode("") + packageName);
        Intent intent = new Intent(Strings.decode(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivitySafely(context, intent);
        } else {
            uri = Uri.parse(Strings.decode("") + packageName);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                startActivitySafely(context, intent);
            }
        }
    }

    /**
     * Starts the intent from the application context, which works only because createInstallIntent
     * sets the new-task flag.
     */
    public static boolean gotoInstall(Context context, File file) {
        Intent intent = createInstallIntent(context, file);
        return startActivitySafely(context.getApplicationContext(), intent);
    }

    /**
     * Uses the same two-step fallback as gotoGooglePlay, but always with this app's own package
     * name.
     */
    public static void gotoMarketRate(Context context) {
        Uri uri = Uri.parse(Strings.decode("") + context.getPackageName());
        Intent intent = new Intent(Strings.decode(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivitySafely(context, intent);
        } else {
            uri = Uri.parse(Strings.decode("") + context.getPackageName());
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                startActivitySafely(context, intent);
            }
        }
    }

    /**
     * The intent is started directly, so if nothing handles it the exception reaches the caller.
     */
    public static void gotoPhoneCall(Context ctx) {
        Intent intent = new Intent(Strings.decode(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public static void gotoUsageSetting(Context context) {
        Intent intent = new Intent(Strings.decode(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }

    /**
     * Returns true only when queryIntentActivities finds at least one match for the explicit
     * component. Null arguments and exceptions give false.
     */
    public static boolean isActivity(Context context, ComponentName name) {
        if (context != null && name != null) {
            try {
                PackageManager pm = context.getPackageManager();
                Intent intent = new Intent();
                intent.setComponent(name);
                List<ResolveInfo> results = pm.queryIntentActivities(intent, 0);
                if (results != null && !results.isEmpty()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * getPackageInfo throws for a package that is not installed. info then stays null and the
     * result is false.
     */
    public static boolean isAppInstall(Context context, String pkgname) {
        if (context != null && pkgname != null) {
            PackageInfo info = null;

            try {
                info = context.getPackageManager().getPackageInfo(pkgname, 0);
            } catch (Exception e) {
            }

            return info != null;
        } else {
            return false;
        }
    }

    /**
     * Returns true when some activity resolves an intent built from a fixed action and a fixed
     * URI; resolveActivity returns null when none does.
     */
    public static boolean isInstallAlipay(Context context) {
        boolean result = false;
        Uri uri = Uri.parse(Strings.decode(""));
        Intent intent = new Intent(Strings.decode(""), uri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            result = true;
        }

        return result;
    }

    /**
     * Any exception thrown while starting the app's launch intent is caught and turns into false.
     */
    public static boolean launchApp(Context context, String pkg) {
        try {
            context.startActivity(context.getPackageManager()
                    .getLaunchIntentForPackage(pkg));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }
}
