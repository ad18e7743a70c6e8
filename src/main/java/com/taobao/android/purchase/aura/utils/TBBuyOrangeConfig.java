package com.taobao.android.purchase.aura.utils;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;

/**
 * Switches of the order page's AURA extensions, read from the IOrange config service under the
 * "tbbuy_android" group; without the service each gives its default.
 */
public class TBBuyOrangeConfig {
    private static final String NAMESPACE = "tbbuy_android";

    private static boolean getBoolean(String key, boolean defaultValue) {
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange == null) {
            return defaultValue;
        }
        return Boolean.parseBoolean(orange.getConfig(NAMESPACE, key, String.valueOf(defaultValue)));
    }

    /** Whether requests and answers of debuggable builds are uploaded for the page's debugging tool. */
    public static boolean isUploadData() {
        return getBoolean("isUploadData", false);
    }
}
