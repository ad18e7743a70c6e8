/*
 * Intercepts the similar-items search page and opens the native similar route for its first
 * invalid item. The invalidItems query value is URL-decoded, wrapped in brackets to form a JSON
 * array, and the first element's nid becomes item_id.
 */
package com.taobao.sns.web.similar;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import com.uc.webview.export.WebView;

import com.taobao.sns.json.SafeJSONArray;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.web.IUrlOverrider;

import java.net.URLDecoder;

public class ISSimilarUrlOverride implements IUrlOverrider {
    public static final String SIMILAR_URL = "http://h5.m.taobao.com/app/searchsimilar/www/tbsimilar/index.html";

    @Override
    public boolean processUrl(@Nullable WebView view, String url) {

        if (TextUtils.isEmpty(url) || !url.startsWith(SIMILAR_URL)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        // getQueryParameter throws on opaque URIs, so those are rejected before it is called.
        if (!uri.isHierarchical()) {
            return false;
        }
        String invalidItems = uri.getQueryParameter("invalidItems");

        // Any failure here, such as a missing parameter making decode throw or malformed JSON,
        // ends in return false.
        try {
            String data = URLDecoder.decode(invalidItems, "UTF-8");
            // For example, {"nid":"42"} becomes [{"nid":"42"}] and routes with item_id=42.
            // Comma-separated objects become several elements, but only the first is used.
            SafeJSONArray items = new SafeJSONArray("[" + data + "]");
            if (items.length() > 0) {
                String nid = items.optJSONObject(0).optString("nid");

                PageRouter.getInstance().gotoPage("etao://similar?item_id=" + nid);
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }
}
