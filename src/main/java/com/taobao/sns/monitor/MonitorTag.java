/*
 * Collects the string names of pages, monitor points, dimension keys and property values shared by
 * the monitoring helpers, so that callers and reports use identical spellings.
 */
package com.taobao.sns.monitor;

public class MonitorTag {
    // api报警
    public static final String MTOPTIME_POINT = "monitor_request_time";
    public static final String MTOPFAILED_POINT = "monitor_request_failed";
    // 流量监控辅助page
    public static final String NETFLOW_PAGE = "netflow";
    public static final String INTERFACE_PAGE = "interface";
    // 流量监控数据参数
    public static final String MTOP_POINT = "monitor_data_usaged";
    public static final String MTOP_TYPE = "mtop";
    /**
     * Holds the same string as MTOP_POINT, so MTOP_TYPE and IMG_TYPE are what separate the two
     * kinds of usage.
     */
    public static final String IMG_POINT = "monitor_data_usaged";
    public static final String IMG_TYPE = "image";
    public static final String DATA_ARGS3 = "data";
    public static final String KEY_ARGS1 = "key";
    public static final String RX_TYPE = "rx";
    public static final String TX_TYPE = "tx";
    public static final String ACTI_POINT = "monitor_data_acti_usaged";

    public static final String TOTAL_POINT = "monitor_data_total_usaged";

    public static final String TYPE_ARGS2 = "type";
    //内存报警记录辅助page
    public static final String MEMORY_PAGE = "memory";
    //内存报警性质区分
    public static final String MEMORY_TRIM_KEY = "ontrimMemory";
    public static final String MEMORY_LOW_KEY = "onlowMemory";
    //内存报警记录点
    public static final String MEMORY_POINT = "monitor_memory_low";

    //启动时长监控记录page标识
    public static final String STARTUP_PAGE = "startup";
    /**
     * Same string as STARTUP_PAGE; startUp passes it as the key under that page.
     */
    public static final String STARTUP_KEY = "startup";
    public static final String STARTUP_POINT = "monitor_startup";

    // foreground property
    public static final String BACKGROUND_PROPERTY = "background";
    public static final String FOREGROUND_PROPERTY = "foreground";
}
