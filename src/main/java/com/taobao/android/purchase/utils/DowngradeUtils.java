package com.taobao.android.purchase.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Moves an order to the web order page: the address of the page that was opened keeps its query, put on the web
 * page's address, and the native page closes. PATH_INSIDE marks a downgrade decided inside the page.
 */
public class DowngradeUtils {
    public static final String PATH_INSIDE = "inside";

    /** True when the web page was started. */
    public static boolean downgradeToH5(Activity activity, String path) {
        if (activity == null) {
            return false;
        }
        Uri data = activity.getIntent().getData();
        Uri.Builder target = Uri.parse(OrangeUtils.OLD_PURCHASE_URL).buildUpon();
        if (data != null && data.getQuery() != null) {
            target.encodedQuery(data.getEncodedQuery());
        }
        target.appendQueryParameter("downgradePath", path);
        Intent intent = new Intent(Intent.ACTION_VIEW, target.build());
        intent.setPackage(activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        activity.finish();
        return true;
    }
}
