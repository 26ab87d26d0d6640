package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * Adds tint views behind the translucent status bar and navigation bar
 * on SDK 19+.
 */
public class SystemBarTintManager {

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> clazz = Class.forName(Strings.decode(""));
                Method method = clazz.getDeclaredMethod(Strings.decode(""), String.class);
                method.setAccessible(true);
                reflectedValue = (String) method.invoke(null, Strings.decode(""));
            } catch (Throwable ignored) {
                reflectedValue = null;
            }
        }
    }

    private final SystemBarConfig config;
    private boolean navBarVisible;
    /**
     * 底部shadow
     */
    private View navShadowView;
    /**
     * 顶部shadow
     */
    private View statusShadowView;
    private boolean translucentStatus;
    /**
     * Flag to indicate that the navigation bar should be tinted.
     */
    private boolean translucentNavigation;

    private static String reflectedValue;

    @TargetApi(19)
    public SystemBarTintManager(Activity activity) {

        // Keep a reference to the Window.
        Window win = activity.getWindow();
        // Get the root view of the Window.
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

        // Do the rest for KitKat and up..
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // Read the translucent status and navigation attributes.
            TypedArray a =
                    activity.obtainStyledAttributes(new int[]{android.R.attr.windowTranslucentStatus, android.R.attr.windowTranslucentNavigation});
            try {
                translucentStatus = a.getBoolean(0, false);
                translucentNavigation = a.getBoolean(1, false);
            } finally {
                a.recycle();
            }

            WindowManager.LayoutParams winParams = win.getAttributes();

            int statusBit = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            final int flags = winParams.flags;
            if ((flags & statusBit) != 0) {
                translucentStatus = true;
            }
            final int navBit = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            if ((flags & navBit) != 0) {
                translucentNavigation = true;
            }
        }

        // Create a config object to hold the bar configurations.
        this.config = new SystemBarConfig(activity, translucentStatus, translucentNavigation);

        // No nav bar? No need to translucent it.
        if (!config.hasNavBar()) {
            translucentNavigation = false;
        }

        // Add a statusShadowView view for the system status bar.
        if (translucentStatus) {
            addStatusShadow(activity, decorViewGroup);
        }

        // Add a navShadowView view for the system navigation bar if we can.
        if (translucentNavigation) {
            addNavShadow(activity, decorViewGroup);
        }

    }

    private void addNavShadow(Context context, ViewGroup decorViewGroup) {
        navShadowView = new View(context);
        FrameLayout.LayoutParams params;

        if (this.config.isTablet()) {
            params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, config.getNavBarHeight());
            params.gravity = Gravity.BOTTOM;
        } else {
            params = new FrameLayout.LayoutParams(config.getNavBarWidth(), FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        }

        navShadowView.setLayoutParams(params);
        navShadowView.setBackgroundColor(0x99000000);
        navShadowView.setVisibility(View.GONE);
        decorViewGroup.addView(navShadowView);
    }

    private void addStatusShadow(Context context, ViewGroup decorViewGroup) {
        statusShadowView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        if (translucentNavigation && !config.isTablet()) {
            params.rightMargin = config.getNavBarWidth();
        }
        statusShadowView.setLayoutParams(params);
        statusShadowView.setBackgroundColor(0x99000000);
        statusShadowView.setVisibility(View.GONE);
        decorViewGroup.addView(statusShadowView);
    }

    /**
     * Sets the color to modulate over the translucent navigation bar
     *
     * @param color The desired color, as an argb value
     */
    public void setNavShadowColor(int color) {
        if (translucentNavigation) {
            navShadowView.setBackgroundColor(color);
        }
    }

    /**
     * Sets whether the status bar tint view is visible.
     *
     * @param visible Set to false to hide the status bar tint view.
     */
    public void setStatusShadowVisible(boolean visible) {
        navBarVisible = visible;
        if (translucentStatus) {
            statusShadowView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the color to modulate over the translucent status bar
     *
     * @param color The desired color, as an argb value
     */
    public void setStatusShadowColor(int color) {
        if (translucentStatus) {
            statusShadowView.setBackgroundColor(color);
        }
    }

    /**
     * Sets the color to modulate over the translucent status and navigation bars.
     *
     * @param color The desired color, as an argb value
     */
    public void setTintColor(int color) {
        setStatusShadowColor(color);
        setNavShadowColor(color);
    }

    /**
     * Class which describes System Bar sizing, will be initialised on construction.
     * <p/>
     * Read from system resources directly
     */
    public static class SystemBarConfig {

        private static final String STATUS_BAR_HEIGHT_RES = Strings.decode("");

        private static final String NAV_BAR_HEIGHT_RES = Strings.decode("");

        private static final String NAV_BAR_WIDTH_RES = Strings.decode("");

        private static final String NAV_BAR_WIDTH_LANDSCAPE_RES = Strings.decode("");

        private static final String SHOW_NAV_BAR_RES = Strings.decode("");

        private final boolean translucentStatus;
        private final boolean translucentNavigation;
        private final int statusBarHeight;
        private final int actionBarHeight;
        private final boolean navBarPresent;
        private final int navBarHeight;
        private final int navBarWidth;
        private final boolean portrait;
        private final float smallestWidthDp;

        @SuppressLint("NewApi")
        private float getSmallestWidthDp(Activity activity) {
            DisplayMetrics metrics = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            } else {
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            }
            float widthDp = metrics.widthPixels / metrics.density;
            float heightDp = metrics.heightPixels / metrics.density;
            return Math.min(widthDp, heightDp);
        }

        @TargetApi(14)
        private int getActionBarHeight(Context context) {
            int result = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                TypedValue tv = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
                result = TypedValue.complexToDimensionPixelSize(tv.data,
                        context.getResources().getDisplayMetrics());
            }
            return result;
        }

        private int getDimensionByName(Resources resources, String name) {
            int height = 0;
            int resourceId = resources.getIdentifier(name, Strings.decode(""), Strings.decode(""));
            if (resourceId > 0) {
                height = resources.getDimensionPixelSize(resourceId);
            }
            return height;
        }

        @TargetApi(14)
        private int resolveNavBarHeight(Context context) {
            int result = 0;
            Resources res = context.getResources();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && hasNavBarResource(context)) {
                result = getDimensionByName(res, portrait ? NAV_BAR_HEIGHT_RES : NAV_BAR_WIDTH_RES);
            }
            return result;
        }

        @TargetApi(14)
        private int resolveNavBarWidth(Context context) {
            int result = 0;
            Resources res = context.getResources();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && hasNavBarResource(context)) {
                result = getDimensionByName(res, NAV_BAR_WIDTH_LANDSCAPE_RES);
            }
            return result;
        }

        @TargetApi(14)
        private boolean hasNavBarResource(Context context) {
            boolean hasNavBar = false;
            Resources res = context.getResources();
            int resourceId = res.getIdentifier(SHOW_NAV_BAR_RES, Strings.decode(""), Strings.decode(""));
            if (resourceId != 0) {
                hasNavBar = res.getBoolean(resourceId);
                if (Strings.decode("").equals(reflectedValue)) {
                    hasNavBar = false;
                } else if (Strings.decode("").equals(reflectedValue)) {
                    hasNavBar = true;
                }
            } else {
                // fallback
                hasNavBar = !ViewConfiguration.get(context).hasPermanentMenuKey();
            }
            return hasNavBar;
        }

        /**
         * Get the height of the system navigation bar.
         */
        public int getNavBarHeight() {
            return navBarHeight;
        }

        /**
         * Get the width of the system navigation bar.
         */
        public int getNavBarWidth() {
            return navBarWidth;
        }

        /**
         * Get the height of the system status bar.
         */
        public int getStatusBarHeight() {
            return statusBarHeight;
        }

        /**
         * Does this device have a system navigation bar?
         */
        public boolean hasNavBar() {
            return navBarPresent;
        }

        /**
         * True when the smallest width is at least 600dp or the screen is in portrait.
         */
        public boolean isTablet() {
            return smallestWidthDp >= 600 || portrait;
        }

        private SystemBarConfig(Activity activity, boolean translucentStatus, boolean traslucentNavigation) {
            Resources res = activity.getResources();
            portrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            smallestWidthDp = getSmallestWidthDp(activity);
            statusBarHeight = getDimensionByName(res, Strings.decode(""));
            actionBarHeight = getActionBarHeight(activity);
            navBarHeight = resolveNavBarHeight(activity);
            navBarWidth = resolveNavBarWidth(activity);
            navBarPresent = navBarHeight > 0;

            this.translucentStatus = translucentStatus;
            this.translucentNavigation = traslucentNavigation;
        }

    }

}
