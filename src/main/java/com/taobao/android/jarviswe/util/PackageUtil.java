/*
 * Reads facts about the running app from its Context through PackageManager and ApplicationInfo.
 * Each method catches its own exceptions and returns a fallback instead of throwing.
 */
package com.taobao.android.jarviswe.util;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;

public class PackageUtil {
    public static transient volatile IpChange $ipChange;

    /**
     * Returns "" when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return (String) ipChange.ipc$dispatch("getVersionName.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
        }
    }

    public static boolean isInDebug(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // The value 2 is ApplicationInfo.FLAG_DEBUGGABLE, so this is true only for a
                // debuggable build. Any exception yields false.
                if ((context.getApplicationInfo().flags & 2) != 0) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                return false;
            }
        } else {
            return ((Boolean) ipChange.ipc$dispatch("isInDebug.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue();
        }
    }

    /**
     * Returns the package name taken from PackageInfo, and null on failure. Being static
     * synchronized, concurrent calls are serialized on the class.
     */
    public static synchronized String getAppName(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return (String) ipChange.ipc$dispatch("getAppName.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
    }
}
