/* Stand-in for the remote-config SDK's in-process client (outside SDK): the app's remote config (OrangeConfig)
 * answers it, namespaces and listeners alike. */
package com.taobao.orange;

import android.content.Context;

import java.util.Map;

public class OrangeConfigLocal {
    private static final OrangeConfigLocal sInstance = new OrangeConfigLocal();

    public static OrangeConfigLocal getInstance() {
        return sInstance;
    }

    public void init(Context context) {
    }

    public Map<String, String> getConfigs(String groupName) {
        return OrangeConfig.getInstance().getConfigs(groupName);
    }

    public void registerListener(String[] groupNames, OrangeConfigListenerV1 listener) {
        OrangeConfig.getInstance().registerListener(groupNames, listener);
    }
}
