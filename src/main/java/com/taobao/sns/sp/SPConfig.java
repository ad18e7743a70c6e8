/*
 * Gathers the string names that other code uses for stored settings into one place, with one
 * nested static class per feature area. Nothing here reads or writes storage: each group only
 * holds public static final String values. When a value names data already written on a device,
 * changing the value rather than the constant's name leaves that data under the old string.
 */
package com.taobao.sns.sp;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * @Description: 各个模块的 SharedPreferences 都写在此处, 集中了解和查找
 */
public class SPConfig {

    /**
     * Each class in these files declares this same static hook. Because the field is static,
     * transient has no effect on it, and volatile makes a value set on one thread visible to the
     * others.
     */
    public static transient volatile IpChange $ipChange;

    public static class ChangeIcon {
        //desktop change icon
        public static volatile transient IpChange $ipChange;
        public static final String CHANGE_ICON = "change-icon";
        public static final String ENTRANCE = "entrance";
    }

    public static class Plugin {
        public static volatile transient IpChange $ipChange;
        public static final String PLUGIN_LAST_VERSION = "plugin_last_version";
        public static final String PLUGIN_LAST_LOAD_VERSION = "plugin_last_load_version";
        public static final String PLUGIN_INFO = "plugin_info";
        public static final String PLUGIN_VERSION = "plugin_version";
        public static final String PLUGIN_ENTRANCE = "plugin_entrance";
        public static final String PLUGIN_MD5 = "plugin_md5";

        /**
         * START_CODE and END_CODE also begin with plugin_, so all eight Plugin values share that
         * prefix and none of them matches a value in another group.
         */
        public static final String START_CODE = "plugin_start";
        public static final String END_CODE = "plugin_end";
    }

    public static class Fav {
        public static volatile transient IpChange $ipChange;
        public static final String CONF_FAV_TIP = "fav_tip";
        public static final String KEY_FAV_NID = "nid";
    }



    public static class Launch {
        public static volatile transient IpChange $ipChange;
        public static final String CONF_LAUNCH_LOCATION = "launch";
        public static final String KEY_VERSION_CODE = "version_code";
        public static final String KEY_PRIVACY = "key_privacy";
        //是否首次安装
        public static final String KEY_FIRST_INSTALL = "key_first_install";
        //是否首次运行
        public static final String KEY_FIRST_RUN = "key_first_run";
        public static final String KEY_OPEN_FLAG = "can_open";

        /**
         * This holds the same text, key_first_run, as KEY_FIRST_RUN above, so the two constants
         * are equal strings at runtime, and editing only one of them makes them differ.
         */
        public static final String CONF_FIRST_RUN = "key_first_run";
    }

    public static class Home {
        public static volatile transient IpChange $ipChange;
        public static final String CONF_HOME = "home";
        public final static String HOME_AUTO_JUMP_NEW_USER_PAGE = "home_auto_jump_new_user_page";
        public final static String KEY_HOME_NEW_USER = "is_new_user";
        public final static String HOME_GUIDE_TIP_SHOWN = "home_guide_tip_shown";
        /**
         * The value is only home_refresh_feed, which is much shorter than the constant's name, so
         * a search by the stored text must use this shorter string.
         */
        public final static String HOME_REFRESH_FEED_FROM_BACKGROUND_TO_FOREGROUND = "home_refresh_feed";

    }

    public static class Guide {
        public static volatile transient IpChange $ipChange;
        public static final String CONG_GUIDE = "guide";
        public static final String KEY_HOME_GUIDE = "home_guide";
        public static final String KEY_APP_GUIDE = "guide-key";
        public static final String KEY_MINE_GUIDE = "mine_guide";

    }

    public static class Ttid {
        public static volatile transient IpChange $ipChange;
        public static final String CONF_TTID = "ttid";
        public static final String KEY_TTID = "ttid_value";
    }

    public static class DetailCrash {
        public static volatile transient IpChange $ipChange;
        public static final String CONF_DETAIL_CRASH = "detail_crash";
        //崩溃的详情 itemUrl
        public static final String KEY_DETAIL_URL = "itemUrl";
    }

    public static class LeadZan {
        public static volatile transient IpChange $ipChange;
        public static final String CONF_APP_LEAD_ZAN = "lead_zan";
        /**
         * The value is app_version, which does not echo the constant's name, so look up this entry
         * by that string.
         */
        public static final String KEY_LEAD_ZAN = "app_version";
    }

    public static class Setting {

        public static volatile transient IpChange $ipChange;
        /**
         * These two values are the short last_version and last_time, with no notification prefix
         * in the stored text.
         */
        public static final String KEY_LAST_NOTIFICATION_VERSION = "last_version";
        public static final String KEY_LAST_NOTIFICATION_TIME = "last_time";
        public static final String KEY_REFRESH_HOME = "refresh_home";
        public static final String KEY_SHOW_GUESS = "show_guess";
        /**
         * This value uses a hyphen, as do change-icon, guide-key, rebate-activity, last-login-user
         * and pop-up-activity, while the other values here use underscores. Match the exact text
         * when looking up a key.
         */
        public static final String CONF_KEY_VALUE = "key-value";
        public static final String UC_PAGE_SHOW_TIPS = "uc_page_show_tips";
    }

    public static class Detail {
        public static volatile transient IpChange $ipChange;
        public static final String DETAIL_INFO_BAR = "detail_info_bar";

        public static final String REBATE_ACTIVITY = "rebate-activity";
    }

    public static class Common {
        public static volatile transient IpChange $ipChange;
        public static final String SHORTCUT = "shortcut";
        public static final String KEY_VALUE_LAST_LOGIN_USER="last-login-user";
        public static final String KEY_HISTORY_USER_AVATAR="history_user_avatar";
        public static final String CONF_POP_UP_ACTIVITY = "pop-up-activity";
        public static final String RESIDENT_NOTIFICATION_SETTING ="resident_notification_setting";
    }

    public static class Login {
        public static volatile transient IpChange $ipChange;
        /**
         * Neither Login constant carries the CONF_ or KEY_ prefix that several other groups use.
         */
        public static final String LOGIN = "login";
        public static final String FIRST_LOGIN = "first_login";
    }

}
