/* Stand-in for the order bundle's monitor record (outside SDK): what one success or failure report carries. */
package com.taobao.android.order.bundle.util;

import java.util.Map;

public class OrderExtMonitor {

    /**
     * One report: the module and point it belongs to, the failure message, and extra key/values.
     */
    public static class MonitorInfo {
        public String module;
        public String point;
        public String msg;
        public Map<String, String> extMap;
    }
}
