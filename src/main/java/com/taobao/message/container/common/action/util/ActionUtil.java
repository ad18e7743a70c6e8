/*
 * Turns URLs into a lookup key and a parameter map. The key is the URL rebuilt from its scheme,
 * authority, path and fragment with the query dropped. The data map holds the query parameters
 * that have non-empty values. Each String overload parses its input with Uri.parse and delegates
 * to its Uri overload. Null or empty input gives null rather than an empty result.
 */
package com.taobao.message.container.common.action.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 工具类
 */
public class ActionUtil {
    /**
     * A non-null value here takes over every public and private method below through ipc$dispatch,
     * bypassing the shown logic.
     */
    public static transient volatile IpChange $ipChange;

    @Nullable
    public static String getKey(String url) {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange)
                return (String) ipChange$zm.ipc$dispatch("getKey.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{url});
        }
        // A null or empty string returns null without parsing anything.
        if (!TextUtils.isEmpty(url)) {
            return getKey(Uri.parse(url));
        }
        return null;
    }

    @Nullable
    public static String getKey(Uri uri) {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange)
                return (String) ipChange$zm.ipc$dispatch("getKey.(Landroid/net/Uri;)Ljava/lang/String;", new Object[]{uri});
        }
        if (uri != null) {
            return getUrlWithoutParameters(uri).toString();
        }
        return null;
    }

    public static String getKey(String scheme, String host, String path) {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange)
                return (String) ipChange$zm.ipc$dispatch("getKey.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{scheme, host, path});
        }
        // Builds the same shape of URL as getUrlWithoutParameters but has no fragment. A key built
        // from parts therefore matches the key of a full URL only when that URL has no fragment.
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme(scheme)
                .authority(host)
                .path(path);
        return uriBuilder.build().toString();
    }

    @Nullable
    public static Map<String, Object> getData(String url) {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange)
                return (Map<String, Object>) ipChange$zm.ipc$dispatch("getData.(Ljava/lang/String;)Ljava/util/Map;", new Object[]{url});
        }
        if (!TextUtils.isEmpty(url)) {
            return getData(Uri.parse(url));
        }
        return null;
    }

    @Nullable
    public static Map<String, Object> getData(Uri uri) {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange)
                return (Map<String, Object>) ipChange$zm.ipc$dispatch("getData.(Landroid/net/Uri;)Ljava/util/Map;", new Object[]{uri});
        }
        if (uri != null) {
            // Always a non-null map for a non-null Uri, even with no query, so callers can tell
            // "no input" (null) from "no parameters" (empty map).
            Map<String, Object> data = new HashMap<>();
            Set<String> querySet = uri.getQueryParameterNames();
            if (querySet != null && !querySet.isEmpty()) {
                for (String query : querySet) {
                    // For a name that repeats, Uri.getQueryParameter returns its first decoded
                    // value, so the map keeps one value per name.
                    String value = uri.getQueryParameter(query);
                    // Parameters with empty values are left out: "?a=1&b=" yields only {a=1}.
                    if (!TextUtils.isEmpty(value)) {
                        data.put(query, value);
                    }
                }
            }

            return data;
        }
        return null;
    }

    /**
     * 获取uri中除去参数外的url
     */
    private static Uri getUrlWithoutParameters(Uri uri) {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange)
                return (Uri) ipChange$zm.ipc$dispatch("getUrlWithoutParameters.(Landroid/net/Uri;)Landroid/net/Uri;", new Object[]{uri});
        }
        // The query is dropped because the builder is never given one, while the fragment is
        // carried over.
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme(uri.getScheme())
                .authority(uri.getAuthority())
                .path(uri.getPath())
                .fragment(uri.getFragment());
        return uriBuilder.build();
    }
}
