/* Stand-in for the web container's offline package service (outside SDK, browser engine): keeps the config the
   app registers. */
package android.taobao.windvane.packageapp;

public class WVPackageAppService {
    private static WVPackageAppConfig sConfig;

    public static void registerWvPackageAppConfig(WVPackageAppConfig config) {
        sConfig = config;
    }

    public static WVPackageAppConfig getWvPackageAppConfig() {
        return sConfig;
    }
}
