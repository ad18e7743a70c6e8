package com.alibaba.anynetwork.config;

import com.alibaba.anynetwork.log.IANLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings for the network and its services: named properties (a service reads the keys it knows)
 * and the logger AnyNetworkManager.setConfig installs.
 */
public class ANConfig {

    private final Map<String, Object> properties = new HashMap<String, Object>();

    private IANLog logProxy;

    public Object getProperty(String key) {
        synchronized (properties) {
            return properties.get(key);
        }
    }

    public void setProperty(String key, Object value) {
        synchronized (properties) {
            properties.put(key, value);
        }
    }

    public IANLog getLogProxy() {
        return logProxy;
    }

    public void setLogProxy(IANLog logProxy) {
        this.logProxy = logProxy;
    }
}
