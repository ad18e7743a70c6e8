package com.alibaba.android.cart.kit.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taobao.wireless.trade.mcart.sdk.utils.NetType;

/**
 * Network state as the cart reads it before sending a request.
 */
public class Network {

    /**
     * True when a network is connected (or connecting); without the service it is taken as
     * available, so the request itself reports the failure.
     */
    public static boolean available(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null) {
            return context == null || connectivity(context) == null;
        }
        return info.isConnectedOrConnecting();
    }

    /**
     * The network type sent with a cart query; the server sizes its pages by it.
     */
    public static NetType type(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnectedOrConnecting()) {
            return NetType.NET_TYPE_UNKNOW;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.NET_TYPE_WIFI : NetType.NET_TYPE_23G;
    }

    private static ConnectivityManager connectivity(Context context) {
        try {
            return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            return null;
        }
    }

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = connectivity(context);
        if (manager == null) {
            return null;
        }
        try {
            return manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }
}
