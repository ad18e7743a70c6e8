package com.taobao.android.sku.ext;

import java.util.HashMap;

/** The host's monitor of the AliX sku panel: told of each success and failure, with the page and its values. */
public class SkuMonitorExt {
    private static final SkuMonitorExt INSTANCE = new SkuMonitorExt();
    private MonitorCall mMonitor;

    public static SkuMonitorExt getInstance() {
        return INSTANCE;
    }

    public void setSkuMonitor(MonitorCall monitor) {
        mMonitor = monitor;
    }

    public MonitorCall getSkuMonitor() {
        return mMonitor;
    }

    public interface MonitorCall {
        void success(String pageName, HashMap<String, String> values);

        void fail(String pageName, String errorCode, HashMap<String, String> values);
    }
}
