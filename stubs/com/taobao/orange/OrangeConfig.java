/* Stand-in for the remote-config SDK's OrangeConfig (outside SDK): no config is fetched, so every lookup gives the caller's default, a whole group is not available (null) and listeners are never called. */
package com.taobao.orange;

import android.content.Context;

import java.util.Map;

public class OrangeConfig {
    private static final OrangeConfig sInstance = new OrangeConfig();

    public static OrangeConfig getInstance() {
        return sInstance;
    }

    public void init(Context context, OConfig config) {
        GlobalOrange.setContext(context);
    }

    public String getConfig(String groupName, String key, String defaultValue) {
        return defaultValue;
    }

    public Map<String, String> getConfigs(String groupName) {
        return null;
    }

    public String getCustomConfig(String groupName, String defaultValue) {
        return defaultValue;
    }

    public void addCandidate(OCandidate candidate) {
    }

    public void registerListener(String[] groupNames, OConfigListener listener, boolean append) {
    }

    public void registerListener(String[] groupNames, OrangeConfigListenerV1 listener) {
    }

    public void registerListener(String[] groupNames, OrangeConfigListener listener) {
    }

    public void unregisterListener(String[] groupNames, OConfigListener listener) {
    }
}
