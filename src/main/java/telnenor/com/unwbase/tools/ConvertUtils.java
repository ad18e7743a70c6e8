/*
 * Converts between strings, maps and numbers for callers reading loosely typed data such as JSON
 * and remote configuration. The map builders fill a fresh HashMap, so key order is lost. The
 * numeric readers try an exact parse of the trimmed text and then a double parse that truncates.
 * The asset reader gives an empty array on failure, so no method here reports an error to its
 * caller.
 */
package telnenor.com.unwbase.tools;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Conversions that never throw: unparsable text gives the caller's default.
 */
public class ConvertUtils {
    private static final String TAG = "ConvertUtils";

    /**
     * Pairs up the arguments as key, value, key, value...; a trailing key without a value is
     * dropped.
     */
    public static Map<String, String> array2Map(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        if (keyValues == null) {
            return map;
        }
        // A later duplicate key wins: array2Map("a","1","a","2") gives {a=2}, and
        // array2Map("a","1","b") gives {a=1}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * Every entry of a fastjson object as text; null gives an empty map.
     */
    public static Map<String, String> fastjson2map(com.alibaba.fastjson.JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        for (String key : json.keySet()) {
            // getString gives the value's text, so a nested object or array becomes its JSON text,
            // and a null value stays null.
            map.put(key, json.getString(key));
        }
        return map;
    }

    /**
     * Every entry of an org.json object as text; null gives an empty map.
     */
    public static Map<String, String> json2map(org.json.JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString gives numbers and booleans as text: a value of 5 becomes "5".
            map.put(key, json.optString(key));
        }
        return map;
    }

    /**
     * The bytes of an asset file, or an empty array when it cannot be read.
     */
    public static byte[] getAssertsFile(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Writes only the count read, so a final partial chunk adds no stale bytes from
                // the 4096-byte buffer.
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (Throwable e) {
            UNWLog.error(TAG, "read asset " + fileName + " failed: " + e.getMessage());
            // An empty file and an unreadable one look the same to the caller.
            return new byte[0];
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    public static int getSafeIntValue(String value) {
        return getSafeIntValue(value, 0);
    }

    public static int getSafeIntValue(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            // " 12 " gives 12. "3.9" fails here and gives 3 below, and "-3.9" gives -3.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                // The cast clamps: "3000000000" gives 2147483647. "NaN" parses as a double and
                // casts to 0, not to the default.
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static long getSafeLongValue(String value) {
        return getSafeLongValue(value, 0L);
    }

    public static long getSafeLongValue(String value, long defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            // "1e3" fails the long parse and gives 1000 through the double fallback; "abc" gives
            // the default.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static boolean getSafeBoolValue(String value) {
        return getSafeBoolValue(value, false);
    }

    /**
     * "true" and "false" in any case; anything else gives the default.
     */
    public static boolean getSafeBoolValue(String value, boolean defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        // Trimmed first, so " TRUE " gives true, while "1" or "yes" gives the default.
        String text = value.trim();
        if ("true".equalsIgnoreCase(text)) {
            return true;
        }
        if ("false".equalsIgnoreCase(text)) {
            return false;
        }
        return defaultValue;
    }
}
