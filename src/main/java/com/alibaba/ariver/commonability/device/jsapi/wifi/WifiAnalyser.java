/*
 * Reports Wi-Fi API activity as monitoring events. Each public report method builds a
 * string-valued parameter map that starts with the calling page's app id and adds its own fields.
 * It then passes the map to behavior with a fixed event id, and behavior sends it through the
 * RVMonitor proxy if one is registered. An exception while building or sending, such as one from a
 * null page, is caught and logged inside the method body. hasLocationPermission and
 * checkPermission are public too, and connectWifi uses them to decide whether its event carries a
 * location permission tag.
 */
package com.alibaba.ariver.commonability.device.jsapi.wifi;

import android.content.Context;

import androidx.core.app.ActivityCompat;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class WifiAnalyser {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "WifiAnalyser";

    /**
     * Numeric arguments are stored as decimal strings because the map holds only strings; ssid and
     * errorMsg are stored as given, including null.
     */
    public static void connectWifi(Page page, String ssid, int inWhitelist, int error, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("connectWifi.(Lcom/alibaba/ariver/app/api/Page;Ljava/lang/String;IILjava/lang/String;)V", new Object[]{page, ssid, Integer.valueOf(inWhitelist), Integer.valueOf(error), errorMsg});
            return;
        }
        try {
            HashMap params = new HashMap();
            params.put("source_appid", page.getApp().getAppId());
            params.put("ssid", ssid);
            params.put("in_whitelist", String.valueOf(inWhitelist));
            params.put("error", String.valueOf(error));
            params.put("error_msg", errorMsg);
            // The check uses the application context from the environment service, not the page.
            // permission=lbs is added when either location permission is granted, and the key is
            // left out otherwise.
            if (hasLocationPermission(RVProxy.get(RVEnvironmentService.class).getApplicationContext())) {
                params.put("permission", "lbs");
            }
            // Each report method uses its own event id, so the four reports stay separate in
            // monitoring.
            behavior("1010191", params);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    public static boolean hasLocationPermission(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("hasLocationPermission.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue();
        }
        // Coarse location is checked first, and fine location is checked only when coarse is not
        // granted.
        return checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION") || checkPermission(context, "android.permission.ACCESS_FINE_LOCATION");
    }

    public static boolean checkPermission(Context context, String permission) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("checkPermission.(Landroid/content/Context;Ljava/lang/String;)Z", new Object[]{context, permission})).booleanValue();
        }
        // A result of 0 is PackageManager.PERMISSION_GRANTED, so any denied result gives false.
        return ActivityCompat.checkSelfPermission(context, permission) == 0;
    }

    /**
     * Same shape as connectWifi, but without the whitelist flag or permission tag.
     */
    public static void connectWifiResult(Page page, String ssid, int error, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("connectWifiResult.(Lcom/alibaba/ariver/app/api/Page;Ljava/lang/String;ILjava/lang/String;)V", new Object[]{page, ssid, Integer.valueOf(error), errorMsg});
            return;
        }
        try {
            HashMap params = new HashMap();
            params.put("source_appid", page.getApp().getAppId());
            params.put("ssid", ssid);
            params.put("error", String.valueOf(error));
            params.put("error_msg", errorMsg);
            behavior("1010192", params);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * Carries only the app id and the error fields.
     */
    public static void getWifiList(Page page, int error, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getWifiList.(Lcom/alibaba/ariver/app/api/Page;ILjava/lang/String;)V", new Object[]{page, Integer.valueOf(error), errorMsg});
            return;
        }
        try {
            HashMap params = new HashMap();
            params.put("source_appid", page.getApp().getAppId());
            params.put("error", String.valueOf(error));
            params.put("error_msg", errorMsg);
            behavior("1010188", params);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * count is sent as a string next to the error fields, so 3 networks is reported as "3".
     */
    public static void onGetWifiList(Page page, int count, int error, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onGetWifiList.(Lcom/alibaba/ariver/app/api/Page;IILjava/lang/String;)V", new Object[]{page, Integer.valueOf(count), Integer.valueOf(error), errorMsg});
            return;
        }
        try {
            HashMap params = new HashMap();
            params.put("source_appid", page.getApp().getAppId());
            params.put("count", String.valueOf(count));
            params.put("error", String.valueOf(error));
            params.put("error_msg", errorMsg);
            behavior("1010193", params);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * Sends eventId with the fixed arguments "middle" and 2 and the given map. If no RVMonitor is
     * registered, the event is dropped without any log.
     */
    private static void behavior(String eventId, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("behavior.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{eventId, map});
            return;
        }
        RVMonitor monitor = RVProxy.get(RVMonitor.class);
        if (monitor != null) {
            monitor.event(eventId, "middle", 2, map);
        }
    }
}
