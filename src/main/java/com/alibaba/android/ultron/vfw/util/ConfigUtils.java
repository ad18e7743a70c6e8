package com.alibaba.android.ultron.vfw.util;

import android.content.Context;

import com.taobao.android.ultron.common.utils.ContainerSwitchUtils;

/**
 * Remote switches of the view framework; with no remote config each gives its default.
 */
public class ConfigUtils {

    /** Whether the engine skips the visible/hidden checks while the list scrolls (default: checks run). */
    public static boolean disableScrollVisibilityCheck() {
        return false;
    }

    /**
     * Whether the page is redrawn once its templates have downloaded (default: on the next page build); the switch
     * page can turn it on.
     */
    public static boolean downloadRefresh(Context context) {
        return ContainerSwitchUtils.isContainerDownloadRefresh(context);
    }

    /** Whether a template the engine asks to update falls back to its preset version (default: no). */
    public static boolean dxDowngrade2Preset(Context context) {
        return false;
    }
}
