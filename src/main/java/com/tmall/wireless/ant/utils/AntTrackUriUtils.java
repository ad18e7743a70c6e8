package com.tmall.wireless.ant.utils;

import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.util.Map;

/**
 * Query parameter edits on urls that experiments rewrite.
 */
public class AntTrackUriUtils {

    /**
     * Appends each parameter to the url's query; null for an empty url.
     */
    public static String batchAddQueryParametersToUrl(String url, ArrayMap<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /**
     * Sets the parameter to the value, replacing every value it had and keeping the other
     * parameters in their order; null for an empty url.
     */
    public static String replaceQueryParameter(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        boolean replaced = false;
        for (String name : uri.getQueryParameterNames()) {
            if (name.equals(key)) {
                if (!replaced) {
                    builder.appendQueryParameter(key, value);
                    replaced = true;
                }
                continue;
            }
            for (String v : uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, v);
            }
        }
        if (!replaced) {
            builder.appendQueryParameter(key, value);
        }
        return builder.build().toString();
    }
}
