/* Stand-in for the web container's plugin registry (outside SDK): plugin classes by name; a web view makes its own instance on the page's first call. */
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.IWVWebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVPluginManager {
    private static final String TAG = "WVPluginManager";
    private static final Map<String, Class<? extends WVApiPlugin>> sPlugins =
            new ConcurrentHashMap<String, Class<? extends WVApiPlugin>>();

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> clazz) {
        registerPlugin(name, clazz, true);
    }

    /** Registers clazz under name; a later registration of the same name replaces it. */
    public static void registerPlugin(String name, Class<? extends WVApiPlugin> clazz, boolean isAlias) {
        if (name == null || clazz == null) {
            return;
        }
        sPlugins.put(name, clazz);
    }

    /** A new instance of the plugin registered as name, initialized for webView; null when none is. */
    public static WVApiPlugin createPlugin(String name, Context context, IWVWebView webView) {
        Class<? extends WVApiPlugin> clazz = name != null ? sPlugins.get(name) : null;
        if (clazz == null) {
            return null;
        }
        try {
            WVApiPlugin plugin = clazz.newInstance();
            plugin.initialize(context, webView);
            return plugin;
        } catch (Exception e) {
            TaoLog.e(TAG, "create plugin " + name + " failed: " + e);
            return null;
        }
    }
}
