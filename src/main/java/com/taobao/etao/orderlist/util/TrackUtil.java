/*
 * Writes each order-page click as one debug log line tagged OrderList.
 */
package com.taobao.etao.orderlist.util;

import java.util.Map;

/**
 * Click tracking of the order pages.
 */
public class TrackUtil {

    public static void onClick(String pageName, String controlName, Map<String, String> args) {
        // A null args map leaves only the page and control names.
        android.util.Log.d("OrderList", "click " + pageName + " " + controlName + (args == null ? "" : " " + args));
    }
}
