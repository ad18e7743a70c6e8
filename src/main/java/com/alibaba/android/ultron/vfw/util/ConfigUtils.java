package com.alibaba.android.ultron.vfw.util;

import android.content.Context;

/**
 * Remote switches of the view framework; with no remote config each gives its default.
 */
public class ConfigUtils {

    /** Whether the engine skips the visible/hidden checks while the list scrolls (default: checks run). */
    public static boolean disableScrollVisibilityCheck() {
        return false;
    }

    /** Whether the page is redrawn once its templates have downloaded (default: on the next page build). */
    public static boolean downloadRefresh(Context context) {
        return false;
    }

    /** Whether a template the engine asks to update falls back to its preset version (default: no). */
    public static boolean dxDowngrade2Preset(Context context) {
        return false;
    }
}
