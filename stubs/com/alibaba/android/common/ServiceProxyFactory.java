/* Stand-in for the common service kit's proxy registry (outside SDK): one service proxy per name. */
package com.alibaba.android.common;

import java.util.HashMap;
import java.util.Map;

public class ServiceProxyFactory {
    private static final Map<String, ServiceProxy> sProxies = new HashMap<String, ServiceProxy>();

    public static synchronized ServiceProxy getProxy(String name) {
        ServiceProxy proxy = sProxies.get(name);
        if (proxy == null) {
            proxy = new ServiceProxy();
            sProxies.put(name, proxy);
        }
        return proxy;
    }
}
