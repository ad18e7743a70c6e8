/* Stand-in for the on-device compute SDK's remote switch registry (outside SDK, remote config): registering
   does nothing, so every switch keeps its default. */
package com.tmall.android.dai.internal.config;

import android.content.Context;

public class OrangeSwitchManager {

    private static final OrangeSwitchManager INSTANCE = new OrangeSwitchManager();

    public static OrangeSwitchManager getInstance() {
        return INSTANCE;
    }

    public void registerSwitchConfig(Context context) {
    }
}
