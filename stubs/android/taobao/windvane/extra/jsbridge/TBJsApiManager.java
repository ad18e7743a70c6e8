/* Stand-in for the web container's extra page APIs (outside SDK, browser engine): the pages of this build use
   the plugins registered with WVPluginManager directly, so there are no extra ones to add. */
package android.taobao.windvane.extra.jsbridge;

public class TBJsApiManager {
    private static volatile boolean sInited;

    public static void initJsApi() {
        sInited = true;
    }

    public static boolean isInited() {
        return sInited;
    }
}
