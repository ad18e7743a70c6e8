package com.taobao.accs.utl;

import android.content.Context;

/**
 * Push channel helpers. The push connection is not run here: disabling the channel service after the app
 * unbinds only records the state.
 */
public class Utility {

    private static final String TAG = "Utility";

    private static final String SP_NAME = "ACCS_SDK";

    private static final String KEY_SERVICE_ENABLED = "service_enabled";

    public static void disableService(Context context) {
        ALog.d(TAG, "disableService");
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_SERVICE_ENABLED, false).apply();
    }
}
