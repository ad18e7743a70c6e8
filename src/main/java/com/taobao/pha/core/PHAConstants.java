/*
 * Shared constants for the PHA framework: string keys for passing models, build options and
 * container settings, event names, integer codes for load callbacks, downgrade reasons, exception
 * kinds and logger levels, and an HTML page template. The class has no behavior. Every member
 * except $ipChange is a compile-time constant, so Java inlines these values into the classes that
 * use them, and changing one requires recompiling those classes.
 */
package com.taobao.pha.core;

import com.android.alibaba.ip.runtime.IpChange;

public class PHAConstants {
    public static transient volatile IpChange $ipChange;


    /**
     * Model keys; each text is distinct, so no two keys can collide in a map they index.
     */
    public static final String MODEL_KEY_PAGE_MODEL = "key_page_model";
    public static final String MODEL_KEY_TAB_HEADER_MODEL = "key_tab_header_model";
    public static final String MODEL_KEY_PHA_MODEL = "key_pha_model";
    public static final String MODEL_KEY_TAB_HEADER_PAGE_INDEX = "key_tab_header_page_index";
    public static final String MODEL_KEY_TAB_HEADER_HEIGHT = "key_tab_header_height";
    public static final String MODEL_KEY_TAB_HEADER_ENABLE_SCROLL_LISTENER = "key_tab_header_enable_scroll_listener";
    public static final String MODEL_KEY_PAGE_HEADER_POSITION = "key_page_header_position";
    public static final String MODEL_KEY_SWIPER_THRESHOLD = "key_swiper_threshold";

    /**
     * Tab view position modes. STATIC is 1 and ABSOLUTE is 2, so neither matches an int left at 0.
     */
    public static final int TAB_VIEW_POSITION_STATIC = 1;
    public static final int TAB_VIEW_POSITION_ABSOLUTE = 2;

    /**
     * Animation types start at 0 for NONE, so an int field left at its Java default means no
     * animation.
     */
    public static final int TAB_ANIMATION_TYPE_NONE = 0;
    public static final int TAB_ANIMATION_TYPE_ALPHA = 1;
    public static final int TAB_ANIMATION_TYPE_TRANSLATE = 2;

    public static final int DEFAULT_ANIMATION_DURATION = 500;

    /**
     * Each of these event names has an integer counterpart among the load callback codes below;
     * for example, "loadfailed" pairs with -1 and "loadurl" with 5.
     */
    public static final String EVENT_LOAD_FSP = "fsp";
    public static final String EVENT_UC_T2 = "uct2";
    public static final String EVENT_PAGE_START = "pagestart";
    public static final String EVENT_PAGE_LOADED = "pageloaded";
    public static final String EVENT_LOAD_URL = "loadurl";
    public static final String EVENT_WHITE_SCREEN = "whitescreen";
    public static final String EVENT_LOAD_FAILED = "loadfailed";

    /**
     * FAILED is -1, so a sign check separates it from the non-negative progress codes 0 to 5.
     */
    public static final int PHA_LOAD_CALLBACK_FAILED = -1;
    public static final int PHA_LOAD_CALLBACK_PAGE_START = 0;
    public static final int PHA_LOAD_CALLBACK_PAGE_LOADED = 1;
    public static final int PHA_LOAD_CALLBACK_FSP = 2;
    public static final int PHA_LOAD_CALLBACK_UC_T2 = 3;
    public static final int PHA_LOAD_CALLBACK_WHITE_SCREEN = 4;
    public static final int PHA_LOAD_CALLBACK_WEBVIEW_LOAD_URL = 5;

    /**
     * Page type tags distinguish the main page, tab pages and the header page.
     */
    public static final String PHA_PAGE_TYPE_MAIN = "main";
    public static final String PHA_PAGE_TYPE_TAB = "tab";
    public static final String PHA_PAGE_TYPE_HEADER = "header";
    /**
     * Two timestamp keys whose texts differ only by the UTC suffix.
     */
    public static final String PHA_NAV_TIMESTAMP = "pha_timestamp";
    public static final String PHA_NAV_TIMESTAMP_UTC = "pha_timestamp_UTC";

    /**
     * Lifecycle event names come in appear and disappear pairs for app, page and pha, followed by
     * single swiper and menu item events.
     */
    public static final String PHA_APP_APPEAR_EVENT = "appappear";
    public static final String PHA_APP_DISAPPEAR_EVENT = "appdisappear";
    public static final String PHA_PAGE_APPEAR_EVENT = "pageappear";
    public static final String PHA_PAGE_DISAPPEAR_EVENT = "pagedisappear";
    public static final String PHA_PHA_APPEAR_EVENT = "phaappear";
    public static final String PHA_PHA_DISAPPEAR_EVENT = "phadisappear";
    public static final String PHA_SWIPER_CHANGE_EVENT = "swiperchange";
    public static final String PHA_SWIPER_SCROLL_EVENT = "swiperscroll";
    public static final String PHA_MENUITEM_CLICK_EVENT = "menuitemclick";

