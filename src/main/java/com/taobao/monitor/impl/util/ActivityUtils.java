package com.taobao.monitor.impl.util;

import android.app.Activity;

public class ActivityUtils {

    /**
     * The page name of an activity is its class name; "" without one.
     */
    public static String getPageName(Activity activity) {
        return activity == null ? "" : activity.getClass().getName();
    }
}
