/* Stand-in for the security SDK's checked PackageManager calls (outside SDK): each call goes straight to the system PackageManager. */
package com.alibaba.wireless.security.aopsdk.replace.android.content.pm;

import android.content.pm.PackageInfo;

import java.util.List;

public class PackageManager {

    public static List<PackageInfo> getInstalledPackages(android.content.pm.PackageManager packageManager, int flags) {
        return packageManager.getInstalledPackages(flags);
    }
}
