/* Stand-in for the interactive SDK's utility adapter (outside SDK): opens an item's detail page through the app's
 * router, as a view intent of the item URL. */
package com.taobao.android.interactive_sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class IctUtilAdapter {
    private static final String DETAIL_URL = "https://item.taobao.com/item.htm?id=";

    public static void goToDetail(Activity activity, String itemId) {
        if (activity == null || TextUtils.isEmpty(itemId)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DETAIL_URL + itemId));
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
    }
}
