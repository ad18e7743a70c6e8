/* Stand-in for the sku SDK's log (outside SDK; logging upload): writes to the Android log, uploads nothing. */
package com.taobao.android.sku.utils;

import android.util.Log;

public class SkuLogUtils {
    private static final String TAG = "SkuLog";

    public static void loge(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
