/* Stand-in for the detail SDK's remote switches (outside SDK; remote config): every switch holds its default (off,
 * no channel lists) until the config sets it. */
package com.taobao.android.detail.core.detail.utils;

import com.alibaba.fastjson.JSONObject;

public class SwitchConfig {
    public static boolean enableNewDetail = false;
    public static boolean enableNewDetailOrange = false;
    public static boolean enableNewDetailFeature = false;
    public static boolean enableNewDetailNewRouter = false;
    public static boolean enableNewDetailAllChannelOrange = false;
    public static boolean enableNewDetailAllChannelFeature = false;
    public static boolean closeMainDetailDataTlog = false;

    /** Channel lists: query keys to arrays of values, with "isAll" (and "otherChannelIsAll") flags. */
    public static JSONObject newDetailChannelJSON;
    public static JSONObject newDetailMinorChannelJSON;
    public static JSONObject newDetailAllChannelWhiteListJSON;
}
