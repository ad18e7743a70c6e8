/* Stand-in for the ad SDK's helpers (outside SDK): md5, click ids, tracking key-values and query parsing, done with java.security and org.json. */
package com.taobao.muniontaobaosdk.util;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;

public class SdkUtil {

    public static boolean isNotEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }

    public static String md5(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** A new id for one click: md5 of the package, the time and a random uuid. */
    public static String createClickID(Context context) {
        String packageName = context != null ? context.getPackageName() : "";
        return md5(packageName + System.currentTimeMillis() + UUID.randomUUID());
    }

    /** "k1=v1,k2=v2" of a map. */
    public static String buildUTKvs(Map<String, ?> map) {
        if (map == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /** The throwable and the stack frames from index start (inclusive) to end (exclusive). */
    public static String buildUTKvs(Throwable throwable, int start, int end) {
        if (throwable == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder("error=").append(throwable);
        StackTraceElement[] stack = throwable.getStackTrace();
        for (int i = Math.max(0, start); i < Math.min(end, stack.length); i++) {
            sb.append(',').append(stack[i]);
        }
        return sb.toString();
    }

    /** The "key=value" pairs of a query split on the separator, as a JSON object. */
    public static JSONObject getParseStr(String query, String separator) {
        JSONObject result = new JSONObject();
        if (TextUtils.isEmpty(query)) {
            return result;
        }
        for (String pair : query.split(java.util.regex.Pattern.quote(separator))) {
            int index = pair.indexOf('=');
            try {
                if (index > 0) {
                    result.put(pair.substring(0, index), pair.substring(index + 1));
                }
            } catch (JSONException e) {
                // a pair that JSON cannot hold is left out
            }
        }
        return result;
    }
}
