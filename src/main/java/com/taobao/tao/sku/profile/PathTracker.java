package com.taobao.tao.sku.profile;

import com.taobao.android.detail.sdk.utils.sku.CheckUtils;

/** Records the clicks on the panel's input components by their tracking names (the last one is kept). */
public class PathTracker {
    private static String sLastClick;

    public static void trackClickComponentView(String utName) {
        if (!CheckUtils.isEmpty(utName)) {
            sLastClick = utName;
        }
    }

    public static void trackClickComponentAltView(String utName) {
        if (!CheckUtils.isEmpty(utName)) {
            sLastClick = utName;
        }
    }

    public static String getLastClick() {
        return sLastClick;
    }
}
