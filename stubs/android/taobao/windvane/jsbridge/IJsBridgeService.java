/* Stand-in for the web container's bridge-class lookup service (outside SDK): a service that names the
   plugin class serving a bridge name, or null when it serves none. */
package android.taobao.windvane.jsbridge;

public interface IJsBridgeService {
    Class<? extends WVApiPlugin> getBridgeClass(String name);
}
