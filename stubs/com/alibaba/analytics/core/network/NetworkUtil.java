/* Stand-in for the analytics SDK's network helper (outside SDK): the connection state from ConnectivityManager. */
package com.alibaba.analytics.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /** True when an active network is connected (or connecting). */
    public static boolean isConnectInternet(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            return info != null && info.isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }
}
