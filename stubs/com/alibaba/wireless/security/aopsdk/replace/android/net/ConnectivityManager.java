/* Stand-in for the security SDK's checked ConnectivityManager calls (outside SDK): each call goes straight to the system ConnectivityManager. */
package com.alibaba.wireless.security.aopsdk.replace.android.net;

import android.net.NetworkInfo;

public class ConnectivityManager {

    public static NetworkInfo getActiveNetworkInfo(android.net.ConnectivityManager connectivityManager) {
        return connectivityManager.getActiveNetworkInfo();
    }
}
