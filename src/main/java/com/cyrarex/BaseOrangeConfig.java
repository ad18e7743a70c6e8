/*
 * Reads typed settings from the IOrange service that UNWManager provides, and returns the caller's
 * default when that service is missing or the stored text can't be used. Each getter passes its
 * default to getConfig as text and then converts the string it gets back. All methods except
 * getInt first check the static $ipChange. When it is set, they hand their arguments to its
 * ipc$dispatch and return that result instead of running their own body.
 */
package com.cyrarex;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.tools.ConvertUtils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.IpChange;

public class BaseOrangeConfig {
    /**
     * Each method copies this into a local, so the null check and the dispatch use the same
     * reference even if the volatile field changes in between.
     */
    public static transient volatile IpChange $ipChange;

    public static long getLong(String strGroup, String strKey, long defValue) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getLong.(Ljava/lang/String;Ljava/lang/String;J)J", new Object[]{strGroup, strKey, new Long(defValue)})).longValue();
        }

        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange == null) {
            return defValue;
        } else {
            // The default goes in as decimal text, so defValue 30 becomes "30". The returned
            // string and defValue then both go to getSafeLongValue for the conversion.
            String lValue = orange.getConfig(strGroup, strKey, "" + defValue);
            return ConvertUtils.getSafeLongValue(lValue, defValue);
        }
    }

    /**
     * The int form of getLong: defValue without an IOrange service or when the value is no
     * number.
     */
    public static int getInt(String strGroup, String strKey, int defValue) {
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange == null) {
            return defValue;
        }
        String value = orange.getConfig(strGroup, strKey, "" + defValue);
        return ConvertUtils.getSafeIntValue(value, defValue);
    }

    public static boolean isTrue(String strGroup, String strKey, boolean defVal) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isTrue.(Ljava/lang/String;Ljava/lang/String;Z)Z", new Object[]{strGroup, strKey, new Boolean(defVal)})).booleanValue();
        }

        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if( orange == null ){
            return defVal;
        }
        String strVal = orange.getConfig(strGroup, strKey, defVal ? "true" : "false");
        // Only the exact text "true" gives true. "TRUE", "1" or a null result all yield false,
        // even when defVal is true.
        return TextUtils.equals( strVal, "true" );
    }

    public static JSONArray getArray(String strGroup, String strKey, JSONArray defArray) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (JSONArray) ipChange.ipc$dispatch("getArray.(Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONArray;)Lcom/alibaba/fastjson/JSONArray;", new Object[]{strGroup, strKey, defArray});
        }

        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if( orange == null ){
            return defArray;
        }
        // The default here is empty text, so a missing value ends up in the isEmpty check and no
        // parse is tried.
        String lValue = orange.getConfig(strGroup, strKey, "");
        JSONArray jsonArray = null;
        if( !TextUtils.isEmpty(lValue) ){
            try {
                jsonArray = JSONArray.parseArray(lValue);
            } catch (Throwable tx) {
                // unparsable config falls back to the default array
            }
        }
        // A parse error and a null parse result both give defArray. A stored "[]" gives an empty
        // array, not the default.
        return jsonArray == null ? defArray : jsonArray;
    }
}
