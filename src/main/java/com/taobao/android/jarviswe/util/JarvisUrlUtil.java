/*
 * Reads query parameters from URL strings using Android's Uri parser. Before parsing, URLs that
 * start with "//" are given an "http:" scheme and a warning is logged. Empty input returns an
 * empty result instead of being parsed.
 */
package com.taobao.android.jarviswe.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class JarvisUrlUtil {
    public static transient volatile IpChange $ipChange;

    private static boolean isSchemeLessUrl(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return url.startsWith("//");
        }
        return ((Boolean) ipChange.ipc$dispatch("isSchemeLessUrl.(Ljava/lang/String;)Z", new Object[]{url})).booleanValue();
    }

    /**
     * Maps each query parameter name to its decoded value. For "//x.com/p?a=1&b=2" the scheme is
     * added first and the result is {a=1, b=2}. For a repeated name, getQueryParameter keeps the
     * first value.
     */
    public static Map<String, String> getParamsFromUrl(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Map<String, String> params = new HashMap<>();
            // Empty or null input returns the empty map, so callers never receive null.
            if (TextUtils.isEmpty(url)) {
                return params;
            }
            Uri uri = Uri.parse(fixScheme(url));
            for (String key : uri.getQueryParameterNames()) {
                params.put(key, uri.getQueryParameter(key));
            }
            return params;
        }
        return (Map) ipChange.ipc$dispatch("getParamsFromUrl.(Ljava/lang/String;)Ljava/util/Map;", new Object[]{url});
    }

    @NonNull
    private static String fixScheme(@Nullable String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (isSchemeLessUrl(url)) {
                url = "http:" + url;
                JarvisLog.w("JarvisUrlUtil", "url no scheme:" + url);
            }
            return url;
        }
        return (String) ipChange.ipc$dispatch("fixScheme.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{url});
    }

    /**
     * Returns "" for empty arguments or a parse failure. A key absent from the query yields
     * getQueryParameter's null instead.
     */
    public static String getParamFromUrl(String url, String key) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
                return "";
            }
            try {
                return Uri.parse(fixScheme(url)).getQueryParameter(key);
            } catch (Throwable e) {
                e.printStackTrace();
                return "";
            }
        }
        return (String) ipChange.ipc$dispatch("getParamFromUrl.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{url, key});
    }
}
