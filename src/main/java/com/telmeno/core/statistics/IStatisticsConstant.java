/*
 * Holds the shared names and codes used by the statistics code, grouped into nested interfaces so
 * callers write, for example, IStatisticsConstant.EventName.SA_LAUNCH. Each String field gets its
 * value from a call to Strings.decode while its interface is being initialized, so the text exists
 * only at run time and is not a compile-time constant. The int codes in AdStatisticType are plain
 * literals and so are compile-time constants. Nothing here holds changing state; every field is
 * implicitly public, static and final, and every nested interface is implicitly public and static.
 */
package com.telmeno.core.statistics;

import unnamed.Strings;

/**
 * A class that implements this interface inherits LOG_TAG and all the nested interfaces as
 * members, so inside that class they can be named without the IStatisticsConstant prefix.
 */
public interface IStatisticsConstant {
    /**
     * Because this value comes from a method call, reading it initializes only this outer
     * interface; each nested interface below is initialized separately, the first time one of its
     * own String fields is read.
     */
    public static final String LOG_TAG = Strings.decode("");

    /**
     * None of the String fields in this file are constant expressions, so none can be used as a
     * case label in a switch on strings; callers must compare them with equals, since whether ==
     * works depends on what Strings.decode returns.
     */
    interface CACHE_KEY {
        String EVENT_NAME = Strings.decode("");
        String SESSION_ID = Strings.decode("");
        String GROUP_SESSION_ID = Strings.decode("");
        String EVENT_SESSION_ID = Strings.decode("");
        String EVENT_INIT_TIME = Strings.decode("");
        String PARAMS = Strings.decode("");
        String OFFSET = Strings.decode("");
        String SENSOR_LIST = Strings.decode("");
    }

    /**
     * These three fields are decoded when MMKV_KEY is first touched, independently of CACHE_KEY
     * and EventName, so a failure inside Strings.decode would show up at first use of this group
     * rather than at startup.
     */
    interface MMKV_KEY {
        String STAT_PACKAGE_UPLOAD_TIME = Strings.decode("");
        String STAT_PACKAGE_GET_TIME = Strings.decode("");
        String STAT_PACKAGE_DATA = Strings.decode("");
    }

    /**
     * EventName and EventName_AD both declare AD_CLICK and AD_CONFIG_REQUEST as separate fields
     * with separate decode calls; a class that implements both interfaces, or static-imports both,
     * gets an ambiguous simple name and must qualify which one it means.
     */
    interface EventName {
        String SA_LAUNCH = Strings.decode("");
        String SA_SHOW = Strings.decode("");
        String SA_HIDE = Strings.decode("");
        String SA_CLICK = Strings.decode("");
        String AD_SHOW = Strings.decode("");
        String AD_CLICK = Strings.decode("");
        String AD_REQUEST = Strings.decode("");
        String REQUEST_AD_CONFIG = Strings.decode("");
        String AD_LOAD_ERROR = Strings.decode("");

        /**
         * PlatformType also declares a GAME_EVENT field; the two fields are decoded independently,
         * and nothing in this file makes their values match or differ.
         */
        String GAME_EVENT = Strings.decode("");
        String GAME_EVENT_PLAY_EVENT = Strings.decode("");

        String POP_SHOW = Strings.decode("");
        String AD_INSTALL_REMINDER = Strings.decode("");
        String WIDGET_EVENT = Strings.decode("");

        String ACTIVITY_SHOW = Strings.decode("");

        String APP_START = Strings.decode("");
        String DOWNLOAD_START = Strings.decode("");
        String DOWNLOAD_FINISH = Strings.decode("");
        String INSTALL_FINISH = Strings.decode("");
        String SDK_HEARTBEAT = Strings.decode("");

        /**
         * This is a different field from REQUEST_AD_CONFIG above and from
         * EventName_AD.AD_CONFIG_REQUEST; this code does not fix whether any two of them carry the
         * same text, so treat them as distinct unless the decoded values show otherwise.
         */
        String AD_CONFIG_REQUEST = Strings.decode("");

        String ACTIVITY_HEART_BEAT = Strings.decode("");
    }

    interface EventName_AD {
        String MUSTANG_AD_START = Strings.decode("");
        String AD_CONFIG_REQUEST = Strings.decode("");
        String AD_UNIT_REQUEST = Strings.decode("");
        String AD_SOURCE_REQUEST = Strings.decode("");
        String AD_IMPRESSION = Strings.decode("");
        String AD_IMPRESSION_ERROR = Strings.decode("");
        String AD_CLICK = Strings.decode("");
        String INSTALL_SUCCESS = Strings.decode("");
        String AD_REWARDED = Strings.decode("");
        String AD_CLICK_REWARDED =Strings.decode("");
        String AD_REWARDED_CLOSE = Strings.decode("");
        String AD_CLOSE = Strings.decode("");
        String MUSTANG_DOWNLOAD_START = Strings.decode("");
        String MUSTANG_DOWNLOAD_FINISH = Strings.decode("");
        String MUSTANG_INSTALL_START = Strings.decode("");
        String MUSTANG_INSTALL_FINISH = Strings.decode("");
        String MUSTANG_AD_LIMIT = Strings.decode("");
        String MUSTANG_AD_CACHE_LIMIT = Strings.decode("");
        String M_PREPARE = Strings.decode("");
        String M_SHOW = Strings.decode("");
        String M_GET = Strings.decode("");
        String MUSTANG_AD_NOTICE = Strings.decode("");
        String MUSTANG_AD_CACHE_EVENT = Strings.decode("");
        String M_SHOW_START = Strings.decode("");
    }

