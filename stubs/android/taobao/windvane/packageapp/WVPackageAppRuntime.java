/* Stand-in for the web container's offline package runtime (outside SDK): no offline packages are downloaded in
 * this build, so no url is served from one. */
package android.taobao.windvane.packageapp;

import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;

public class WVPackageAppRuntime {

    /** True when an offline package serves url. */
    public static boolean canSupportPackageApp(String url) {
        return false;
    }

    /** The offline package's answer for url, or null when no package holds it. */
    public static ZCacheResourceResponse getZCacheResourceResponse(String url) {
        return null;
    }
}
