package com.taobao.munion.taosdk;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Adds the click id of a reported click to the page opened next, as its "clickid" query parameter. Without
 * a click id, or for a URL that cannot carry a query, the target is returned as it is.
 */
public class MunionUrlBuilder {

    public static String appendClickidToTargetUrl(String targetUrl, String clickId) {
        if (TextUtils.isEmpty(targetUrl) || TextUtils.isEmpty(clickId)) {
            return targetUrl;
        }
        Uri uri = appendClickidToTargetUrl(Uri.parse(targetUrl), clickId);
        return uri == null ? targetUrl : uri.toString();
    }

    public static Uri appendClickidToTargetUrl(Uri targetUri, String clickId) {
        if (targetUri == null || TextUtils.isEmpty(clickId) || !targetUri.isHierarchical()) {
            return targetUri;
        }
        return targetUri.buildUpon().appendQueryParameter(CpsNewEventCommitter.CLICK_ID, clickId).build();
    }
}
