/*
 * Groups the constant strings used as SharedPreferences names and keys, referenced statically
 * through the nested class.
 */
package com.taobao.appcenter.sdk.app;

/**
 * 淘宝业务中保存的键值信息
 */

public class TaoappKey {

    public static class SharedPreferencesKey {
        public static final String SP_SETTING = "taoapp_setting";
        public static final String TaoappBusinessLTSID_Key = "basetaoappbusiness_ltsid_key";
        public static final String CloudControlStorageKey = "com.appcenter.cloud.storage";
    }
}
