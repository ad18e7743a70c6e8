/*
 * Static network and string helpers: checkNetworkStatus reads the active connection through the
 * shared context and stores one of the NET_TYPE_* codes in curNetType, passing mobile subtypes to
 * parseMobileNetStatus. convertUrl and splitRefer reshape strings, and isMainProcess compares the
 * current process name with the main one. The context field must be assigned before
 * checkNetworkStatus can do anything.
 */
package com.taobao.analysis.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import anet.channel.util.Utils;

public class NetAnalyUtils {

    /**
     * Shared context; volatile, so a value set on one thread is seen by the helpers on other
     * threads.
     */
    public static volatile Context context;

    public static final int NET_TYPE_UNKNOWN = 0;

    public static final int NET_TYPE_WIFI = 1;

    public static final int NET_TYPE_2G = 2;

    public static final int NET_TYPE_3G = 3;

    public static final int NET_TYPE_4G = 4;

    /**
     * Holds the last code written by checkNetworkStatus, starting at NET_TYPE_UNKNOWN (0).
     */
    public static int curNetType = 0;

    public static boolean isLogger;

    /**
     * Updates curNetType from the active network; left unchanged for other connection types or on failure.
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public static void checkNetworkStatus() {
        // Without a context there is nothing to query, so the previous curNetType is kept.
        if (context == null) {
            return;
        }
        // Any exception, such as a null ConnectivityManager, leaves curNetType as it was.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()){
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    curNetType = parseMobileNetStatus(info.getSubtype(), info.getSubtypeName());
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    curNetType = NET_TYPE_WIFI;
                }
            } else {
                curNetType = NET_TYPE_UNKNOWN;
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Maps a TelephonyManager subtype to a 2G, 3G or 4G code. A subtype not listed falls through
     * to a name check, so an unlisted subtype named "wcdma" still yields NET_TYPE_3G because case
     * is ignored, while anything else returns NET_TYPE_UNKNOWN.
     */
    private static int parseMobileNetStatus(int subType, String subTypeName) {
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_IDEN: {
                return NET_TYPE_2G;
            }
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_UMTS: {
                return NET_TYPE_3G;
            }
            case TelephonyManager.NETWORK_TYPE_LTE: {
                return NET_TYPE_4G;
            }
            default: {
                if ("TD-SCDMA".equalsIgnoreCase(subTypeName)
                        || "WCDMA".equalsIgnoreCase(subTypeName)
                        || "CDMA2000".equalsIgnoreCase(subTypeName)) {
                    return NET_TYPE_3G;
                }
                break;
            }
        }
        return NET_TYPE_UNKNOWN;
    }

    /**
     * Returns null, not an empty array, for null or empty input; otherwise it splits on
     * underscores, so "a_b" gives ["a","b"] and String.split drops trailing empty pieces.
     */
    public static String[] splitRefer(String refer) {
        if (TextUtils.isEmpty(refer)) {
            return null;
        }
        return refer.split("_");
    }

    /**
     * Strips the query string, or the fragment when there is no query, from the url.
     */
    public static String convertUrl(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return "";
        }
        if (uri.startsWith("//")) {
            uri = "http:" + uri;
        }
        try {
            int quesMarkIndex = uri.indexOf("?");
            if (quesMarkIndex != -1) {
                uri = uri.substring(0, quesMarkIndex);
            } else {
                int jingIndex = uri.indexOf("#");
                if (jingIndex != -1) {
                    uri = uri.substring(0, jingIndex);
                }
            }
        } catch (Exception e) {
            return "";
        }
        return uri;
    }

    public static boolean isMainProcess(){
        // Defaults to true, so an empty process name or a failed lookup treats the caller as the
        // main process.
        boolean mainProcess = true;
        try {
            String mainProcessName = Utils.getMainProcessName(context);
            String curProcessName = Utils.getProcessName(context, android.os.Process.myPid());
            if (!TextUtils.isEmpty(mainProcessName)
                    && !TextUtils.isEmpty(curProcessName)){
                mainProcess = curProcessName.equalsIgnoreCase(mainProcessName);
                return mainProcess;
            }
        } catch (Throwable throwable) {
            //ignore
        }
        return mainProcess;
    }

}
