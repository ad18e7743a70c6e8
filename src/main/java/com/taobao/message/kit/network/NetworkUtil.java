/*
 * Static helpers that classify the device's network, read through Android's ConnectivityManager,
 * into small integer codes: none, wifi, 2G, 3G, 4G and other mobile. A few boolean checks are
 * built on top of these codes. getNetworkState is the central classifier: isBadNetworkStatus uses
 * it, and so does the broadcast receiver in NetworkManager, which stores its result in a static
 * cache that callers can set and read. Other helpers find the first connected or connecting
 * network among all networks, check whether only a mobile link is up, or test reachability by
 * running an external ping.
 */
package com.taobao.message.kit.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.io.IOException;

public class NetworkUtil {
    private static final String TAG = "Network";
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 0x1;
    public static final int NETWORK_2G = 0x2;
    public static final int NETWORK_3G = 0x3;
    public static final int NETWORK_4G = 0x4;
    public static final int NETWORK_MOBILE = 0x5;
    /**
     * This is plain static state with no locking. It reads 0 (NETWORK_NONE) until one of the
     * setters runs.
     */
    private static int sDataNetworkTypeOfTcp;

    public static boolean proxy = false;

    public static boolean isNetworkAvailable() {
        NetworkInfo networkInfo = getActiveNetworkInfo(Env.getApplication());
        if (networkInfo == null) {
            return false;
        } else {
            // The active network must actually be connected here; a network that is only available
            // or still connecting yields false.
            return networkInfo.isConnected();
        }
    }

    public static boolean isWifi() {
        NetworkInfo info = getActiveNetworkInfo(Env.getApplication());
        // Unlike getNetworkState, a wifi network that is still CONNECTING does not count here.
        return info != null && (info.isAvailable()) && info.getType() == ConnectivityManager.TYPE_WIFI
                && info.getState() == State.CONNECTED;
    }

