package com.taobao.android.purchase.performance;

import com.alibaba.mtl.appmonitor.AppMonitor;

/** Reports how long an order page took to load, to the app monitor's "Page_Trade_Govern" point. */
public class AppMonitorHelper {
    public static final String MODULE = "Page_Trade_Govern";
    public static final String POINT_PAGE_LOAD = "pageLoad";

    public static void pageLoadStatCommit(String page, boolean cached, long costTime) {
        AppMonitor.Counter.commit(MODULE, POINT_PAGE_LOAD, page + (cached ? "|cache" : ""), costTime);
    }
}
