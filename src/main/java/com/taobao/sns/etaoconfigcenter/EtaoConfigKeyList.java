/*
 * Holds the string keys that name config items, plus list, an array that contains them.
 */
package com.taobao.sns.etaoconfigcenter;

import com.android.alibaba.ip.runtime.IpChange;

public class EtaoConfigKeyList {
    public static transient volatile IpChange $ipChange;
    /**
     * Each value is used as-is as the memory and disk cache key, and as the asset file name under
     * "config-centor/", when EtaoConfigCenterHelper.read looks it up. Changing a value points it
     * at different stored data.
     */
    public static final String ETAO_TIP = "etao_tips";
    public static final String CONFIG_SETTING_KEY = "ems_etao_setting_android";
    public static final String SEARCH_PROMOTION = "etao_searh_promotion";
    public static final String MARKET_CONFIG_KEY = "ems_etao_home_marketing";
    public static final String ETAO_IMAGE_METAS = "etao_image_metas";
    public static final String REBATE_ITEM_FLAG = "ems_etao_rebateitem_flag";
    public static final String ETAO_SEARCH_HOT_WORDS = "ems_etao_search_hot_words";
    public static final String ETAO_COLLECTION_BAR_CONFIG = "ems_collect_bar_config_new";
    public static final String ETAO_CART_BAR_CONFIG = "ems_shopCart_bar_config_new";
    public static final String ETAO_HOME_THEME = "ems_etao_theme_new";
    public static final String ETAO_HOME_TAB = "ems_etao_home_tab";
    public static final String ETAO_ANDROID_NOTIFICATION = "ems_etao_android_notification";
    public static final String ETAO_INFO_TOAST = "ems_etao_info_toast";
    public static final String ETAO_SERVER_RETURN_DIALOG="ems_etao_server_return_dialog";
    public static final String ETAO_URL_FILTER="ems_etao_url_filter";
    public static final String EMS_ETAO_HOME_SEARCH="ems_etao_home_search";

    /**
     * Contains each of the sixteen key constants above. It is a plain array, so it keeps the order
     * written here, and being public and non-final it can be read or reassigned from anywhere.
     */
    public static String[] list = new String[]{
            ETAO_TIP,
            SEARCH_PROMOTION,
            ETAO_IMAGE_METAS,
            MARKET_CONFIG_KEY,
            ETAO_TIP,
            REBATE_ITEM_FLAG,
            ETAO_SEARCH_HOT_WORDS,
            ETAO_HOME_TAB,
            ETAO_ANDROID_NOTIFICATION,
            ETAO_HOME_THEME,
            ETAO_COLLECTION_BAR_CONFIG,
            ETAO_CART_BAR_CONFIG,
            CONFIG_SETTING_KEY,
            ETAO_INFO_TOAST,
            ETAO_SERVER_RETURN_DIALOG,
            ETAO_URL_FILTER,
            EMS_ETAO_HOME_SEARCH,
    };
}
