/* Stand-in for the detail page's downgrade helper (outside SDK; rendering engine): the real one reopens the item
 * in the older detail page; this build has no older detail page, so the downgrade and its reason are only
 * logged. */
package com.taobao.android.detail.core.aura.utils;

import android.content.Context;
import android.util.Log;

public class AliDetailDowngradeUtil {
    private static final String TAG = "AliDetailDowngradeUtil";

    public static void jumpOldDetail(Context context, String reason) {
        Log.w(TAG, "downgrade to the older detail page asked: " + reason);
    }
}
