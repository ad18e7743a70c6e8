/* Stand-in for the detail page's remote switches (outside SDK; remote config): each gives its default. */
package com.taobao.android.detail.core.aura.utils;

public class AliDetailOrangeConfig {

    /** The final ultron page mode is off unless the remote config turns it on. */
    public static boolean enableFinialUltronMode() {
        return false;
    }
}
