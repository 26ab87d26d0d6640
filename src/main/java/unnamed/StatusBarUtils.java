/*
 * Works out the status bar height, sizes a spacer view to it, and sets the status bar color and
 * icon contrast by API level. getStatusBarHeight stores the first positive height it finds in a
 * static field and returns it on later calls. setStatusBarMode maps a light or dark text choice
 * onto setStatusBarStyle with preset colors. Below KitKat, setTranslucentWindow hides the status
 * bar, and from KitKat on it makes the bar translucent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

public class StatusBarUtils {
    //缓存的状态栏高度，依次通过反射、系统资源、默认值获取
    private static int statusBarHeight = 0;

    private static int getDefaultStatusBarHeight() {
        // 36 dp converted to pixels, used as the last fallback.
        return DensityUtils.dp2px(36.0F);
    }

    private static int getStatusBarHeightResource(Resources res) {

        // Stays -1 when the identifier lookup returns 0, so the caller's <= 0 check moves on to
        // the default.
        int result = -1;

        int resId = res.getIdentifier(Strings.decode(""), Strings.decode(""), Strings.decode(""));
        if (resId > 0) {
            result = res.getDimensionPixelSize(resId);
        }
        return result;
    }


    /**
     * 适配浅色状态栏
     */

    public static void setLightStatusBarIcons(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Resources res) {
        // Null resources return the default without writing the cache.
        if (res == null) {
            return getDefaultStatusBarHeight();
        }

        //第一种方法
        if (statusBarHeight <= 0) {
            // Loads a class by name, creates an instance and reads a field as a resource id. Any
            // exception, including a non-numeric value failing parseInt, leaves the height at 0 so
            // the next method runs.
            try {
                Class<?> cls = Class.forName(Strings.decode(""));
                Object obj = cls.newInstance();
                Field field = cls.getField(Strings.decode(""));
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = res.getDimensionPixelSize(x);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        //第二种方法
        if (statusBarHeight <= 0) {
            statusBarHeight = getStatusBarHeightResource(res);
        }

        //第三种方法
        if (statusBarHeight <= 0) {
            statusBarHeight = getDefaultStatusBarHeight();
        }

        return statusBarHeight;
    }

    /**
     * 将状态栏高度应用到视图中
     */
    public static void applyStatusBarHeight(Context context, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Only views that already have layout params are resized; below KitKat the view is
            // left alone.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int statusBarHeight = getStatusBarHeight(context.getResources());
            if (params != null) {
                params.height = statusBarHeight;
                view.setLayoutParams(params);
            }
        }
    }

    /**
     * 设置状态栏的颜色(支持4.4以上的版本)
     *
     * @param isDarkText : 是否为状态栏应用深色字体(仅6.0及以上生效)
     * @param statusColor:   状态栏的背景颜色
     * @param lowerColor:    版本低于6.0时状态栏的背景颜色(因为不支持设置字体颜色，所以单独设置)
     */
    public static void setStatusBarStyle(@NonNull Activity activity, boolean isDarkText, int statusColor, int lowerColor) {
        Window window = activity.getWindow();
        //5.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // This call replaces all system UI flags, so the light-icon flag that
            // setLightStatusBarIcons ORs in must come after it, or it would be wiped.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //6.0及以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On M and later, statusColor is used, and dark icons are applied only when
                // isDarkText is true.
                window.setStatusBarColor(statusColor);
                if (isDarkText) {
                    setLightStatusBarIcons(activity);
                }
                //6.0以下
            } else {
                window.setStatusBarColor(lowerColor);
            }

            //4.4及以上
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            try {
                // Before Lollipop, a tint view under the translucent bar shows lowerColor; any
                // exception from the tint manager is swallowed and the bar stays only translucent.
                SystemBarTintManager mTintManager = new SystemBarTintManager(activity);
                mTintManager.setStatusShadowVisible(true);
                mTintManager.setTintColor(lowerColor);
            } catch (Exception e) {
            }
        }
    }

    public static void setStatusBarMode(Activity activity, boolean isLightText) {
        if (activity == null) {
            return;
        }
        // Light text gives no dark icons and 0 for both colors. Dark text turns on dark icons from
        // M on, and below M the bar gets 0x33000000, which is ARGB black with alpha 0x33.
        setStatusBarStyle(activity, !isLightText, 0, isLightText ? 0 : 0x33000000);
    }

    public static void setTranslucentWindow(Window window) {
        // Before KitKat there is no translucent status flag, so the window goes full screen
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


}