    /**
     * This group has 110 fields, so the first read of any one of them runs all 110 decode calls at
     * once while PROPERTIES_AD is initialized; later reads cost nothing extra.
     */
    interface PROPERTIES_AD {
        String CONTENT_ID = Strings.decode("");

        String ADPOS_ID = Strings.decode("");
        String V_ADPOS_ID = Strings.decode("");
        String V_ADPOS_NAME = Strings.decode("");
        String ADPOS_DB_ID = Strings.decode("");
        String ADPOS_NAME = Strings.decode("");
        String SOURCE_ID = Strings.decode("");
        String PLACEMENT_ID = Strings.decode("");
        String MEDIATION = Strings.decode("");
        String MEDIATION_ID = Strings.decode("");
        String UNIT_REQUEST_NUM = Strings.decode("");
        String UNIT_REQUEST_TYPE = Strings.decode("");
        String BEST_WAITING = Strings.decode("");
        String STG_ID = Strings.decode("");
        String STG_NAME = Strings.decode("");
        String CROWD_PACK_ID = Strings.decode("");
        String AD_MODULE = Strings.decode("");
        String AD_MODULE_NAME = Strings.decode("");
        String STG_TYPE = Strings.decode("");
        String IMPRESSION_TYPE = Strings.decode("");
        String IMPRESSION_ORDER = Strings.decode("");
        String ADVERTISER = Strings.decode("");
        String AD_ECPM_NUMBER = Strings.decode("");
        String AD_ECPM_NUMBER_REVEAL = Strings.decode("");
        String AD_TYPE = Strings.decode("");
        String AD_TYPE_NAME = Strings.decode("");
        String AD_STYLE = Strings.decode("");
        String AD_MODE = Strings.decode("");
        String PRIORITY = Strings.decode("");
        String WEIGHT = Strings.decode("");
        String FILL_COUNT = Strings.decode("");
        String TAKE = Strings.decode("");
        String PRICE_TAKE = Strings.decode("");
        String MATERIAL_TAKE = Strings.decode("");
        String IMPRESS_GET_TAKE = Strings.decode("");
        String IS_FILL = Strings.decode("");
        String IS_INSTALL = Strings.decode("");
        String IS_SUCCESS = Strings.decode("");
        String START_REQUEST_TIME = Strings.decode("");
        String FINISH_REQUEST_TIME = Strings.decode("");
        String CONFIG_RESULT_CODE = Strings.decode("");
        String CONFIG_RESULT_MESSAGE = Strings.decode("");
        String RESULT_CODE = Strings.decode("");
        String RESULT_INFO = Strings.decode("");
        String HEADLINE = Strings.decode("");
        String SUMMARY = Strings.decode("");
        String ICON_URL = Strings.decode("");
        String BANNER_URL = Strings.decode("");
        String ADER_ID = Strings.decode("");
        String APP_DEVELOPER_NAME = Strings.decode("");
        String APP_NAME = Strings.decode("");
        String APP_PACKAGE_NAME = Strings.decode("");
        /**
         * Name used as it stands; renaming the field changes every caller's source, but not the
         * decoded string it holds.
         */
        String REFIECTION_ABNORMAL_CLASS_NAME = Strings.decode("");
        String PROMOTION_PRD_ECPM = Strings.decode("");
        String SESSION_ID = Strings.decode("");
        String REQ_SESSION_ID = Strings.decode("");
        String SOURCE_SESSION_ID = Strings.decode("");
        String AD_POS_TYPE = Strings.decode("");
        String AD_EVENT_INSERTION_TIME = Strings.decode("");
        String CACHE_PLACEMENT_ID = Strings.decode("");
        String CACHE_SOURCE_ID = Strings.decode("");
        String CACHE_PLACEMENT_ECPM = Strings.decode("");
        String CACHE_PLACEMENT_PRIORITY = Strings.decode("");
        String CURRENT_PLACEMENT_ID = Strings.decode("");
        String CURRENT_SOURCE_ID = Strings.decode("");
        String CURRENT_PLACEMENT_ECPM = Strings.decode("");
        String CURRENT_PLACEMENT_PRIORITY = Strings.decode("");
        String CACHE_TAKE = Strings.decode("");
        String ERROR_TYPE = Strings.decode("");
        String AD_SDK_VERSION_NAME = Strings.decode("");
        String AD_SDK_VERSION_CODE = Strings.decode("");
        String ADPOOL_ADPOS_ID = Strings.decode("");
        String AD_POS_TYPE_NAME = Strings.decode("");
        String TODAY_IMP_TIMES = Strings.decode("");
        String TOTAL_IMP_TIMES = Strings.decode("");
        String SHOW_LIMIT = Strings.decode("");
        String ECPM_LIMIT = Strings.decode("");
        String LIMIT_TYPE = Strings.decode("");
        String CACHE_LIMIT_TYPE = Strings.decode("");
        String PROJECT_ID = Strings.decode("");
        String IS_SUB_PACKAGE = Strings.decode("");
        String IP = Strings.decode("");
        String ALIYUN_LOCATION = Strings.decode("");
        String MUSTANG_LOAD_MODE = Strings.decode("");
        String AD_SCENE = Strings.decode("");
        String IS_CACHE = Strings.decode("");
        String CSJ_REQUEST_ID = Strings.decode("");
        String PLACEMENT_REQUEST_ID = Strings.decode("");
        String FILL_TYPE = Strings.decode("");
        String FILL_ADPOS = Strings.decode("");
        String IS_SHARE = Strings.decode("");
        String SHARE_ECPM = Strings.decode("");
        String IS_NOTICE = Strings.decode("");
        String CACHE_EVENT_TYPE = Strings.decode("");
        String CACHE_EVENT_INFO = Strings.decode("");
        String CACHE_EVENT_CACHE_KEY = Strings.decode("");
        String AD_WORKER_HASH_CODE = Strings.decode("");
        String CACHE_POOL_STATUS = Strings.decode("");
        String LIMIT_STG = Strings.decode("");
        String LIMIT_SOURCE_ID = Strings.decode("");
        String LIMIT_PLACEMENT = Strings.decode("");
        String IS_LOCAL_STG = Strings.decode("");
        String FROM_ID = Strings.decode("");
        String M_SESSION_ID = Strings.decode("");
        String PRELOAD_TYPE = Strings.decode("");
        String PRE_TAKE = Strings.decode("");
        String UNIT_TAKE = Strings.decode("");
        String STG_FEED = Strings.decode("");
        String GET_FEED = Strings.decode("");
        String FILL_FEED = Strings.decode("");
    }

