package com.taobao.etao.orderlist.core;

/**
 * One-time set-up of the order pages, run when the first order page is made.
 */
public class OrderInitializer {
    private static boolean sInitialized;

    public static synchronized void init() {
        if (sInitialized) {
            return;
        }
        sInitialized = true;
        WidgetHolderRegister.addPageViewHolder();
    }
}
