/*
 * Holds the config-center key strings, plus list, an array that gathers all 28 declared keys. The
 * string values matter, not the constant names: ConfigCenterHelper passes ETAO_SWTICH to
 * setSwitch. Any key handed to its readLocal names both the memory or disk cache entry and the
 * asset file config-centor/<key>.
 */
package com.taobao.sns;

/**
 * Names and values do not always match (ETAO_HOME_THEME is "etao_theme_new"), so trace a key by
 * its value. Changing a value also means data stored under the old value is no longer found.
 */
public class ConfigKeyList {

    //首页默认分组
    public static final String ETAO_HOME_TAB = "etao_home_tab";

    //首页主题
    public static final String ETAO_HOME_THEME = "etao_theme_new";

    public static final String ETAO_TIP = "etao_tips";

    public static final String ETAO_SECRET_SEARCH = "etao_secret_keywords";

    //一些开关
    public static final String ETAO_SWTICH = "etao_switch";
    //首页广告
    public static final String ETAO_ADV = "etao_advertise";
    public static final String ETAO_CART_BAR_CONFIG = "shopCart_bar_config";
    public static final String COMMON_REBATE_TITLE = "common_rebate_title";
    // 设置
    public static final String CONFIG_SETTING_KEY = "etao_setting_android";
    // mine
    public static final String CONFIG_MINE_SETTING_KEY = "android_mine2";

    public static final String ETAO_NINE_TAB = "etao_nine_tab";
    public static final String ETAO_SUPER_HIGH_TAB = "etao_superhigh_tab";
    // 超级返打标配置
    public static final String REBATE_ITEM_FLAG = "etao_rebateitem_flag";
    //搜索热词配置
    public static final String ETAO_SEARCH_HOT_WORDS = "etao_search_hot_words";

    /**
     * Values place "android" differently (etao_maintab_android, android_mine2) and mix casing
     * (shopCart_bar_config), so use them exactly as written.
     */
    public static final String ETAO_MAIN_TAB = "etao_maintab_android";

    public static final String ETAO_ANDROID_NOTIFICATION = "etao_android_notification";


    //栏目
    public static final String HOME_CATE_INFO = "etao_home_cate";
    public static final String HOME_SUPERSAVE_CATE = "home_supersave_cate";
    public static final String HOME_SUPERREBATE_CATE = "home_superrebate_cate";
    public static final String HOME_SUPERSERIES_CATE = "home_superseries_cate";
    public static final String HOME_FREEMOVE_ENTRANCE = "home_freemove_entrance";

    public static final String ETAO_DYNAMIC_PATCH = "dynamic_patch";

    public static final String ETAO_INFO_TOAST = "etao_info_toast";

    public static final String ETAO_SERVER_RETURN_DIALOG = "etao_server_return_dialog";
    public static final String ET_POPLAYER_CONFIG="poplayer_config";
    public static final String MARKET_CONFIG_KEY = "etao_home_marketing";
    public static final String ETAO_URL_FILTER = "etao_url_filter";
    public static final String ETAO_COLLECTION_BAR_CONFIG = "MyCollection_Bar_config";

    /**
     * Every constant above appears here exactly once, in an order that differs from the
     * declarations. A newly declared key is not part of this array unless it is added here too.
     */
    public static String[] list = new String[]{
            MARKET_CONFIG_KEY,
            CONFIG_MINE_SETTING_KEY,
            ETAO_TIP,
            ETAO_SECRET_SEARCH,
            ETAO_SWTICH,
            ETAO_ADV,
            REBATE_ITEM_FLAG,
            ETAO_SEARCH_HOT_WORDS,
            HOME_CATE_INFO,
            ETAO_NINE_TAB,
            ETAO_SUPER_HIGH_TAB,
            ETAO_HOME_TAB,
            ETAO_MAIN_TAB,
            ETAO_ANDROID_NOTIFICATION,
            HOME_SUPERSAVE_CATE,
            HOME_SUPERREBATE_CATE,
            COMMON_REBATE_TITLE,
            ETAO_DYNAMIC_PATCH,
            HOME_SUPERSERIES_CATE,
            HOME_FREEMOVE_ENTRANCE,
            ETAO_HOME_THEME,
            ET_POPLAYER_CONFIG,
            ETAO_COLLECTION_BAR_CONFIG,
            ETAO_CART_BAR_CONFIG,
            CONFIG_SETTING_KEY,
            ETAO_INFO_TOAST,
            ETAO_SERVER_RETURN_DIALOG,
            ETAO_URL_FILTER
    };
}
