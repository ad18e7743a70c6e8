/* Stand-in for the message kit's ConfigManager (outside SDK): remote settings of the message channel; there is no
 * remote config, so each gives the caller's default. */
package com.taobao.tao.messagekit.base;

public class ConfigManager {
    public static int getRemoteInt(String key, int defaultValue) {
        return defaultValue;
    }
}