    /**
     * AD_TYPE appears here, in PROPERTIES_AD and in InstallReminderProperties, and AD_PLACEMENT
     * appears here and in InstallReminderProperties; static-importing more than one of these
     * groups makes those simple names ambiguous at the point of use, so qualify them.
     */
    interface PlatformType {
        String SA_PAGE = Strings.decode("");
        String EVENT_DURATION = Strings.decode("");
        String CK_MODULE = Strings.decode("");
        String CONTENTID = Strings.decode("");
        String AD_TYPE = Strings.decode("");
        String AD_PLACEMENT = Strings.decode("");
        String AD_SOURCE = Strings.decode("");
        String GAME_SOURCE = Strings.decode("");
        String GAME_LIST = Strings.decode("");
        String GAME_LIST_PLAY = Strings.decode("");
        String GAME_DURATION = Strings.decode("");
        String PLAY_GAME = Strings.decode("");
        String GAME_EVENT = Strings.decode("");
        String GAME_ID = Strings.decode("");
        String PLAY_GAME_FROM = Strings.decode("");
        String WINDOW_NAME = Strings.decode("");

    }

    /**
     * AD_TYPE and AD_PLACEMENT here are fields of their own, not references to PlatformType's
     * fields of the same names; each is decoded separately.
     */
    interface InstallReminderProperties {
        String INSTALL_STATE = Strings.decode("");
        String AD_TYPE = Strings.decode("");
        String AD_PLACEMENT = Strings.decode("");
        String AD_RESOURCE_ID = Strings.decode("");
        String AD_RESOURCE = Strings.decode("");
    }

    /**
     * These four state strings, like the other String groups, are matched with equals; adding a
     * state means adding a field here and updating every comparison that checks for the existing
     * ones.
     */
    interface InstallReminderState {
        String REMIND_INSTALL = Strings.decode("");
        String THIRD_INSTALL = Strings.decode("");
        String INSTALLED_BY_REMINDER = Strings.decode("");
        String INSTALLED_BY_CSJ = Strings.decode("");
    }

    /**
     * Unlike the String groups, these are int literals and therefore compile-time constants: the
     * compiler copies the numbers into each class that uses them, reading them does not initialize
     * this interface, and they can serve as switch case labels. Changing a number here only
     * reaches callers once they are recompiled.
     */
    interface AdStatisticType {
        /**
         * The codes run consecutively from 0 for SHOW to 5 for PRE_DOWNLOAD; nothing in this
         * interface checks that an int passed around as one of these codes falls inside that
         * range.
         */
        int SHOW = 0;
        int CLICK = 1;
        int INSTALL = 2;
        int VIDEO = 3;
        int DOWNLOAD = 4;
        /**
         * A new code added after PRE_DOWNLOAD would take 6 to keep the sequence; reusing an
         * existing number would make two types impossible to tell apart in any comparison or
         * switch on these values.
         */
        int PRE_DOWNLOAD = 5;
    }
}
