/*
 * Groups the constant names the web layer uses: parameter keys for opening a page, keys for header
 * and data payloads, JavaScript method names and integer tip types. The string values come from
 * Strings.decode when the interface is initialized, and as interface fields they are all
 * implicitly public, static and final.
 */
package com.telmeno.core.adcore.web;

import unnamed.Strings;

public interface IWebConsts {
    
    /**
     * Member types of an interface are implicitly public and static, so ParamsKey and TipType are
     * as visible as Key and JS even without a modifier.
     */
    interface ParamsKey{
        String TITLE = Strings.decode("");
        String URL = Strings.decode("");
        String WITHHEAD = Strings.decode("");
        String USEPOST = Strings.decode("");
        String SHOW_TOOLBAR = Strings.decode("");
        String BACK_LAUNCH_PARAMS = Strings.decode("");
        String TAKEOVER_BACK_PRESSED = Strings.decode("");
        String CALL_BACK_WHEN_RESUM_AND_PAUSE = Strings.decode("");
        String IS_FULL_SCREEN = Strings.decode("");
        String SHOW_TITLE = Strings.decode("");
        String POST_DATA = Strings.decode("");
        String CONTROL_PAGE_BACK = Strings.decode("");
        String SHARE_ACTION = Strings.decode("");
        String INJECT_JS = Strings.decode("");
        String INJECT_JSInterface = Strings.decode("");
        String IS_SHOW_PROGRESS_BAR = Strings.decode("");
        String WHEN_LOGIN_RELOAD_PAGE = Strings.decode("");
        String STYLE = Strings.decode("");
        String EXTRA_PARAM = Strings.decode("");
        
        /** 启动来源 */
        String START_FROM = Strings.decode("");

        /** 广告id */
        String AD_ID = Strings.decode("");
        /** 标题栏颜色 */
        String ACTIONBAR_COLOR = Strings.decode("");
        /** 标题栏字体颜色 */
        String ACTIONBAR_TITLE_COLOR = Strings.decode("");
        /** 返回键图片颜色 */
        String BACK_ICON_LIGHT = Strings.decode("");
        /** 状态栏字体颜色 */
        String STATUS_BAR_LIGHT = Strings.decode("");
    }
    
    public interface Key {

        /**
         * The explicit public static final modifiers here only repeat what interface fields have
         * anyway.
         */
        public static final String KEY_PHEAD = Strings.decode("");
        public static final String KEY_DATA = Strings.decode("");
        public static final String KEY_AD_HEAD = Strings.decode("");
    }

    public interface JS {
        public static final String METHOD_GET_H5_DATA = Strings.decode("");//获取打开页面所需的数据
        /**
         * These names are matched against JavaScript on the page, so changing a value means
         * changing the page to match.
         */
        public static final String METHOD_REFRESH = Strings.decode("");
        public static final String METHOD_ON_BACKPRESSED = Strings.decode("");
        public static final String METHOD_ON_NOTIFY_WEB_MESSAGE = Strings.decode("");
        
        public static final String METHOD_ON_RESUME = Strings.decode("");
        public static final String METHOD_ON_PAUSE = Strings.decode("");
        public static final String METHOD_HANDLE_EVENT = Strings.decode("");
        public static final String METHOD_CLOSEAD = Strings.decode("");
        public static final String METHOD_SDK_AD_LISTENER =  Strings.decode(""); //广告回调
        public static final String METHOD_AD_VIEW_LISTENER = Strings.decode("");

    }

    interface TipType{
        /**
         * The values pair up: odd numbers show a tip and the next even number hides it, with 1 and
         * 2 for the energy countdown tip and 3 and 4 for its close tip. These literal ints are
         * compile-time constants that get copied into calling code, unlike the decoded strings, so
         * code using them must be recompiled when a value changes.
         */
        int SHOW_ENERGY_COUNTDOWN_TIP = 1;
        int HIDE_ENERGY_COUNTDOWN_TIP = 2;
        int SHOW_ENERGY_COUNTDOWN_CLOSE_TIP = 3;
        int HIDE_ENERGY_COUNTDOWN_CLOSE_TIP = 4;
    }
}
