package com.taobao.sns.router;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import in.srain.cube.request.JsonData;

/**
 * A URL the router understands: either the app's own scheme (the given header, e.g. "etao://"),
 * which is "customized", or an http(s) page. Other URLs do not parse.
 */
public class CustomizedUri {
    private final Uri mUri;
    private final boolean mIsCustomized;
    private final boolean mIsHttpSchema;
    private JsonData mQueryData;

    private CustomizedUri(Uri uri, boolean isCustomized, boolean isHttpSchema) {
        mUri = uri;
        mIsCustomized = isCustomized;
        mIsHttpSchema = isHttpSchema;
    }

    /** The URI the intent carries as data, or null when it has none the router understands. */
    public static CustomizedUri fromIntent(Intent intent, String header) {
        if (intent == null) {
            return null;
        }
        return parse(intent.getDataString(), header);
    }

    /** Null for an empty URL or one that is neither of the header's scheme nor http(s). */
    public static CustomizedUri parse(String url, String header) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        url = url.trim();
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            return null;
        }
        if (uri == null || TextUtils.isEmpty(uri.getScheme())) {
            return null;
        }
        if (!TextUtils.isEmpty(header) && url.toLowerCase().startsWith(header.toLowerCase())) {
            return new CustomizedUri(uri, true, false);
        }
        String scheme = uri.getScheme().toLowerCase();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return new CustomizedUri(uri, false, true);
        }
        return null;
    }

    public boolean isCustomized() {
        return mIsCustomized;
    }

    public boolean isHttpSchema() {
        return mIsHttpSchema;
    }

    /** The query parameters as a map (a later repeat of a key wins). */
    public JsonData getQueryData() {
        if (mQueryData == null) {
            mQueryData = JsonData.newMap();
            if (mUri.isHierarchical()) {
                for (String key : mUri.getQueryParameterNames()) {
                    String value = mUri.getQueryParameter(key);
                    mQueryData.put(key, value == null ? "" : value);
                }
            }
        }
        return mQueryData;
    }
}
