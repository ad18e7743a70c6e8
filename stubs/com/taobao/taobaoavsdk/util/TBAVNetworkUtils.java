/* Stand-in for the video SDK's network helper (outside SDK): the kind of the active network, read
 * from android's ConnectivityManager. */
package com.taobao.taobaoavsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class TBAVNetworkUtils {

    /** "WIFI", "MOBILE" (or the network's type name), or "" without a connection. */
    public static String getNetworkType(Object networkAdapter, Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getTypeName().toUpperCase();
    }
}
