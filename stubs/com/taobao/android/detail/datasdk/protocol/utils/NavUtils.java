/* Stand-in for the detail data SDK's navigation helper (outside SDK): opens an address through the host's nav
 * adapter. */
package com.taobao.android.detail.datasdk.protocol.utils;

import android.content.Context;

public class NavUtils {

    public static void navigateTo(Context context, String url) {
        com.taobao.android.detail.protocol.utils.NavUtils.navigateTo(context, url, null);
    }
}
