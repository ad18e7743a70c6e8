package com.taobao.taolive.room.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/**
 * Adds parameters of the room to the URLs it opens.
 */
public class UriUtils {
    private static final String KEY_SHARE_ITEM_ID = "shareItemId";

    /**
     * Adds the shareItemId that the room was opened with (a query parameter of the activity's
     * intent data) to url; url is returned as it is when there is none or it already has one.
     */
    public static String AddShareItemId(Context context, String url) {
        if (TextUtils.isEmpty(url) || !(context instanceof Activity)) {
            return url;
        }
        Intent intent = ((Activity) context).getIntent();
        Uri data = intent == null ? null : intent.getData();
        String shareItemId = null;
        if (data != null && data.isHierarchical()) {
            shareItemId = data.getQueryParameter(KEY_SHARE_ITEM_ID);
        }
        if (TextUtils.isEmpty(shareItemId) || url.contains(KEY_SHARE_ITEM_ID + "=")) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(KEY_SHARE_ITEM_ID, shareItemId).build().toString();
    }

    /**
     * url with each of the parameters added to its query; null when url is empty.
     */
    public static String appendQueryParameters(String url, Map<String, String> parameters) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (parameters == null || parameters.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }
}
