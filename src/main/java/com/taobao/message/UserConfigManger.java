/*
 * Keeps one configuration object per identifier string, and each object holds a link monitor
 * provider that callers set and read. getInstance creates these objects lazily and caches them in
 * a static map, and the shown code never removes them.
 */
package com.taobao.message;

import com.taobao.message.kit.provider.linkmonitor.ILinkMonitorProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserConfigManger {
    private static Map<String, UserConfigManger> instanceMap = new ConcurrentHashMap<>(5);

    private ILinkMonitorProvider mLinkMonitorProvider;
    private String mIdentifier;

    private UserConfigManger(String identifier) {
        mIdentifier = identifier;
    }

    /**
     * The second lookup inside the class lock means two threads that miss at the same time for one
     * identifier still share a single instance. A null identifier makes the ConcurrentHashMap
     * lookup throw NullPointerException.
     */
    public static UserConfigManger getInstance(String identifier) {
        UserConfigManger userConfigManger = instanceMap.get(identifier);
        if (userConfigManger == null) {
            synchronized (UserConfigManger.class) {
                userConfigManger = instanceMap.get(identifier);
                if (userConfigManger == null) {
                    userConfigManger = new UserConfigManger(identifier);
                    instanceMap.put(identifier, userConfigManger);
                }
            }
        }

        return userConfigManger;
    }

    public ILinkMonitorProvider getLinkMonitorProvider() {
        return mLinkMonitorProvider;
    }

    public void setLinkMonitorProvider(ILinkMonitorProvider linkMonitorProvider) {
        this.mLinkMonitorProvider = linkMonitorProvider;
    }
}