    public static boolean isBadNetworkStatus() {
        int network = getNetworkState(Env.getApplication());
        // True for no network, 2G or 3G. For example, code 3 gives true, while 4 (4G), 1 (wifi)
        // and 5 (other mobile) give false.
        return network == NetworkUtil.NETWORK_NONE ||
                (network != NetworkUtil.NETWORK_WIFI && (network == NetworkUtil.NETWORK_2G || network == NetworkUtil.NETWORK_3G));
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return null;
            }
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // On API 23 and later, a null active info falls back to the info for
            // getActiveNetwork(). Any exception yields null, and callers treat null as having no
            // network.
            if (networkInfo == null && Build.VERSION.SDK_INT >= 23) {
                networkInfo = manager.getNetworkInfo(manager.getActiveNetwork());
            }
            return networkInfo;
        } catch (Exception err){
            return null;
        }

    }

    public static void updateNetworkStateCache(Context context) {
        // Recomputes the code now, whereas setNetworkStateCache stores whatever code the caller
        // passes in.
        sDataNetworkTypeOfTcp = getNetworkState(context);
    }

    public static void setNetworkStateCache(int networkState) {
        sDataNetworkTypeOfTcp = networkState;
    }

    public static int getNetworkStateCache() {
        return sDataNetworkTypeOfTcp;
    }

    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = getActiveNetworkInfo(context);
            // Only an active network that reports itself available is classified; every other case
            // ends at NETWORK_NONE.
            if (info != null && info.isAvailable()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    State mNetworkState = info.getState();
                    // A wifi network in any other state falls through to the check below, where
                    // the same state test fails and NETWORK_NONE results.
                    if (null != mNetworkState &&
                            (mNetworkState == State.CONNECTED || mNetworkState == State.CONNECTING)) {
                        return NETWORK_WIFI;
                    }
                }
                if (info != null) {
                    State mNetworkState = info.getState();
                    String subTypeName = info.getSubtypeName();
                    if (null != mNetworkState &&
                            (mNetworkState == State.CONNECTED || mNetworkState == State.CONNECTING)) {
                        int subType = info.getSubtype();
                        // The subtype picks the code: for example LTE gives 4, UMTS gives 3 and
                        // GPRS gives 2. Any subtype not listed goes to default, where three
                        // subtype names matched without regard to case give 3G, and everything
                        // else gives NETWORK_MOBILE (5).
                        switch (subType) {
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                                return NETWORK_2G;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                                return NETWORK_3G;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                return NETWORK_4G;
                            default:
                                if (subTypeName.equalsIgnoreCase("TD-SCDMA") ||
                                        subTypeName.equalsIgnoreCase("WCDMA") ||
                                        subTypeName.equalsIgnoreCase("CDMA2000")) {
                                    return NETWORK_3G;
                                } else {
                                    return NETWORK_MOBILE;
                                }
                        }
                    }
                }
            }
        }

        return NETWORK_NONE;
    }

    public static boolean isNetworkOnline() {
        Runtime runtime = Runtime.getRuntime();
        Process ipProcess = null;
        try {
            // Runs a one-packet ping to a fixed address as a child process and blocks until it
            // exits. Exit code 0 means a reply came back. An I/O error or an interrupt prints a
            // stack trace and returns false, and the finally block destroys the process on every
            // path.
            ipProcess = runtime.exec("ping -c 1 114.114.114.114");
            int exitValue = ipProcess.waitFor();
            return exitValue == 0;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (ipProcess != null) {
                ipProcess.destroy();
            }
        }
        return false;
    }


    /**
     * 网络类型
     */
    public static String getNetworkType(Context context) {
        // Returns a description of the first network found that is CONNECTED or CONNECTING, or
        // null if there is none. Before Lollipop this uses getAllNetworkInfo; on later versions it
        // looks up the info for each network one by one. If listing fails, the error is logged and
        // whatever was gathered so far is still scanned, with null entries skipped.
        String strNetworkType = null;

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo[] networkInfos = null;
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    networkInfos = manager.getAllNetworkInfo();
                } else {
                    final Network[] networks = manager.getAllNetworks();
                    if (networks != null && networks.length != 0) {
                        networkInfos = new NetworkInfo[networks.length];
                        for (int i = 0; i < networks.length; i++) {
                            networkInfos[i] = manager.getNetworkInfo(networks[i]);
                        }
                    }
                }
            } catch (Exception e) {
                MessageLog.e(TAG, e.getMessage());
            }

            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i] != null) {
                        NetworkInfo.State statsTmp = networkInfos[i].getState();
                        if (statsTmp == NetworkInfo.State.CONNECTED || statsTmp == NetworkInfo.State.CONNECTING) {
                            String extraInfo = networkInfos[i].getExtraInfo();
                            // The text is the type name, a space, the subtype name and then the
                            // extra info with no separator. If the extra info is null, Java string
                            // concatenation appends "null", so "MOBILE", "LTE" and null give
                            // "MOBILE LTEnull".
                            strNetworkType = networkInfos[i].getTypeName() + " " + networkInfos[i].getSubtypeName() + extraInfo;
                            return strNetworkType;
                        }
                    }
                }
            }
        }
        return strNetworkType;
    }

    /**
     * @return true 网络可用 false 网络不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // This counts any connected or connecting network, whereas the no-argument overload looks
        // only at the active network and requires it to be connected.
        return getNetworkType(context) != null;
    }

  /**
   * 是否只有手机流量连接，没有 wifi 连接
   *
   * @return true 为只有手机流量连接，否则 false
   */
  public static boolean isOnlyMobileActive(Context context) {
    boolean isMobileActive = false, isWifiActive = false;

    ConnectivityManager connManager = (ConnectivityManager) context.getApplicationContext()
        .getSystemService(Context.CONNECTIVITY_SERVICE);

    if (connManager != null) {

      // Every network is scanned on all API levels, unlike getNetworkType.
      NetworkInfo[] netInfo = connManager.getAllNetworkInfo();

      if (netInfo != null) {
        for (int i = 0; i < netInfo.length; i++) {
            /*wifi 和移动网络有可能同时连接上，所以遍历全部*/
          if (netInfo[i].isConnected()) {
            // Any connected network whose type name is not exactly "WIFI" counts as mobile.
            if (netInfo[i].getTypeName().equals("WIFI")) {
              isWifiActive = true;
            } else {
              isMobileActive = true;
            }
          }
        }
      }
    }
    // True only when at least one mobile link is connected and no wifi link is, so finding no
    // networks at all gives false.
    return isMobileActive && !isWifiActive;
  }


}
