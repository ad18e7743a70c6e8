/*
 * Static helpers that SystemInfoService.updateSetting uses to report, as booleans, whether
 * permissions are granted and whether notifications, location, Wi-Fi and Bluetooth are on. Each
 * check picks an Android API by Build.VERSION.SDK_INT. The notification, location and permission
 * checks catch failures and return a fixed value: false for notifications and permissions, true
 * for location mode. Most methods first forward to a non-null static IpChange.
 */
package com.alibaba.ariver.commonability.core.service;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SystemUtils {

    private static final String TAG = "CommonAbility#SystemUtils";

    /**
     * This is the AppOpsManager method name looked up by reflection on API 19 to 23.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";

    /**
     * This is the AppOpsManager field name whose int value is the op code passed to
     * checkOpNoThrow.
     */
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    public static transient volatile IpChange $ipChange;

    /**
     * 是否启用通知权限
     */
    public static boolean isNotificationsEnabled(Context context) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("isNotificationsEnabled.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue(); }
        if (context == null) {
            return false;
        }
        // API 24 and up ask NotificationManager, API 19 to 23 query app ops by reflection, and
        // anything older reports false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getNotificationsStateCompatApi24(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getNotificationsEnabledCompatKitkat(context);
        } else {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static boolean getNotificationsStateCompatApi24(Context context) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("getNotificationsStateCompatApi24.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue();}
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A null manager throws here, which the catch turns into false.
            return manager.areNotificationsEnabled();
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "getNotificationsStateCompatApi24", throwable);
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean getNotificationsEnabledCompatKitkat(Context context) {
        try {
            AppOpsManager appOps = (AppOpsManager)
                context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            // checkOpNoThrow(int, int, String) and the op constant are looked up reflectively,
            // then made accessible before use.
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                String.class);
            checkOpNoThrowMethod.setAccessible(true);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            opPostNotificationValue.setAccessible(true);
            // The field is read as a static, so the object passed to get is not used for the
            // lookup.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            int result = (Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg);
            // Only MODE_ALLOWED counts as enabled. MODE_IGNORED gives false, and any other mode is
            // logged and also gives false.
            if (result == AppOpsManager.MODE_ALLOWED) {
                return true;
            } else if (AppOpsManager.MODE_IGNORED == result) {
                return false;
            }
            RVLogger.d(TAG, "getNotificationsEnabledCompatKitkat, result code is " + result);
            return false;
        } catch (Throwable exception) {
            RVLogger.e(TAG, "getNotificationsEnabledCompatKitkat", exception);
            return false;
        }
    }

    /**
     * gps是否开启
     */
    public static boolean isGpsEnabled(Context context) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("isGpsEnabled.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue();}

        // From API 24, any LOCATION_MODE other than OFF counts as on, and a missing setting reads
        // as OFF. Below API 24, or when the read fails, the result is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                int locationSwitch = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
                return locationSwitch != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Throwable t) {
                RVLogger.d(TAG, "isGpsSwitchOPen, error,msg=" + t);
                return true;
            }
        }
        return true;
    }

    /**
     * wifi是否开启
     */
    public static boolean isWifiEnabled(Context context) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("isWifiEnabled.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue();}
        // The WifiManager comes from the application context, and a null manager is reported as
        // Wi-Fi off.
        WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager == null) {
            return false;
        }
        return mWifiManager.isWifiEnabled();
    }

    /**
     * 蓝牙是否开启
     */
    public static boolean isBluetoothEnabled() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("isBluetoothEnabled.()Z", new Object[0])).booleanValue();}
        // devices without bluetooth have no default adapter
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 权限是否允许（相机权限、定位权限、麦克风权限）
     */
    public static boolean hasPermission(Context context, String permissonId) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("hasPermission.(Landroid/content/Context;Ljava/lang/String;)Z", new Object[]{context, permissonId})).booleanValue();}
        if (context == null) {
            return false;
        }
        boolean hasPermission = false;
        try {
            // From API 23, ContextCompat.checkSelfPermission decides. Older versions ask
            // PackageManager whether this app's own package holds the permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permChecker = ContextCompat.checkSelfPermission(context, permissonId);
                hasPermission = (permChecker == PackageManager.PERMISSION_GRANTED);
            } else {
                PackageManager localPackageManager = context.getPackageManager();
                hasPermission = (localPackageManager.checkPermission(permissonId, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, "os rejected this operation");
        }
        return hasPermission;
    }
}
