package com.taobao.android.upp;

import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;

/**
 * Modes of the placement engine, as the remote switches set them.
 */
public class UPPMode {

    public static boolean isUppEnabled() {
        return BehaviXSwitch.getBoolConfig("enableUpp", true);
    }

    public static boolean isOrangePlanEnabled() {
        return BehaviXSwitch.getBoolConfig("enableOrangePlan", false);
    }

    public static boolean isUseGatewayConfig() {
        return BehaviXSwitch.getBoolConfig("useGatewayConfig", true);
    }
}
