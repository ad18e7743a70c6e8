/* Stand-in for the mini-app kit's NativeSwitchController (outside SDK): remote switches of native rendering;
 * they give the default (off). */
package com.alibaba.triver.kit.api.utils;

public class NativeSwitchController {
    public static boolean isEnableNative() {
        return false;
    }

    public static boolean enableRenderPreload() {
        return false;
    }
}
