/* Stand-in for the detail SDK's network helper (outside SDK): how the device is connected now. */
package com.taobao.android.detail.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public enum ConnectType {
        CONNECT_TYPE_WIFI,
        CONNECT_TYPE_MOBILE,
        CONNECT_TYPE_DISCONNECT
    }

    public static ConnectType getConnectType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return ConnectType.CONNECT_TYPE_DISCONNECT;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI
                ? ConnectType.CONNECT_TYPE_WIFI : ConnectType.CONNECT_TYPE_MOBILE;
    }
}
