/* Stand-in for the network SDK's DegradeHelper (outside SDK): which hosts must not use SPDY (or SPDY over SSL): those
   recorded after a failed SPDY connection, or all while the gateway's SPDY switch is off. The key is the URL's host. */
package anetwork.channel.degrade.util;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.global.SwitchConfig;

public class DegradeHelper {

    private static final Map<String, Boolean> spdyDegradeCache = new ConcurrentHashMap<String, Boolean>();

    private static final Map<String, Boolean> spdySslDegradeCache = new ConcurrentHashMap<String, Boolean>();

    public static String getDegradeKey(String url) {
        if (url == null) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    public static boolean isSpdyNeedDegrade(String url, boolean isSsl) {
        if (!SwitchConfig.getInstance().isGlobalSpdySwitchOpen()) {
            return true;
        }
        return Boolean.TRUE.equals(spdyDegradeCache.get(getDegradeKey(url)));
    }

    public static boolean isSpdySslNeedDegrade(String url, boolean isSsl) {
        if (!isSsl) {
            return false;
        }
        if (!SwitchConfig.getInstance().isGlobalSpdySslSwitchOpen()) {
            return true;
        }
        return Boolean.TRUE.equals(spdySslDegradeCache.get(getDegradeKey(url)));
    }

    public static void saveSpydDegradeCache(String key, boolean degrade) {
        spdyDegradeCache.put(key, degrade);
    }

    public static void saveSpydSslDegradeCache(String key, boolean degrade) {
        spdySslDegradeCache.put(key, degrade);
    }
}
