/*
 * Keeps a process-wide debug flag that can be switched on but never off, and parses strings into
 * JSONObject, giving null for null or malformed input.
 */
package com.taobao.android.riverlogger;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class RVLUtils {
    private static boolean _isDebuggable = false;
    public static boolean isDebuggable() { return _isDebuggable; }
    /**
     * Nothing here resets the flag, so after one call isDebuggable stays true.
     */
    public static void setDebuggable() { _isDebuggable = true; }

    @Nullable
    public static JSONObject parseJSON(@Nullable String value) {
        if (value == null) { return null; }
        JSONObject json;
        try {
            json = new JSONObject(value);
        } catch (JSONException ex) {
            json = null;
        }
        return json;
    }
}
