/*
 * Maps the active connection reported by ConnectivityManager to a NetworkStatus, using the context
 * from startListener or else the SDK's global context. Each getStatus call queries the system
 * afresh and caches nothing.
 */
package anetwork.channel.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import mtopsdk.mtop.global.SDKConfig;

/**
 * 网络状态：由系统的连接信息得出当前网络（无/2G/3G/4G/WIFI），是否走代理。
 */
public class NetworkStatusHelper {

    /** 网络状态，NO 及以前表示没有可用网络 */
    public enum NetworkStatus {
        /**
         * NONE means the state could not be read, because there is no context or the system call
         * threw; NO means it was read and nothing is connected.
         */
        NONE, NO, G2, G3, G4, WIFI;

        public boolean isMobile() {
            return this == G2 || this == G3 || this == G4;
        }
    }

    private static Context context;

    public static void startListener(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    private static Context getContext() {
        return context != null ? context : SDKConfig.getInstance().getGlobalContext();
    }

    public static NetworkStatus getStatus() {
        Context ctx = getContext();
        if (ctx == null) {
            return NetworkStatus.NONE;
        }
        NetworkInfo info;
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return NetworkStatus.NONE;
        }
        if (info == null || !info.isConnected()) {
            return NetworkStatus.NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkStatus.WIFI;
        }
        // The five listed subtypes count as 2G and LTE as 4G; any other subtype gives 3G,
        // including a non-WIFI type whose subtype is 0.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkStatus.G2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkStatus.G4;
            default:
                return NetworkStatus.G3;
        }
    }

    public static boolean isProxy() {
        String proxyHost = System.getProperty("http.proxyHost");
        // Only the JVM property http.proxyHost is checked, and an empty value counts as no proxy.
        return proxyHost != null && proxyHost.length() > 0;
    }

    public static String getNetworkDetail() {
        // Yields e.g. " status=WIFI proxy=false", with a leading space.
        return " status=" + getStatus() + " proxy=" + isProxy();
    }
}
