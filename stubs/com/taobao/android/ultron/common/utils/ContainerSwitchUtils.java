/* Stand-in for the ultron container's local switches (outside SDK): the switch page's "redraw after template
 * download" switch, kept in the app's preferences (off until set). */
package com.taobao.android.ultron.common.utils;

import android.content.Context;

public class ContainerSwitchUtils {
    private static final String PREFERENCES = "ultron_container_switch";
    private static final String KEY_DOWNLOAD_REFRESH = "downloadRefresh";

    /** Sets the switch and says what it now is. */
    public static String toggleContainerDownloadSwitch(Context context, boolean on) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_DOWNLOAD_REFRESH, on).apply();
        return "downloadRefresh: " + on;
    }

    public static boolean isContainerDownloadRefresh(Context context) {
        return context != null && context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(KEY_DOWNLOAD_REFRESH, false);
    }
}
