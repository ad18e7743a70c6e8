package com.taobao.android.interactive.adapter;

import com.taobao.android.interactive.adapter.intf.global.IGlobals;
import com.taobao.android.interactive.adapter.intf.nav.IActionUtils;

/**
 * The adapters that the app gives the interactive video module: its globals and its router.
 */
public class IctAdapters {
    private static IGlobals sGlobalAdapter;
    private static IActionUtils sActionUtils;

    public static void setGlobalAdapter(IGlobals globalAdapter) {
        sGlobalAdapter = globalAdapter;
    }

    public static IGlobals getGlobalAdapter() {
        return sGlobalAdapter;
    }

    public static void setActionUtils(IActionUtils actionUtils) {
        sActionUtils = actionUtils;
    }

    public static IActionUtils getActionUtils() {
        return sActionUtils;
    }
}
