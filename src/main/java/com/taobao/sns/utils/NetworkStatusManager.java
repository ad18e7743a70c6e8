package com.taobao.sns.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.taobao.sns.ISApplication;

/**
 * The current network: wifi, 2G/3G or 4G mobile data, or none.
 */
public class NetworkStatusManager {
    public static final int NETWORK_TYPE_WIFI = 0;
    public static final int NETWORK_TYPE_UNKNOWN = 1;
    public static final int NETWORK_TYPE_2G_3G = 2;
    public static final int NETWORK_TYPE_4G = 3;
    public static final int NETWORK_TYPE_NONE = 999;

    private static NetworkStatusManager sInstance;
    private final Context mContext;

    private NetworkStatusManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Null before the application exists. */
    public static synchronized NetworkStatusManager getInstance() {
        if (sInstance == null && ISApplication.context != null) {
            sInstance = new NetworkStatusManager(ISApplication.context);
        }
        return sInstance;
    }

    public static boolean checkIsWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public int getNetworkType() {
        NetworkInfo info = activeNetwork(mContext);
        if (info == null || !info.isConnected()) {
            return NETWORK_TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_TYPE_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
                return NETWORK_TYPE_4G;
            }
            return NETWORK_TYPE_2G_3G;
        }
        return NETWORK_TYPE_UNKNOWN;
    }

    public String getNetworkTypeName() {
        switch (getNetworkType()) {
            case NETWORK_TYPE_WIFI:
                return "wifi";
            case NETWORK_TYPE_2G_3G:
                return "2g/3g";
            case NETWORK_TYPE_4G:
                return "4g";
            case NETWORK_TYPE_NONE:
                return "none";
            default:
                return "unknown";
        }
    }
}
