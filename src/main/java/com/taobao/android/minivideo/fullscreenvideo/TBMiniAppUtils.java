/*
 * Reports whether the active network is a connected Wi-Fi network.
 */
package com.taobao.android.minivideo.fullscreenvideo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class TBMiniAppUtils {

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, one not connected, or any other type such as mobile gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
