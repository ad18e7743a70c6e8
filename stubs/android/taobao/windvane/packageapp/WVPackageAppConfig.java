/* Stand-in for the web container's offline package config (outside SDK, browser engine): which offline web
   packages the app has; none is set up in this build. */
package android.taobao.windvane.packageapp;

public class WVPackageAppConfig {
}
