/*
 * Turns the loosely typed status fields of a result map into plain values, tolerating a null map
 * and values stored as text.
 */
package com.taobao.android.behavir.util;

import java.util.Map;

/**
 * Reads the status of a model run's result ({"success", "errorCode", "errorMsg"}).
 */
public class WalleUtils {

    public static boolean isSuccess(Map<String, Object> result) {
        if (result == null) {
            return false;
        }
        Object success = result.get("success");
        // A Boolean counts as is; anything else is true only when its text is "true", so a missing
        // key gives false.
        return success instanceof Boolean ? (Boolean) success : "true".equals(String.valueOf(success));
    }

    public static int getErrorCode(Map<String, Object> result) {
        Object code = result == null ? null : result.get("errorCode");
        if (code instanceof Number) {
            return ((Number) code).intValue();
        }
        try {
            // No code gives 0, and unparsable text gives -1.
            return code == null ? 0 : Integer.parseInt(String.valueOf(code));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static String getErrorMsg(Map<String, Object> result) {
        Object msg = result == null ? null : result.get("errorMsg");
        return msg == null ? null : String.valueOf(msg);
    }
}
