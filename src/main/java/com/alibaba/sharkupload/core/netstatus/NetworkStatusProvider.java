/*
 * Static holder of the device's current network type and of an id for the specific network in use,
 * plus listeners told when the network changes. getAPNType reads the active connection and
 * classifies it as none, Wi-Fi or a mobile generation. As a side effect it stores the Wi-Fi SSID
 * or a base-station string as the unique id. onChange reruns that classification and notifies
 * listeners. getNetworkStatus computes the status lazily on first use and afterwards returns the
 * cached value, so later changes reach it only through onChange.
 */
package com.alibaba.sharkupload.core.netstatus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.alibaba.anynetwork.log.LogProxy;
import com.alibaba.sharkupload.core.util.AppUtil;

import java.util.ArrayList;

public class NetworkStatusProvider {

    private static final String TAG = "NetworkStatusProvider";

    public static final String NONET_UNIQUE_ID = "UPLOAD_NO_NET_ID";

    private static NetworkStatus currentNetworkStatus;
    /**
     * Starts as the no-network id and changes only when getAPNType runs.
     */
    private static String currentNetworkUniqueId = NONET_UNIQUE_ID;

    private static ArrayList<NetworkStatusChangedReceiver.NetworkStatusChangedListener> listeners = new ArrayList<>();

    /**
     * Null listeners are ignored. A listener added twice is stored and notified twice per change,
     * and one unregister call removes only one copy.
     */
    public static void registerNetworkStatusChangedListener(NetworkStatusChangedReceiver.NetworkStatusChangedListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    public static void unRegisterNetworkStatusChangedListener(NetworkStatusChangedReceiver.NetworkStatusChangedListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * 网络状态变化时调用，刷新当前网络状态并通知所有监听者
     */
    public static void onChange(Context context, Intent intent) {
        // Both the cached status and, through getAPNType, the unique id are refreshed before any
        // listener runs, so listeners see the new values.
        currentNetworkStatus = NetworkStatusProvider.getAPNType(context);
        LogProxy.getInstance().i(TAG, "网络状态发送变化 当前为=" + currentNetworkStatus);

        for (NetworkStatusChangedReceiver.NetworkStatusChangedListener listener : listeners) {
            if (listener != null) {
                listener.onNetStatusChange();
            }
        }

    }

    public static NetworkStatus getNetworkStatus() {
        if (currentNetworkStatus == null) {
            currentNetworkStatus = NetworkStatusProvider.getAPNType(AppUtil.getApplication());
            LogProxy.getInstance().i(TAG, "网络状态当前为=" + currentNetworkStatus);
        }
        return currentNetworkStatus;
    }

    /**
     * 获取当前网络的唯一标识,用于不同网络间进行切换时的处理
     * 包括wifi网络的SSID,基站的MCC, MNC, LAC, CID等信息
     */
    public static String getNetworkUniqueId() {
        return currentNetworkUniqueId;
    }

    /**
     * 根据当前活动网络判断网络类型，并更新网络唯一标识
     */
    public static NetworkStatus getAPNType(Context context) {
        // No active network gives STATUS_NONET. Any connection type other than Wi-Fi or mobile,
        // such as Ethernet, is also reported as STATUS_NONET with the no-network id.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            currentNetworkUniqueId = NONET_UNIQUE_ID;
            return NetworkStatus.STATUS_NONET;
        }
        int type = info.getType();

        if (type == ConnectivityManager.TYPE_WIFI) {
            currentNetworkUniqueId = getSSID();

            return NetworkStatus.STATUS_WIFI;
        }
        if (type != ConnectivityManager.TYPE_MOBILE) {
            currentNetworkUniqueId = NONET_UNIQUE_ID;
            return NetworkStatus.STATUS_NONET; // 网络类型未知
        }
        // LTE when not roaming is 4G. UMTS, HSDPA, or EVDO revision 0 when not roaming is 3G.
        // Everything else, including LTE while roaming and unlisted subtypes, falls to 2G through
        // either remaining branch.
        int subType = info.getSubtype();
        currentNetworkUniqueId = getBaseStationInfo();
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (subType == TelephonyManager.NETWORK_TYPE_LTE && !telephonyManager.isNetworkRoaming()) { // LTE是3g到4g的过渡，是3.9G的全球标准
            return NetworkStatus.STATUS_4G;
        } else if ((subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA || (subType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephonyManager
                .isNetworkRoaming()))) {
            return NetworkStatus.STATUS_3G;
        } else if ((subType == TelephonyManager.NETWORK_TYPE_EDGE
                || subType == TelephonyManager.NETWORK_TYPE_GPRS || (subType == TelephonyManager.NETWORK_TYPE_CDMA && !telephonyManager
                .isNetworkRoaming()))) {
            return NetworkStatus.STATUS_2G;
        } else {
            return NetworkStatus.STATUS_2G;
        }

    }

    /**
     * Any failure reading Wi-Fi info, such as a missing service or a security exception, is
     * swallowed, and the literal "emptyssid" becomes the id.
     */
    @SuppressLint("MissingPermission")
    private static String getSSID() {
        try {
            WifiManager wifiManager = (WifiManager) AppUtil.getApplication().getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            LogProxy.getInstance().i(TAG, "wifi ssid:bssid " + connectionInfo.getSSID() + ":" + connectionInfo.getBSSID());
            return connectionInfo.getSSID();
        } catch (Throwable throwable) {
        }
        return "emptyssid";

    }

    /**
     * 根据位置信息，获取基站信息
     */
    @SuppressLint("MissingPermission")
    private static String getBaseStationInfo() {
        // Builds an id of the form mcc:mnc:lac:cid, with any part that cannot be read left at 0.
        // The operator string is split after its third character, so "12345" gives mcc 123 and mnc
        // 45. A shorter or non-numeric operator throws inside the first try, leaving whatever was
        // not yet parsed at 0. If the telephony manager could not be obtained, tm stays null and
        // the second try fails too, giving 0:0:0:0.
        TelephonyManager tm = null;
        // mcc:移动国家代码（中国的为460）
        // mnc：移动网络号码（中国移动为00或02，中国联通为01，中国电信为03）
        // lac：位置区域码
        // cid：基站编号
        int mcc = 0;
        int mnc = 0;
        int lac = 0;
        int cid = 0;
        try {
            tm = (TelephonyManager) AppUtil.getApplication()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm.getNetworkOperator();
            mcc = Integer.parseInt(operator.substring(0, 3));
            mnc = Integer.parseInt(operator.substring(3));
        } catch (Throwable e) {
        }

        try {
            // A CDMA cell location is read as CDMA; any other value reads it as GSM. A
            // failed cast or a null location leaves lac and cid at 0.
            CellLocation cellLocation = tm.getCellLocation();
            if (cellLocation instanceof CdmaCellLocation) {
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                lac = cdmaCellLocation.getNetworkId();
                cid = cdmaCellLocation.getBaseStationId();
            } else {
                GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                lac = gsmCellLocation.getLac();
                cid = gsmCellLocation.getCid();
            }

        } catch (Throwable e) {
        }
        return new StringBuffer().append(mcc).append(":").append(mnc).append(":").append(lac).append(":").append(cid).toString();
    }

    public enum NetworkStatus {
        // 无网络，Wifi，4G，3G，2G
        STATUS_NONET, STATUS_WIFI, STATUS_4G, STATUS_3G, STATUS_2G
    }
}
