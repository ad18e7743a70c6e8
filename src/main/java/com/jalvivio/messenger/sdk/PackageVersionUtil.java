/*
 * Reads another package's installed version code through the caller's PackageManager;
 * BulletApiImpl uses it to require a minimum messenger version.
 */
package com.jalvivio.messenger.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.alibaba.ip.runtime.IpChange;

public final class PackageVersionUtil {
    public static transient volatile IpChange $ipChange;

    public PackageVersionUtil() {
    }

    // Returns the installed version code of the package, or -1 if it is not installed.
    public static int getVersionCode(Context context, String packageName) {
        IpChange $ipChange = PackageVersionUtil.$ipChange;
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            PackageManager pm = context.getPackageManager();
            try {
                // Flags 0 requests no extra package data; only the int versionCode is read.
                return pm.getPackageInfo(packageName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // -1 is below any real minimum, so BulletApiImpl's >= 118 check treats a missing
                // package as unsupported.
                return -1;
            }
        } else {
            return ((Number) $ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;)I", new Object[]{context, packageName})).intValue();
        }
    }
}