    public static final String PHA_IS_IMMERSIVE_STATUS = "status_bar_transparent";
    public static final String PHA_SCHEME_TAB = "phatab";
    /**
     * A minimal HTML page with an empty body div whose id is root. The viewport is set to device
     * width at scale 1, with user scaling disabled and viewport-fit=cover.
     */
    public static final String PHA_WEBVIEW_TEMPLATE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\" /><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1,minimum-scale=1,user-scalable=no,viewport-fit=cover\" /><title></title></head><body><div id=\"root\"></div></body></html>";

    public static final String PHA_CATEGORY = "com.taobao.intent.category.pha";

    /**
     * Keys for page build options: manifest, initial state and the flag that disables native
     * statistics.
     */
    public static final String TAB_KEY_BUILD_PAGE_MANIFEST = "key_build_page_manifest";
    public static final String TAB_KEY_BUILD_PAGE_INITIAL = "key_build_page_initial";
    public static final String TAB_KEY_BUILD_PAGE_DISABLE_NATIVE_STATISTIC = "key_build_page_disable_native_statistic";

    public static final String PHA_BUILT_IN_LIBRARY = "pha-built-in-library";

    /**
     * Downgrade types, where 0 is the default and 1 to 4 each name a cause tied to manifest data,
     * manifest hash, worker or UC readiness.
     */
    public static final int PHA_DOWNGRADE_TYPE_DEFAULT = 0;
    public static final int PHA_DOWNGRADE_TYPE_MANIFEST_DATA = 1;
    public static final int PHA_DOWNGRADE_TYPE_MANIFEST_HASH = 2;
    public static final int PHA_DOWNGRADE_TYPE_WORKER = 3;
    public static final int PHA_DOWNGRADE_TYPE_UC_NOT_READY = 4;

    /**
     * Exception codes run from 1 to 5, so no code here uses 0.
     */
    public static final int PHA_EXCEPTION_CODE_MANIFEST_DOWNLOAD_FAIL = 1;
    public static final int PHA_EXCEPTION_CODE_MANIFEST_PARSE_ERROR = 2;
    public static final int PHA_EXCEPTION_CODE_WORKER_DOWNLOAD_FAIL = 3;
    public static final int PHA_EXCEPTION_CODE_WORKER_INIT_ERROR = 4;
    public static final int PHA_EXCEPTION_CODE_MANIFEST_CAST_ERROR = 5;

    //PHA Framework共有Logger等级
    public static final int PHA_LOGGER_LEVEL_VERBOSE = 1;
    public static final int PHA_LOGGER_LEVEL_DEBUG = 2;
    public static final int PHA_LOGGER_LEVEL_WARN = 3;
    public static final int PHA_LOGGER_LEVEL_ERROR = 4;

    //PHA Provider
    public static final String PHA_OFFLINE_RESOURCE_MODULE_POINTER = "offlineResource";
    public static final String PHA_PACKAGE_RESOURCE_MODULE_POINTER = "packageResource";

    //PHA Manifest Provider
    public static final String PHA_ENABLE_PHA_MANIFEST = "pha_enable_manifest";
    public static final String PHA_ENABLE_MANIFEST_PRESET = "pha_enable_manifest_preset";
    public static final String PHA_MANIFEST_KEY = "pha_manifest_key";
    public static final String PHA_KEY_SAVE_INSTANCE = "pha_save_instance";

    //PHA container
    public static final String PHA_CONTAINER_HC_KEY = "wh_hckj";
    public static final String PHA_CONTAINER_MAIN_HC = "pha_main_hc";
    public static final String PHA_CONTAINER_KEY = "__pha_container__";
    public static final String PHA_CONTAINER_DISABLE_NAV = "disableNav";
    public static final String PHA_CONTAINER_ENABLE_PHA = "pha";
    public static final String PHA_CONTAINER_ENABLE_PHA_MANIFEST = "pha_manifest";
    public static final String PHA_CONTAINER_TYPE_GENERIC = "generic";
    public static final String PHA_CONTAINER_TYPE_MINIAPP = "miniapp";
    /**
     * Keys for hiding the navigation bar or making it transparent.
     */
    public static final String PHA_CONTAINER_NAV_HIDDEN = "pha_navbar_hidden";
    public static final String PHA_CONTAINER_NAV_OVERLAY = "pha_navbar_transparent";
}
