/*
 * Holds string constants grouped by feature in static nested classes, with CONF_ names kept apart
 * from KEY_ names inside each group; the class has no state or behavior.
 */
package com.taobao.sns.app.sp;

public class SPConfig {

    public static class Launch {
        public static final String CONF_LAUNCH_LOCATION = "launch";
        public static final String KEY_VERSION_CODE = "version_code";
        public static final String KEY_OPEN_FLAG = "can_open";
    }

    public static class Guide {
        public static final String KEY_APP_GUIDE = "guide-key";
    }

    public static class Fav {
        public static final String CONF_FAV_TIP = "fav_tip";
        public static final String KEY_FAV_NID = "nid";
    }

    public static class Setting {
        public static final String CONF_KEY_VALUE = "key-value";
    }
    public static class LeadZan {
        public static final String CONF_APP_LEAD_ZAN = "lead_zan";
        public static final String KEY_LEAD_ZAN = "app_version";
    }
    /**
     * Common gathers names that fit no single feature; REBATE_ACTIVITY carries neither the CONF_
     * nor the KEY_ prefix used elsewhere.
     */
    public static class Common {
        public static final String CONF_POP_UP_ACTIVITY = "pop-up-activity";
        public static final String KEY_HISTORY_USER_AVATAR = "history_user_avatar";
        public static final String KEY_VALUE_LAST_LOGIN_USER = "last-login-user";
        public static final String REBATE_ACTIVITY = "rebate-activity";
    }
}
