package com.taobao.android.purchase.core;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;

/**
 * Switches of the purchase page. The speed-ups (pre-request, data on a worker thread, template preload and
 * pre-creation) are off until the app's switch (TBPurchaseSwitch) reads them from its config.
 */
public class PurchaseSwitch {
    /** All speed-ups of the page. */
    public static boolean perfOpt = false;
    /** Page-speed timings go to the performance monitor. */
    public static boolean perfApm = false;
    /** The first request is sent before the page is shown. */
    public static boolean pPreReq = false;
    /** Answer work that needs no screen runs on a worker thread. */
    public static boolean pData = false;
    /** Templates are loaded ahead. */
    public static boolean pPreLoad = false;
    /** Views of templates are created ahead. */
    public static boolean pPreCreat = false;
    /** The dimensions the page's speed is reported under. */
    public static DimensionValueSet perfDimensionValueSet = DimensionValueSet.create();

    /** The protocol features to ask the server for; empty gives the page's default set. */
    public String getProtocolFeatures() {
        return "";
    }
}
