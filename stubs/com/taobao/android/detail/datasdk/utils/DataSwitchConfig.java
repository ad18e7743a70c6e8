/* Stand-in for the detail data SDK's remote switches (outside SDK; remote config): defaults, off. */
package com.taobao.android.detail.datasdk.utils;

public class DataSwitchConfig {

    /** Whether the ultron templates are cached on the device. */
    public static boolean DUltronCache = false;
}
