/* Stand-in for the push service's connection settings (outside SDK; push channel): the headers a push report carries,
 * here the app's package and version. */
package org.android;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.HashMap;
import java.util.Map;

public class Config {

    public static Map<String, String> getConnectHeader(Context context) {
        Map<String, String> header = new HashMap<>();
        header.put("appPackage", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            header.put("appVersion", String.valueOf(info.versionName));
        } catch (Exception e) {
            header.put("appVersion", "");
        }
        return header;
    }
}
