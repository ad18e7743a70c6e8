/* Stand-in for the remote-config SDK's in-process client (outside SDK, plain stand-in): like
 * OrangeConfig no config is fetched, so a whole group is not available (null) and listeners are
 * never called. */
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
        return null;
    }

    public void registerListener(String[] groupNames, OrangeConfigListenerV1 listener) {
    }
}
