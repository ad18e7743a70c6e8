package com.taobao.uikit.actionbar;

import android.util.Log;

/**
 * The public menu's user tracking; the events only go to the log here.
 */
public class UTWrapper {
    private static final String TAG = "PublicMenuUT";

    public static void menuDismiss() {
        Log.d(TAG, "public menu dismissed");
    }
}
