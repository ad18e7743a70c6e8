/*
 * String constants shared by the package: an instance id key, a default action name, a broadcast
 * name and a popup scope value.
 */
package com.taobao.android.ucp;

public class UCPConstants {
    public static final String K_UCPCOMMON_INSTANCE_ID = "kUCPCommonInstanceId";
    public static final String DEFAULT_ACTION_NAME = "default";

    public static final String POP_CENTER_BROADCAST_NAME = "popcenter.popShow";
    public static final String GLOBAL_POPUP_WINDOW = "global";//在所有页面展示
}
