/*
 * Holds string keys for profile data: BC profile fields, a light shop URL key, IMBA profile
 * fields, and names for profile monitoring points. The classes and the interface only group these
 * names and hold no state or logic.
 */
package com.taobao.message.kit.constant;

public class ProfileConstant {

    public static class BCProfileConstant{
        public static final String PROFILE_BC_KEY_SHOP_ID = "shopId";
        public static final String PROFILE_BC_KEY_USERId = "userId";
        public static final String PROFILE_BC_KEY_USER_TYPE = "userType";
        public static final String ACTIVE = "active";
        public static final String RELATION_MANAGER_NICK = "relationManagerNick";
        /**
         * Snake case, unlike the other camelCase keys in this class, so a lookup must use the
         * exact string.
         */
        public static final String REQUEST_SHOPE_GUIDE_TIME = "request_shop_guide_time";

    }

    /**
     * An interface field, so SHOP_URL is public, static and final without any modifiers.
     */
    public static interface LightShopValue{
        String SHOP_URL = "shopUrl";
    }

    /**
     * IMBA profile keys; each value is the field name itself, such as "tbUserId" for
     * PROFILE_IMBA_KEY_TBUSERID.
     */
    public static final String PROFILE_IMBA_KEY_AUTHSTATUS = "authStatus";
    public static final String PROFILE_IMBA_KEY_ROLETYPE = "roleType";
    public static final String PROFILE_IMBA_KEY_ROLE_DESC = "roleDesc";
    public static final String PROFILE_IMBA_KEY_LOGO = "logo";
    public static final String PROFILE_IMBA_KEY_HEADPIC = "headPic";
    public static final String PROFILE_IMBA_KEY_ACTION_URL = "actionUrl";
    public static final String PROFILE_IMBA_KEY_ACCOUNT_URL_DESC = "accountUrlDesc";
    public static final String PROFILE_IMBA_KEY_ID = "id";
    public static final String PROFILE_IMBA_KEY_TBUSERID = "tbUserId";
    public static final String PROFILE_IMBA_KEY_TBUSERNICK = "tbUserNick";
    public static final String PROFILE_IMBA_KEY_NAMESPACE = "namespace";
    public static final String PROFILE_IMBA_KEY_ATTRIBUTE = "attribute";
    public static final String PROFILE_IMBA_KEY_WELCOME = "welcome";
    public static final String PROFILE_IMBA_KEY_DEFAULT_SUBSCRIBE = "defaultSubscribe";
    public static final String PROFILE_IMBA_KEY_CATCODE = "catCode";
    public static final String PROFILE_IMBA_KEY_APPS = "apps";
    public static final String PROFILE_IMBA_KEY_STATUS = "status";
    public static final String PROFILE_IMBA_KEY_NAME = "name";
    public static final String PROFILE_IMBA_KEY_TYPE = "type";


    /**
     * These fields are public static but not final, so any code can reassign them at runtime, and
     * readers see whatever value was set last.
     */
    public static class PointEvent{
        /**
         * Profile kind names: cc, bc and imba, then the identity-type and module names.
         */
        public static String CC_PROFILE = "ccProfile";
        public static String BC_PROFILE = "bcProfile";
        public static String IMBA_PROFILE = "imbaProfile";
        public static String PROFILE_IDENTITY = "identityType";
        public static String MODULE_PROFILE = "msgProfile";

        public static String PROFILE_MONITORPOINT_PRE = "";
        /**
         * A plain field name next to a longer monitor-point name; they are two different strings
         * and cannot stand in for each other.
         */
        public static String PROFILE_REQUEST_TIME = "request_time";
        public static String MONITORPOINT_PROFILE_REQUEST_TIME = "monitor_profile_request_time";
    }
}
